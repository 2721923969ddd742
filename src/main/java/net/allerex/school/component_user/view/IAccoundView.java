/*
 * Contract for an account screen: the view supplies an id, a JsonObject update payload and an
 * AccountParam, and receives the account list plus add, delete and update success callbacks.
 */
package net.allerex.school.component_user.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.component_user.data.entity.AccountBean;
import net.allerex.school.component_user.data.param.AccountParam;

public interface IAccoundView extends BaseView {
    int  getId();
    JsonObject getUpdataAccount();
    AccountParam getAccountParam();
    void showAccountList(List<AccountBean> accountBeans);
    void addSuccess();
    void delSuccess();
    void updateSuccess();
}
