/*
 * Declares the Retrofit endpoints for homework on both the teacher side and the student side. Each
 * method maps to a relative URL resolved against the base URL of the Retrofit instance that
 * creates it, and returns an RxJava Observable that emits the parsed response. Arguments reach the
 * server in three ways: @Body objects are serialized as the request body, @Query values are
 * appended to the URL even on POST, and @Path values are substituted into the URL template. Most
 * write and list calls take a loose JsonElement, so the caller chooses the field names.
 */
package net.allerex.school.component_work.data;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.component_work.bean.WorkPublishBean;
import net.allerex.school.component_work.bean.response.ClassesResponse;
import net.allerex.school.component_work.bean.response.CouseResponse;
import net.allerex.school.component_work.bean.response.WorkDetailsResponse;
import net.allerex.school.component_work.bean.response.WorkReadStateResponse;
import net.allerex.school.component_work.bean.response.WorkRecordResponse;
import net.allerex.school.component_work.bean.response.WorkSubmitDetailsResponse;
import net.allerex.school.component_work.bean.response.WorkSubmitResponse;
import net.allerex.school.component_work.bean.response.WorkTemplateResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Method return types are Observables, so the Retrofit instance that creates this interface must
 * support RxJava return types.
 */
public interface WorkApi {
    //老师端相关
    //1、老师发布作业
    @POST("assignment/app/studentTaskToday/add")
    Observable<BaseBean> teacherPublish(@Body WorkPublishBean body);

    //2、老师修改作业
    @POST("assignment/app/studentTaskToday/edit")
    Observable<BaseBean> teacherEditWork(@Body JsonElement body);

    //3、老师获取作业详情
    @POST("assignment/app/studentTaskToday/get")
    Observable<WorkDetailsResponse> getWorkDetailsForTeacher(@Query("id") int id, @Query("type") int type);

    //4、获取作业记录列表
    @POST("assignment/app/studentTaskToday/list/page")
    Observable<WorkRecordResponse> getWorkRecordList(@Body JsonElement body);

    //5、获取过往作业列表
    @POST("assignment/app/studentTaskTerm/list/page")
    Observable<WorkRecordResponse> getWorkRecordListOfBygone(@Body JsonElement body);

    //6、删除模版
    @POST("assignment/app/studentTaskTemplate/delete/{id}")
    Observable<BaseBean> deleteTemplate(@Path("id") int id);

    //7、编辑保存模版
    @POST("assignment/app/studentTaskTemplate/edit")
    Observable<BaseBean> editTemplate(@Body JsonElement body);

    //8、添加模版
    @POST("assignment/app/studentTaskTemplate/add")
    Observable<BaseBean> addTemplate(@Body JsonElement body);

    //9、获取模版列表
    @POST("assignment/app/studentTaskTemplate/list/page")
    Observable<WorkTemplateResponse> getTemplate(@Body JsonElement body);

    //10、获取提交列表或未提交列表
    @POST("assignment/app/submitJob/list/page")
    Observable<WorkSubmitResponse> getSubmitJob(@Query("taskId") int id, @Query("current") int page, @Query("size") int pageSize);

    /**
     * Pairs with getSubmitJob for item 10: the unsubmitted list uses a different path prefix and
     * takes its paging and filter fields in a JSON body, while the submitted list takes query
     * parameters. WorkForTeacherBiz.getSubmitList chooses between the two.
     */
    @POST("person/app/student/work/unsubmit")
    Observable<WorkSubmitResponse> getUnsubmitJob(@Body JsonElement body);

    //11、获取提交作业详情
    @POST("assignment/app/submitJob/get/{id}")
    Observable<WorkSubmitDetailsResponse> getSubmitWorkDetails(@Path("id") int id);

    //12、一键已读
    @GET("assignment/app/studentTaskToday/read/all")
    Observable<BaseBean> readAll(@Query("type") int type);

    //13、催学生交作业
    @GET("assignment/app/submitJob/send/message")
    Observable<BaseBean> callStudent(@Query("taskId") int taskId, @Query("classId") int classId);

    //14、班级
    @GET("school/app/cache/class")
    Observable<ClassesResponse> getClasses();

    //15科目
    @GET("school/app/cache/course")
    Observable<CouseResponse> getCourses();


    //学生相关
    //1、获取提交作业详情
    @POST("assignment/app/submitJob/getStudentJob/{taskId}")
    Observable<WorkSubmitDetailsResponse> getSubmitWorkForStudent(@Path("taskId") int id);

    //2、学生提交作业
    @POST("assignment/app/submitJob/add")
    Observable<BaseBean> completeWork(@Body JsonElement body);

    //3、提交作业，再次修改
    @POST("assignment/app/submitJob/edit")
    Observable<BaseBean> modifyWork(@Body JsonElement body);

    //4、查看老师的作业是否已读
    @POST("person/app/student/work/read")
    Observable<WorkReadStateResponse> getWorkReadStateful(@Body JsonElement body);
}
