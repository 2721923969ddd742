package net.allerex.school.classscore.date.resposne;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * Reply to getScoringTypeList: the scoring types a class is scored by.
 */
public class ScoringTypeListResponse extends BaseBean {
    public List<ScoringTypeBean> data;

    public static class ScoringTypeBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
