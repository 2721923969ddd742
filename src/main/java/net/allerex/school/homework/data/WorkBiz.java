/*
 * Wraps each homework-related REST endpoint in a method that takes plain arguments or request
 * beans plus a typed callback, and returns nothing. Every method builds an Observable from the
 * Retrofit proxy mWorkApi and hands it to the Network field, along with a label string equal to
 * the method's own name and the caller's callback, so results reach the caller only through that
 * callback. The two fields are the only state, both set when the object is constructed, and no
 * call order is required. A few methods shape their arguments first: saveTemplate builds a JSON
 * body, the two paged list calls reorder their arguments to the endpoint's order, and readAll
 * turns the class id into text.
 */
package net.allerex.school.homework.data;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.homework.bean.parameter.StudentEditBean;
import net.allerex.school.homework.bean.parameter.StudentSubmitBean;
import net.allerex.school.homework.bean.parameter.TeacherEditBean;
import net.allerex.school.homework.bean.parameter.TeacherPublishBean;
import net.allerex.school.homework.bean.response.AttaCountResponse;
import net.allerex.school.homework.bean.response.ClassesResponse;
import net.allerex.school.homework.bean.response.CommentTemplateResponse;
import net.allerex.school.homework.bean.response.CouseResponse;
import net.allerex.school.homework.bean.response.StudentWorkDetailsResponse;
import net.allerex.school.homework.bean.response.TeacherWorkDetailsResponse;
import net.allerex.school.homework.bean.response.TeacherWorkListResponse;
import net.allerex.school.homework.bean.response.WorkCommentResponse;
import net.allerex.school.homework.bean.response.WorkReadStateResponse;
import net.allerex.school.homework.bean.response.WorkSubmitListResponse;
import net.allerex.school.homework.bean.response.WorkTemplateResponse;

public class WorkBiz {
    /**
     * Each WorkBiz has its own Network instance, which every wrapper method below uses to run its
     * request.
     */
    private Network network = new Network();

    /**
     * Public Retrofit proxy created from the Retrofit returned by RetrofitUtil.getRetrofit() when
     * the object is built, so callers can also invoke WorkNewApi methods directly.
     */
    public WorkNewApi mWorkApi = RetrofitUtil.getRetrofit().create(WorkNewApi.class);

    //发布作业
    public void toPublish(TeacherPublishBean params, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.teacherPublishWork(params), "toPublish", callback);
    }

    //更新作业
    public void updateWorkForTeacher(TeacherEditBean params, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.teacherEditWork(params), "updateWorkForTeacher", callback);
    }

    //教师查看作业详情
    public void getWorkDetailsForTeacher(int taskId, ResultCallback<TeacherWorkDetailsResponse> callback) {
        network.request(mWorkApi.getTeacherWork(taskId), "getWorkDetailsForTeacher", callback);
    }

    //获取作业列表
    public void getRecordForTeacher(JsonObject params, ResultCallback<TeacherWorkListResponse> callback) {
        // The caller-built JsonObject is sent unchanged as the request body; this method adds no
        // keys, and the same holds for the other JsonObject-taking methods.
        network.request(mWorkApi.getTeacherWorkList(params), "getRecordForTeacher", callback);
    }

    //删除模板
    public void deleteTemplate(int id, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.deleteTemplate(id), "deleteTemplate", callback);
    }

    //编辑模板
    public void editTemplate(JsonObject params, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.editTemplate(params), "editTemplate", callback);
    }

    //添加模板
    public void saveTemplate(String template, long courseId, ResultCallback<BaseBean> callback) {
        // The body is assembled here instead of by the caller, with the keys content and courseid
        // (all lower case); for example, saveTemplate("Read chapter 3", 5, cb) sends
        // {"content":"Read chapter 3","courseid":5}.
        JsonObject json = new JsonObject();
        json.addProperty("content", template);
        json.addProperty("courseid", courseId);
        network.request(mWorkApi.addTemplate(json), "saveTemplate", callback);
    }

    //获取模板列表
    public void getTemplate(JsonObject params, ResultCallback<WorkTemplateResponse> callback) {
        network.request(mWorkApi.getTemplate(params), "getTemplate", callback);
    }

    //获取作业提交列表
    public void getSubmitList(int state, int taskId, int current, int size, ResultCallback<WorkSubmitListResponse> callback) {
        // The arguments are reordered to the endpoint's (current, size, state, taskId); for
        // example, getSubmitList(0, 42, 1, 20) sends current=1, size=20, state=0, taskId=42.
        network.request(mWorkApi.getSubmitList(current, size, state, taskId), "getSubmitList", callback);
    }

    //查看已提交作业详情(教师端)
    public void getSubmitWorkDetails(int stId, ResultCallback<StudentWorkDetailsResponse> callback) {
        // Here the submission's own id goes into the URL path, while getSubmitWorkForStudent below
        // looks a submission up by the assignment id sent as the taskId query.
        network.request(mWorkApi.getStudentWorkForTeacher(stId), "getSubmitWorkDetails", callback);
    }

    //查看已提交作业详情(学生端)
    public void getSubmitWorkForStudent(int id, ResultCallback<StudentWorkDetailsResponse> callback) {
        network.request(mWorkApi.getStudentWorkForStudent(id), "getSubmitWorkForStudent", callback);
    }

    //提交作业
    public void studentCompleteWork(StudentSubmitBean params, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.studentSubmitWork(params), "studentCompleteWork", callback);
    }

    //修改作业
    public void studentModify(StudentEditBean params, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.studentEditWork(params), "studentModify", callback);
    }

    //获取作业查阅状态
    public void getWorkReadStateful(int state, int id, int current, int size, ResultCallback<WorkReadStateResponse> callback) {
        // The same reordering as getSubmitList applies, with the last value sent under the query
        // name id; for example, (2, 9, 1, 10) becomes current=1, size=10, state=2, id=9.
        network.request(mWorkApi.getReadStateList(current, size, state, id), "getWorkReadStateful", callback);
    }

    //一键已阅
    public void readAll(int classId, ResultCallback<BaseBean> callback) {
        // The endpoint declares classId as a String, so the int is concatenated with an empty
        // string, turning 7 into "7".
        network.request(mWorkApi.readAll(classId + ""), "readAll", callback);
    }

    //提醒未完成
    public void callStudent(int taskId, int classId, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.noticeStudent(taskId), "callStudent", callback);
    }

    //获取班级数据
    public void getClasses(ResultCallback<ClassesResponse> callback) {
        network.request(mWorkApi.getClasses(), "getClasses", callback);
    }

    //获取科目数据
    public void getCourse(ResultCallback<CouseResponse> callback) {
        network.request(mWorkApi.getCourses(), "getCourse", callback);
    }

    //删除评语
    public void deleteCommentTemplate(int commentId, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.deleteCommentTemplate(commentId), "deleteCommentTemplate", callback);
    }

    //编辑评语
    public void editCommentTemplate(JsonObject params, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.editCommentTemplate(params), "editCommentTemplate", callback);
    }

    //保存评语
    public void saveCommentTemplate(JsonObject params, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.addCommentTemplate(params), "saveCommentTemplate", callback);
    }

    //获取评语模板
    public void getCommentTemplate(JsonObject params, ResultCallback<CommentTemplateResponse> callback) {
        network.request(mWorkApi.getCommentTemplate(params), "getCommentTemplate", callback);
    }

    //编辑评论
    public void editComment(JsonObject params, ResultCallback<WorkCommentResponse> callback) {
        // Editing and saving a comment are both typed to WorkCommentResponse, not BaseBean, so the
        // callback receives the comment body.
        network.request(mWorkApi.editWorkComment(params), "editComment", callback);
    }

    //保存评论
    public void saveComment(JsonObject params, ResultCallback<WorkCommentResponse> callback) {
        network.request(mWorkApi.addWorkComment(params), "saveComment", callback);
    }

    //查看评语
    public void getWorkComment(int stId, ResultCallback<WorkCommentResponse> callback) {
        network.request(mWorkApi.getWorkComment(stId), "getWorkComment", callback);
    }

    //查询我发布的文件数量
    public void getAttaCount(ResultCallback<AttaCountResponse> callback) {
        // No argument is sent; the request carries only what the shared Retrofit setup adds.
        network.request(mWorkApi.getAttaCount(), "getAttaCount", callback);
    }
}
