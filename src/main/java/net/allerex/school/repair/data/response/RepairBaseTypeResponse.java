package net.allerex.school.repair.data.response;

import java.io.Serializable;
import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * The repair base data (goods/app/repairbasicdata/list/options): device classes (type "1") and
 * place types (type "2"), each with the devices or places under it.
 */
public class RepairBaseTypeResponse extends BaseBean {
    private List<RepairTypeBean> data;

    public List<RepairTypeBean> getData() {
        return data;
    }

    public static class RepairTypeBean implements Serializable {
        private long id;
        private String name;
        private String type;
        private List<RepairTypeBean> children;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public List<RepairTypeBean> getChildren() {
            return children;
        }
    }
}
