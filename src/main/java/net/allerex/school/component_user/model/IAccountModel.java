/*
 * Account operations, each answering through a ResultCallback instead of a return value.
 * AccountModeImpl implements it over UserApi. It extends IBaseModel, which is where
 * AccountModeImpl's unSubscribe comes from.
 */
package net.allerex.school.component_user.model;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.IBaseModel;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.component_user.data.param.AccountParam;
import net.allerex.school.component_user.data.response.AccountResponse;
import net.allerex.school.component_user.data.response.HistoryResponse;
import net.allerex.school.component_user.data.response.TeacherInfoResponse;

public interface IAccountModel extends IBaseModel
{
    /**
     * Looks up the teacher of one class by class id, answered with a single TeacherHistoryBean.
     */
    void getClassTeacherInfo(int classId,ResultCallback<TeacherInfoResponse> callback);
    void getAccount(ResultCallback<AccountResponse> callback);
    void addAccount(AccountParam param, ResultCallback<BaseBean> callback) ;
    void getHistory(int semesterId,ResultCallback<HistoryResponse> callback);
    /**
     * Takes a free-form JsonObject rather than a typed parameter like addAccount's AccountParam,
     * so the caller chooses the fields to update.
     */
    void updataAccount(JsonObject obj,ResultCallback<BaseBean> callback);
    void delAccount(int accountId,ResultCallback<BaseBean> callback);
    void updatePic(String pic,ResultCallback<BaseBean> callback);
}
