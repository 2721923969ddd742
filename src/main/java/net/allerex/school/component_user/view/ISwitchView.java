/*
 * Role-switch contract: the view supplies a login id and a list of role ids, and receives the
 * resulting LoginResponse.
 */
package net.allerex.school.component_user.view;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.component_user.data.response.LoginResponse;

public interface ISwitchView extends BaseView {
    String getLoginId();
    List<Integer> getRoleId();
    void switchSuccess(LoginResponse loginResponse);
}
