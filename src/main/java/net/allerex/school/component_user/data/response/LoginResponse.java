/*
 * Response for login and switchRole in ILoginMode, holding the LoginUserEntity in a private data
 * field reached only through getData and setData.
 */
package net.allerex.school.component_user.data.response;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;

public class LoginResponse extends BaseBean {
    private LoginUserEntity data;

    public LoginUserEntity getData() {
        return data;
    }

    public void setData(LoginUserEntity data) {
        this.data = data;
    }
}
