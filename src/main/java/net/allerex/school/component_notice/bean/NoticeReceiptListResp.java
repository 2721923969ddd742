package net.allerex.school.component_notice.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * One page of receipt answers, one row per answering receiver.
 */
public class NoticeReceiptListResp extends BaseBean {
    public ReceiptPageBean data;

    public static class ReceiptPageBean {
        public int total;
        public int current;
        public boolean next;
        public List<ReceiptStudentInfo> records;
    }
}
