package net.allerex.school.module.home;

import java.io.Serializable;
import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * Response of the catalog call: the news catalogs open to the user's roles.
 */
public class HomeCatalogResponse extends BaseBean {

    private List<CatalogBean> data;

    public List<CatalogBean> getData() {
        return data;
    }

    /**
     * A catalog with a url is shown as that web page; one without lists its articles.
     */
    public static class CatalogBean implements Serializable {
        private int id;
        private String name;
        private String url;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
