/*
 * Password-reset contract: the view supplies phone, code and new password, and receives the user
 * check result and step success callbacks.
 */
package net.allerex.school.component_user.view;

import net.allerex.school.compoent_basic.base.BaseView;

public interface IForgotPwdView extends BaseView {
    String getPhone();
    void checkUserResult(boolean b);
    void sendSuccess();
    String getCode();
    void validSuccess();
     String getPassword();
    void resetSuccess();
}
