package net.allerex.school.patrol.data;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * The patrol points still waiting for the user's check-in today.
 */
public class PatrolResponse extends BaseBean {
    private List<PatrolBean> data;

    public List<PatrolBean> getData() {
        return data;
    }

    public static class PatrolBean {
        public long id;
        public String name;
        public String place;
    }
}
