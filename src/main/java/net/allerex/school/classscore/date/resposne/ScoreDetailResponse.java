/*
 * Carries the grouped details of one class and date. Each DetailBean is one scoring type with its
 * total and its scored items, which CSDetailsAdapter shows as a group and its children.
 */
package net.allerex.school.classscore.date.resposne;

import java.util.List;

import net.allerex.school.classscore.date.entity.ScoreDetailEntity;
import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * Reply to getRecordDetail: the scored items of one class and date, grouped by scoring type.
 */
public class ScoreDetailResponse extends BaseBean {
    public List<DetailBean> data;

    public static class DetailBean {
        private String scoringtypename;
        private int totalnum;
        private List<ScoreDetailEntity> list;

        public String getScoringtypename() {
            return scoringtypename;
        }

        public int getTotalnum() {
            return totalnum;
        }

        public List<ScoreDetailEntity> getList() {
            return list;
        }

        /**
         * Replaces the children that the adapter reads through getList.
         */
        public void setList(List<ScoreDetailEntity> list) {
            this.list = list;
        }
    }
}
