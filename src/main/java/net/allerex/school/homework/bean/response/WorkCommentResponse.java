/*
 * Adds a WorkCommentInfo data payload to BaseBean.
 */
package net.allerex.school.homework.bean.response;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.homework.bean.WorkCommentInfo;

public class WorkCommentResponse extends BaseBean {

    public WorkCommentInfo data;
}
