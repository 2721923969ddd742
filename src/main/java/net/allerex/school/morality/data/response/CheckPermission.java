/*
 * Permission-check reply; data carries the boolean result beside the base fields.
 */
package net.allerex.school.morality.data.response;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class CheckPermission extends BaseBean {
    public boolean data;
}
