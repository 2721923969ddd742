/*
 * Response body for the notice list: data wraps a page of notices in notices, together with two
 * flags and sysReadCount as the server sends them.
 */
package net.allerex.school.component_notice.bean;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class NoticeListResponse  extends BaseBean {

    public NoticeListBean data;


    public static class NoticeListBean {
        public NoticePageBean notices;
        public boolean flag;
        public boolean sysFlag;
        public int sysReadCount;
    }


}
