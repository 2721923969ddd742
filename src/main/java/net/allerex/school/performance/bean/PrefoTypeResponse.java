/*
 * Holds the performance status types from getPerformanceStatus in data, each with id, name and
 * sid.
 */
package net.allerex.school.performance.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * describe:表现类型列表
 */
public class PrefoTypeResponse extends BaseBean {
    public List<PrefoTypeBean> data;
    public static class PrefoTypeBean {
        public int id;
        public String name;
        public int sid;
    }
}
