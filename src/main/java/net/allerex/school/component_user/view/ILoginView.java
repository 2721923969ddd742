/*
 * Login contract: the view supplies user name and password, receives a LoginResponse on success,
 * and separately receives a RoleResponse or a role error.
 */
package net.allerex.school.component_user.view;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.component_user.data.response.LoginResponse;
import net.allerex.school.component_user.data.response.RoleResponse;

public interface ILoginView extends BaseView {
    String getUserName();
    String getPassword();
    void loginSuccess(LoginResponse response);
    void getRoleSuccess(RoleResponse roleResponse);
    void roleError();
}
