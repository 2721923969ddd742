/*
 * Wraps the list of catalogs in the BaseBean envelope. Each CatalogBean is a read-only record with
 * a numeric id, a name, a url and bak1.
 */
package net.allerex.school.component_user.data.response;

import java.io.Serializable;
import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * The article columns (catalogs) the user may publish into.
 */
public class SchoolCatalogResponse extends BaseBean {
    private List<CatalogBean> data;

    public List<CatalogBean> getData() {
        return data;
    }

    /**
     * Serializable on its own, so a single catalog can be passed between screens without the
     * response around it.
     */
    public static class CatalogBean implements Serializable {
        private int id;
        private String name;
        private String url;
        private String bak1;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getBak1() {
            return bak1;
        }
    }
}
