/*
 * Declares the homework, template, comment and school-cache HTTP endpoints as a Retrofit service
 * interface, which Retrofit turns into a working client through create(). Each method returns an
 * RxJava Observable of the parsed response type, and the call runs only when something subscribes;
 * WorkBiz subscribes by handing the Observable to its Network helper. Paths carry no leading
 * slash, so they resolve against the base URL of the Retrofit instance that builds the proxy.
 * Request beans and JsonElement bodies are serialized by that instance's converter, while int and
 * String parameters become path segments or query values.
 */
package net.allerex.school.homework.data;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import net.allerex.school.compoent_basic.bean.BaseBean;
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

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WorkNewApi{
    //查询作业列表
    @POST("assignment/app/studentTask/list/page")
    Observable<TeacherWorkListResponse> getTeacherWorkList(@Body JsonElement params);

    //发布作业
    @POST("assignment/app/studentTask/add")
    Observable<BaseBean> teacherPublishWork(@Body TeacherPublishBean params);

    //查询作业详情
    @GET("assignment/app/studentTask/get/{id}")
    Observable<TeacherWorkDetailsResponse> getTeacherWork(@Path("id") int id);

    //修改作业
    @PUT("assignment/app/studentTask/edit")
    Observable<BaseBean> teacherEditWork(@Body TeacherEditBean params);

    //获取评语模板列表
    @POST("assignment/app/commentTemplate/list/page")
    Observable<CommentTemplateResponse> getCommentTemplate(@Body JsonElement params);

    //添加评语模板
    @POST("assignment/app/commentTemplate/add")
    Observable<BaseBean> addCommentTemplate(@Body JsonElement params);

    //编辑评语模板
    @PUT("assignment/app/commentTemplate/edit")
    Observable<BaseBean> editCommentTemplate(@Body JsonElement params);

    //删除评语模板
    @DELETE("assignment/app/commentTemplate/delete/{id}")
    Observable<BaseBean> deleteCommentTemplate(@Path("id") int id);

    //获取作业模板列表
    @POST("assignment/app/studentTaskTemplate/list/page")
    Observable<WorkTemplateResponse> getTemplate(@Body JsonElement params);

    //添加作业模板
    @POST("assignment/app/studentTaskTemplate/add")
    Observable<BaseBean> addTemplate(@Body JsonElement params);

    //删除作业模板
    @POST("assignment/app/studentTaskTemplate/delete/{id}")
    Observable<BaseBean> deleteTemplate(@Path("id") int id);

    //编辑作业模板
    @POST("assignment/app/studentTaskTemplate/edit")
    Observable<BaseBean> editTemplate(@Body JsonElement params);

    //获取作业提交列表
    @GET("assignment/app/submitTask/list/page")
    Observable<WorkSubmitListResponse> getSubmitList(@Query("current") int current, @Query("size") int size, @Query("state") int state, @Query("taskId") int taskId);

    //获取作业查阅列表
    @GET("assignment//app/studentTask/read/detail")
    Observable<WorkReadStateResponse> getReadStateList(@Query("current") int current, @Query("size") int size, @Query("state") int state, @Query("id") int id);

    //一键已阅
    @PUT("assignment/app/studentTask/read/all")
    Observable<BaseBean> readAll(@Query("classId") String classId);

    //获取班级数据
    @GET("school/app/cache/class")
    Observable<ClassesResponse> getClasses();

    //获取科目数据
    @GET("school/app/cache/course")
    Observable<CouseResponse> getCourses();

    //提交作业
    @POST("assignment/app/submitTask/add")
    Observable<BaseBean> studentSubmitWork(@Body StudentSubmitBean params);

    //编辑提交作业
    @PUT("assignment/app/submitTask/edit")
    Observable<BaseBean> studentEditWork(@Body StudentEditBean params);

    //获取已提交作业详情(教师端)
    @GET("assignment/app/submitTask/get/{id}")
    Observable<StudentWorkDetailsResponse> getStudentWorkForTeacher(@Path("id") int id);

    //获取学生已提交作业详情(学生端)
    @GET("assignment/app/submitTask/get/taskId")
    Observable<StudentWorkDetailsResponse> getStudentWorkForStudent(@Query("taskId") int taskId);

    //提醒未完成作业
    @GET("assignment/app/submitTask/send/message")
    Observable<BaseBean> noticeStudent(@Query("taskId") int taskId);

    //编辑评论
    @PUT("assignment/app/taskComment/edit")
    Observable<WorkCommentResponse> editWorkComment(@Body JsonElement params);

    //保存评论
    @POST("assignment/app/taskComment/add")
    Observable<WorkCommentResponse> addWorkComment(@Body JsonElement params);

    //查看评论
    @GET("assignment/app/taskComment/get/stId")
    Observable<WorkCommentResponse> getWorkComment(@Query("stId") int stId);

    //删除评论
    @DELETE("assignment/app/taskComment/delete/{id}")
    Observable<BaseBean> deleteWorkComment(@Path("id") int id);

    //查询文件数量
    @GET("assignment/app/resourceNum/get/sid")
    Observable<AttaCountResponse> getAttaCount();
}
