/*
 * User-info edit contract: the view supplies a JsonObject payload and a short number, and receives
 * success, phone-tip and password-tip callbacks.
 */
package net.allerex.school.component_user.view;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseView;

public interface IUserInfoView extends BaseView {
    JsonObject getUserInfoParam();
    void updataSuccess();
    void showPhoneTips();
    void showPwdTips();
    String getShortNum();
}
