/*
 * Wraps the sub-account list in the common BaseBean envelope. data stays null until something
 * fills it.
 */
package net.allerex.school.component_user.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.component_user.data.entity.AccountBean;

public class AccountResponse extends BaseBean {
    private List<AccountBean> data;

    public List<AccountBean> getData() {
        return data;
    }
}
