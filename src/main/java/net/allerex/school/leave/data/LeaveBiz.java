/*
 * Wraps each LeaveApi endpoint in a callback-style method for callers that do not work with
 * RxJava. Every method follows the same two steps: it asks the Retrofit proxy for the Observable
 * of that call, then passes it to Network.request with a string tag and the caller's
 * ResultCallback. The ResultCallback type argument matches the Observable's element type, so the
 * parsed response type reaches the callback unchanged. The only state is the two fields created
 * with each instance; no method reads or changes other state, so calls can be made in any order.
 */
package net.allerex.school.leave.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.leave.bean.LeaveApprovePersonResponse;
import net.allerex.school.leave.bean.LeaveCountBean;
import net.allerex.school.leave.bean.LeaveDetailsStudentPageResponse;
import net.allerex.school.leave.bean.LeaveDetailsStudentResponse;
import net.allerex.school.leave.bean.LeaveDetailsTeacherResponse;
import net.allerex.school.leave.bean.LeaveParameterAddBean;
import net.allerex.school.leave.bean.LeaveParameterCountBean;
import net.allerex.school.leave.bean.LeavePersonInfo;
import net.allerex.school.leave.bean.LeaveStatisticsResponse;
import net.allerex.school.leave.bean.LeaveSubTypeResponse;
import net.allerex.school.leave.bean.LeaveTodayResponse;

/**
 * Func:请假network请求交互类
 */

public class LeaveBiz {

    /**
     * Each LeaveBiz gets its own Network instance, and every method below routes its request
     * through it.
     */
    private Network network = new Network();
    /**
     * Built when the object is constructed, from whatever Retrofit instance RetrofitUtil returns
     * at that moment, so that instance must already be usable before any LeaveBiz is created.
     */
    private LeaveApi mLeaveApi = RetrofitUtil.getRetrofit().create(LeaveApi.class);


    /**
     * 设置学生今日请假
     */
    public void addStudentLeave(JsonObject jsonObject,ResultCallback<BaseBean> callback) {
        // Creating the Observable does not by itself contact the server; the request goes through
        // Network.request on the next line.
        Observable<BaseBean> result = mLeaveApi.addStudentLeave(jsonObject);
        // The tag "addLeave" is also used by addLeave below, so the two add paths share one tag
        // value.
        network.request(result, "addLeave", callback);
    }

    /**
     * 添加请假记录
     */
    public void addLeave(LeaveParameterAddBean bean, ResultCallback<BaseBean> callback) {
        // The bean is serialized by the Retrofit converter and posted to the same add endpoint as
        // addStudentLeave.
        Observable<BaseBean> result = mLeaveApi.addTeacherLeave(bean);
        network.request(result, "addLeave", callback);
    }

    /**
     * 审批
     */
    public void approveLeave(JsonObject jsonObject, ResultCallback<BaseBean> callback) {
        // The JSON is sent as-is to the approve endpoint, as a PUT.
        Observable<BaseBean> result = mLeaveApi.approveLeave(jsonObject);
        network.request(result, "approveLeave", callback);
    }

    /**
     * 获取请假统计数目
     */
    public void getCount(LeaveParameterCountBean leaveParameterCountBean, ResultCallback<LeaveCountBean> callback) {
        Observable<LeaveCountBean> result = mLeaveApi.getCount(leaveParameterCountBean);
        // Both getCount overloads pass the tag "getCount" and produce a LeaveCountBean.
        network.request(result, "getCount", callback);
    }

    /**
     * 获取请假统计数目
     */
    public void getCount(JsonObject jsonObject, ResultCallback<LeaveCountBean> callback) {
        // Same endpoint as the bean overload; use this one when the count filter is built as raw
        // JSON.
        Observable<LeaveCountBean> result = mLeaveApi.getCount(jsonObject);
        network.request(result, "getCount", callback);
    }

    /**
     * 删除请假记录
     */
    public void deleteLeave(int id, ResultCallback<BaseBean> callback) {
        // The id is placed in the URL path, with no request body.
        Observable<BaseBean> result = mLeaveApi.deleteLeave(id);
        network.request(result, "deleteLeave", callback);
    }

    /**
     * 修改请假记录
     */
    public void editStudentLeave(JsonObject jsonObject, ResultCallback<BaseBean> callback) {
        Observable<BaseBean> result = mLeaveApi.editStudentLeave(jsonObject);
        // Uses the tag "editLeave", the same one editTeacherLeave passes.
        network.request(result, "editLeave", callback);
    }

    /**
     * 修改请假记录
     */
    public void editTeacherLeave(LeaveParameterAddBean bean, ResultCallback<BaseBean> callback) {
        // Bean-based counterpart of editStudentLeave, sent to the same edit endpoint.
        Observable<BaseBean> result = mLeaveApi.editTeacherLeave(bean);
        network.request(result, "editLeave", callback);
    }

    /**
     * 根据ID获取学生请假记录
     */
    public void getDetailsForStudent(int id, ResultCallback<LeaveDetailsStudentResponse> callback) {
        // Calls the "s" detail path, which returns the student response type rather than the
        // teacher one.
        Observable<LeaveDetailsStudentResponse> result = mLeaveApi.getDetailsForStudent(id);
        network.request(result, "getDetailsForStudent", callback);
    }

    /**
     * 根据ID获取老师请假记录
     */
    public void getDetailsForTeacher(int id, ResultCallback<LeaveDetailsTeacherResponse> callback) {
        // Calls the "t" detail path, which returns the teacher response type.
        Observable<LeaveDetailsTeacherResponse> result = mLeaveApi.getDetailsForTeacher(id);
        network.request(result, "getDetailsForTeacher", callback);
    }


    /**
     * 请假留言
     */
    public void leaveMessage(int id,String leaveMsg, ResultCallback<BaseBean> callback) {
        // id and leaveMsg are sent as query parameters of a PUT with no body, so Retrofit
        // URL-encodes the message text.
        Observable<BaseBean> result = mLeaveApi.leaveMessage(id,leaveMsg);
        network.request(result, "leaveMessage", callback);
    }

    /**
     * 获取请假分页数据
     */
    public void getLeaveList(JsonObject jsonObject, ResultCallback<LeaveDetailsStudentPageResponse> callback) {
        // The JSON body carries the paging and filter fields, and the response is a page of
        // student leave records.
        Observable<LeaveDetailsStudentPageResponse> result = mLeaveApi.getLeaveList(jsonObject);
        network.request(result, "getLeaveList", callback);
    }

    /**
     * 获取常见病数据
     */
    public void getDiseaseList(ResultCallback<LeaveSubTypeResponse> callback) {
        // Takes no parameters; the disease list and the matter list below share one response type.
        Observable<LeaveSubTypeResponse> result = mLeaveApi.getDiseaseList();
        network.request(result, "getDiseaseList", callback);
    }

    /**
     * 获取常见事件
     */
    public void getMatterList(ResultCallback<LeaveSubTypeResponse> callback) {
        Observable<LeaveSubTypeResponse> result = mLeaveApi.getMatterList();
        network.request(result, "getMatterList", callback);
    }

    /**
     * 获取审批人
     */
    public void getApprovePerson(String code,ResultCallback<LeaveApprovePersonResponse> callback) {
        // code is sent as the serviceCode query parameter.
        Observable<LeaveApprovePersonResponse> result = mLeaveApi.getApprovePerson(code);
        network.request(result, "getApprovePerson", callback);
    }

    /**
     * 获取抄送人
     */
    public void getCopyPerson(String code,ResultCallback<List<LeavePersonInfo>> callback) {
        // This endpoint returns a bare list instead of a wrapped response object, so the callback
        // gets the list directly.
        Observable<List<LeavePersonInfo>> result = mLeaveApi.getCopyPerson(code);
        network.request(result, "getCopyPerson", callback);
    }

    /**
     * 今日请假
     */
    public void getTodayLeave(ResultCallback<LeaveTodayResponse> callback) {
        // Takes no parameters; the request carries no filter from this side.
        Observable<LeaveTodayResponse> result = mLeaveApi.getTodayLeave();
        network.request(result, "getTodayLeave", callback);
    }


    /**
     * 请假统计
     */
    public void getLeaveStatistics(ResultCallback<LeaveStatisticsResponse> callback) {
        // Last wrapper; it follows the same fetch-then-request pattern as the others, with tag
        // "getLeaveStatistics".
        Observable<LeaveStatisticsResponse> result = mLeaveApi.getLeaveStatistics();
        network.request(result, "getLeaveStatistics", callback);
    }


}
