/*
 * Declares profile-editing operations that send updated user details as a JSON object, or a short
 * number as a string, each reporting the outcome through a ResultCallback typed to BaseBean.
 */
package net.allerex.school.component_user.model;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.IBaseModel;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.ResultCallback;

public interface IUserInfoModel extends IBaseModel {
    void updataUserInfo(JsonObject jsonObject, ResultCallback<BaseBean> callback);

    void updataShortNum(String shortNum, ResultCallback<BaseBean> callback);

}
