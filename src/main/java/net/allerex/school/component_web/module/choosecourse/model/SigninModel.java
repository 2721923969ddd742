/*
 * Groups the sign-in requests behind one object: the constructor builds a Network helper and a
 * ChooseApi client from the shared Retrofit instance, and every method builds one ChooseApi call
 * and passes it to Network.request with the callback. Each method's tag string equals its own
 * method name, so each request can be told apart by its tag. Reads cover the schedule, teacher and
 * student history, a student's own records, teacher sign-in info and the student list for a new
 * sign-in. Writes add a teacher sign-in or publish a student sign-in.
 */
package net.allerex.school.component_web.module.choosecourse.model;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.component_web.module.data.ChooseApi;
import net.allerex.school.component_web.module.data.param.AddSiginParam;
import net.allerex.school.component_web.module.data.param.GetHistroySignParam;
import net.allerex.school.component_web.module.data.response.ScheduleResponse;
import net.allerex.school.component_web.module.data.response.SiginTeacherDataResponse;
import net.allerex.school.component_web.module.data.response.SigninResponse;
import net.allerex.school.component_web.module.data.response.SigninStudentResponse;

public class SigninModel {
    private Context context;
    private Network network;
    private ChooseApi chooseApi;

    public SigninModel(Context context) {
        this.context = context;
        network = new Network();
        chooseApi = RetrofitUtil.getRetrofit().create(ChooseApi.class);
    }

    /**
     * The schedule request takes no body, so the only input is the callback that receives the
     * ScheduleResponse.
     */
    public void getSchulde(ResultCallback<ScheduleResponse> callback) {
        network.request(chooseApi.getSchedule(), "getSchulde", callback);
    }

    /**
     * 教师获得签到记录
     */
    public void getTeacherRecord(JsonObject param, ResultCallback<SigninResponse> callback) {
        // The teacher history takes a free-form JsonObject, so the caller decides which fields the
        // body carries.
        network.request(chooseApi.getTeacherHistory(param), "getTeacherRecord", callback);
    }

    /**
     * 学生获得签到记录
     */
    public void getStuRecord(GetHistroySignParam param, ResultCallback<SigninResponse> callback) {
        // The student history uses the typed GetHistroySignParam, the same parameter type that
        // getStudents sends.
        network.request(chooseApi.getSiginHistory(param), "getStuRecord", callback);
    }

    /**
     * 学生获得自己的签到
     */
    public void getStuMyAttr(JsonObject param, ResultCallback<SigninResponse> callback) {
        network.request(chooseApi.getStuSelf(param), "getStuMyAttr", callback);
    }

    /**
     * 获得老师的签到信息
     */
    public void getTeacherSiginInfo(ResultCallback<SiginTeacherDataResponse> callback) {
        network.request(chooseApi.getTeacherSiginInfo(), "getTeacherSiginInfo", callback);
    }

    /**
     * 老师增加签到记录
     */
    public void teacherSignin(JsonObject param, ResultCallback<BaseBean> callback) {
        // Both write calls, this one and publishStuSignin, are typed with BaseBean rather than a
        // dedicated data response.
        network.request(chooseApi.addTeacherSignin(param), "teacherSignin", callback);
    }

    /**
     * 获得发布学生签到时学生名单
     */
    public void getStudents(GetHistroySignParam param, ResultCallback<SigninStudentResponse> callback) {
        // Returns the student roster that a teacher picks from before calling publishStuSignin.
        network.request(chooseApi.getSutSignList(param), "getStudents", callback);
    }

    /**
     * 发布学生签到
     */
    public void publishStuSignin(AddSiginParam param, ResultCallback<BaseBean> callback) {
        network.request(chooseApi.addStuSign(param), "publishStuSignin", callback);
    }
}
