/*
 * Response for registerRongCloud, whose payload is a single String in data.
 */
package net.allerex.school.component_user.data.response;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class RongCloudResponse extends BaseBean {
    public String data;
}
