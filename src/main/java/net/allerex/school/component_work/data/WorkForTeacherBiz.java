/*
 * Wraps each WorkApi endpoint in a callback-style method for screens to call. Every method builds
 * the Retrofit Observable from one shared proxy and hands it to the instance's Network object,
 * together with a tag and the caller's ResultCallback. Despite the teacher label, it also exposes
 * student-side calls: fetch own submission, submit, resubmit and read state. Only saveTemplate and
 * getSubmitList build request bodies themselves; the other methods pass through a JsonObject built
 * by the caller.
 */
package net.allerex.school.component_work.data;

import com.google.gson.JsonObject;

import java.util.HashMap;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.component_work.bean.WorkPublishBean;
import net.allerex.school.component_work.bean.response.ClassesResponse;
import net.allerex.school.component_work.bean.response.CouseResponse;
import net.allerex.school.component_work.bean.response.WorkDetailsResponse;
import net.allerex.school.component_work.bean.response.WorkReadStateResponse;
import net.allerex.school.component_work.bean.response.WorkRecordResponse;
import net.allerex.school.component_work.bean.response.WorkSubmitDetailsResponse;
import net.allerex.school.component_work.bean.response.WorkSubmitResponse;
import net.allerex.school.component_work.bean.response.WorkTemplateResponse;

/**
 * 老师端作业
 */

public class WorkForTeacherBiz {
    /**
     * Each instance has its own Network, and every request in this class goes through it.
     */
    private Network network = new Network();
    /**
     * Assigned once in the constructor, so it is set before any request method can run.
     */
    private WorkApi mWorkApi;

    public WorkForTeacherBiz() {
        // Retrofit builds the proxy from WorkApi's annotations; this happens once per instance,
        // not once per request.
        mWorkApi = RetrofitUtil.getRetrofit().create(WorkApi.class);
    }

    //发布作业
    public void toPublish(WorkPublishBean body, ResultCallback<BaseBean> callback) {
        // This method and most others pass this as the second argument; only getClasses and
        // getCourse pass a string instead.
        network.request(mWorkApi.teacherPublish(body), this, callback);
    }

    //修改作业
    public void updateWorkForTeacher(JsonObject body, ResultCallback<BaseBean> callback) {
        // A JsonObject is a JsonElement, so the caller's object goes straight to teacherEditWork
        // as the raw body.
        network.request(mWorkApi.teacherEditWork(body), this, callback);
    }

    //获取作业详情
    public void getWorkDetailsForTeacher(int id, int type, ResultCallback<WorkDetailsResponse> callback) {
        network.request(mWorkApi.getWorkDetailsForTeacher(id, type), this, callback);
    }

    //获取老师作业记录
    public void getRecordForTeacher(JsonObject body, ResultCallback<WorkRecordResponse> callback) {
        network.request(mWorkApi.getWorkRecordList(body), this, callback);
    }

    //获取过往作业列表
    public void getRecordForBygone(JsonObject body, ResultCallback<WorkRecordResponse> callback) {
        network.request(mWorkApi.getWorkRecordListOfBygone(body), this, callback);
    }

    //删除模版
    public void deleteTemplate(int id, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.deleteTemplate(id), this, callback);
    }

    //编辑保存模版
    public void editTemplate(JsonObject body, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.editTemplate(body), this, callback);
    }

    //添加模版
    public void saveTemplate(String content, long courseid, ResultCallback<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("courseid", courseid + "");
        // Only this JsonObject is sent. courseid goes in as a number property: content "abc" with
        // courseid 12 gives {"content":"abc","courseid":12}.
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        body.addProperty("courseid", courseid);
        network.request(mWorkApi.addTemplate(body), this, callback);
    }

    //获取模版
    public void getTemplate(JsonObject body, ResultCallback<WorkTemplateResponse> callback) {
        network.request(mWorkApi.getTemplate(body), this, callback);
    }

    //获取提交作业列表或未提交作业列表
    public void getSubmitList(int type, int taskId, int page, int pageSize, int searchClassId, ResultCallback<WorkSubmitResponse> callback) {

        // Only type 1 fetches the submitted list, with taskId, page and pageSize as URL query
        // parameters, and searchClassId is then ignored. Any other type fetches the unsubmitted
        // list with a JSON body. For example, type 2, taskId 5, page 1, size 20, class 3 gives
        // {"taskId":5,"size":20,"current":1,"classId":3}.
        if (type == 1) {
            network.request(mWorkApi.getSubmitJob(taskId, page, pageSize), this, callback);
        } else {
            JsonObject body = new JsonObject();
            body.addProperty("taskId", taskId);
            body.addProperty("size", pageSize);
            body.addProperty("current", page);
            body.addProperty("classId", searchClassId);
            network.request(mWorkApi.getUnsubmitJob(body), this, callback);
        }

    }

    //获取提交作业详情
    public void getSubmitWorkDetails(int id, ResultCallback<WorkSubmitDetailsResponse> callback) {
        // Looks up one submission by its own id, on the teacher-side path.
        network.request(mWorkApi.getSubmitWorkDetails(id), this, callback);
    }

    //获取提交作业详情
    public void getSubmitWorkForStudent(int id, ResultCallback<WorkSubmitDetailsResponse> callback) {
        // Uses the student-side path, keyed by task id rather than submission id, and yields the
        // same response type as getSubmitWorkDetails.
        network.request(mWorkApi.getSubmitWorkForStudent(id), this, callback);
    }

    //提交作业
    public void studentCompleteWork(JsonObject body, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.completeWork(body), this, callback);
    }

    //再次提交作业
    public void studentModify(JsonObject body, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.modifyWork(body), this, callback);
    }

    //查看作业已读未读 学生端
    public void getWorkReadStateful(JsonObject body, ResultCallback<WorkReadStateResponse> callback) {
        // Student-side read state; the filter fields come entirely from the caller's body.
        network.request(mWorkApi.getWorkReadStateful(body), this, callback);
    }

    //一键已读
    public void readAll(int type, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.readAll(type), this, callback);
    }

    //催学生交作业
    public void callStudent(int taskId, int classId, ResultCallback<BaseBean> callback) {
        // Both ids go as query parameters on a GET, so no body is sent.
        network.request(mWorkApi.callStudent(taskId, classId), this, callback);
    }

    //获取班级
    public void getClasses(ResultCallback<ClassesResponse> callback) {
        // Passes the fixed string "getClasses" as the second argument where the other methods pass
        // this.
        network.request(mWorkApi.getClasses(), "getClasses", callback);
    }

    //获取科目
    public void getCourse(ResultCallback<CouseResponse> callback) {
        // Same pattern as getClasses, with the string "getCourse" as the second argument.
        network.request(mWorkApi.getCourses(), "getCourse", callback);
    }
}
