/*
 * Response wrapper whose data object holds score records in records alongside int counters and
 * boolean next and prev flags.
 */
package net.allerex.school.score.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class ScoreItemResponse  extends BaseBean {
    public ScoreItemBean data;

    public static class ScoreItemBean{
        public int current;
        public boolean next;
        public int pages;
        public boolean prev;
        public List<ScoreItemInfo> records;
        public int size;
        public int total;
    }
}
