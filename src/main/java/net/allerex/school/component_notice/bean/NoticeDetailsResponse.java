/*
 * Response body for a single notice's details, with the notice held in data.
 */
package net.allerex.school.component_notice.bean;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class NoticeDetailsResponse extends BaseBean {
    public NoticeInfo data;

}
