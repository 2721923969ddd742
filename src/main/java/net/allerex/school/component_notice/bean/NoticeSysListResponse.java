/*
 * Response body for the system notice list, reusing NoticePageBean directly as data.
 */
package net.allerex.school.component_notice.bean;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class NoticeSysListResponse extends BaseBean {
    public NoticePageBean data;
}
