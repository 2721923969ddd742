/*
 * Lists repair types in data. Each SimpleTypeBean pairs an equipment type name and an id with a
 * list of SimpleServerManEntity.
 */
package net.allerex.school.repair.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.repair.data.entity.SimpleServerManEntity;

/**
 * 维修类型
 */
public class SimpleTypeResponse extends BaseBean {
    public List<SimpleTypeBean> data;

    public List<SimpleTypeBean> getData() {
        return data;
    }

    public void setData(List<SimpleTypeBean> data) {
        this.data = data;
    }

    /**
     * Extends BaseBean itself, so each list item also carries the BaseBean fields as well as its
     * own three.
     */
    public static class SimpleTypeBean extends BaseBean{
        private String equipmentType;
        /**
         * A primitive int, so an item whose id was never set reads as 0.
         */
        private int id;
        /**
         * Null until setServiceManList runs; the list is kept as passed.
         */
        private List<SimpleServerManEntity> serviceManList;

        public String getEquipmentType() {
            return equipmentType;
        }

        public void setEquipmentType(String equipmentType) {
            this.equipmentType = equipmentType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<SimpleServerManEntity> getServiceManList() {
            return serviceManList;
        }

        public void setServiceManList(List<SimpleServerManEntity> serviceManList) {
            this.serviceManList = serviceManList;
        }
    }
}
