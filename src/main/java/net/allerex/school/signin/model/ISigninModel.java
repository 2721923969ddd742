package net.allerex.school.signin.model;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.IBaseModel;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.signin.data.GetLeaveParam;
import net.allerex.school.signin.data.entity.SigninCard;
import net.allerex.school.signin.data.response.ApproveResponse;
import net.allerex.school.signin.data.response.SigninLeaveResponse;
import net.allerex.school.signin.data.response.SigninRecordResponse;
import net.allerex.school.signin.data.response.TeacherSigninResponse;
import net.allerex.school.signin.data.response.TeacherSigninTypeResponse;
import net.allerex.school.signin.data.response.TeacherTodayResponse;

/**
 * Callback-based wrapper over SigninApi. Method names differ from the endpoints they reach.
 * getRecordSignin uses the record call, getRecordByType uses the by-type amount call, and
 * getSigninRecordInfo uses the stat call. approveSigin sends its type argument as the state query
 * value. getLeaveUsers is the only call whose body is a GetLeaveParam instead of a JsonObject.
 */
public interface ISigninModel extends IBaseModel {
    /**
     * 获取签到卡
     * @param id
     * @param callback
     */
    void getSigninCard(int id, ResultCallback<SigninCard> callback);

    /**
     * 获取今日签到情况
     * @param jsonObject
     * @param callback
     */
    void getTodaySignin(JsonObject jsonObject, ResultCallback<TeacherTodayResponse> callback);

    /**
     * 获取我的签到记录
     * @param jsonObject
     * @param callback
     */
    void getRecordSignin(JsonObject jsonObject, ResultCallback<SigninRecordResponse> callback);

    /**
     * 根据签到类型获取班级记录
     * @param jsonObject
     * @param callback
     */
    void getRecordByType(JsonObject jsonObject, ResultCallback<TeacherSigninTypeResponse> callback);

    /**
     * 教职员发起签到
     * @param jsonObject
     * @param callback
     */
    void publishTeacherSignin(JsonObject jsonObject, ResultCallback<TeacherSigninResponse> callback);

    /**
     * 老师审批列表
     * @param jsonObject
     * @param callback
     */
    void getApproveList(JsonObject jsonObject, ResultCallback<ApproveResponse> callback);

    /**
     * 审批签到
     * @param ids
     * @param type
     * @param callback
     */
    void approveSigin(List<Integer> ids, int type, ResultCallback<BaseBean> callback);

    /**
     * 获取签到统计记录
     * @param jsonObject
     * @param callback
     */
    void getSigninRecordInfo(JsonObject jsonObject, ResultCallback<TeacherSigninTypeResponse> callback);

    /**
     * 学生签到
     * @param jsonObject
     * @param callback
     */
    void publishStuSignin(JsonObject jsonObject, ResultCallback<BaseBean> callback);

    /**
     * 获取教职员未签到请假的人
     * @param param
     * @param callback
     */
    void getLeaveUsers(GetLeaveParam param, ResultCallback<SigninLeaveResponse> callback);
}
