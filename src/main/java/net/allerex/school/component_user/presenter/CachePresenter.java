/*
 * Downloads reference data for local caching. Each cache method checks connectivity, requests one
 * data set through the cache model and, on a SUCCESS code, hands the data to a singleton storage
 * service or to the callback. It then notifies the CacheCallback. Every outcome is reported only
 * through that callback; no presenter view is used. A failed network check, a non-success code or
 * a transport error ends in callback.tips with no completion signal. The one exception is the
 * token-timeout case in cacheTime, which is only logged. unSubscribe forwards to the model's
 * unSubscribe.
 */
package net.allerex.school.component_user.presenter;

import android.content.Context;

import java.util.List;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.school.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.school.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.school.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.school.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.school.compoent_basic.data.db.entity.TeacherEntity;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.CourseService;
import net.allerex.school.compoent_basic.data.db.service.DeptService;
import net.allerex.school.compoent_basic.data.db.service.GradeService;
import net.allerex.school.compoent_basic.data.db.service.GroupService;
import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.data.db.service.SemesterService;
import net.allerex.school.compoent_basic.data.db.service.StudentService;
import net.allerex.school.compoent_basic.data.db.service.TeacherService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.data.cache.CacheCallback;
import net.allerex.school.component_user.data.response.CacheResponse;
import net.allerex.school.component_user.data.response.CacheTimeResponse;
import net.allerex.school.component_user.model.CacheModeImpl;
import net.allerex.school.component_user.model.ICacheMode;

/**
 * Extends the raw BasePresenter type without a view parameter, since results go to the
 * CacheCallback instead.
 */
public class CachePresenter extends BasePresenter {
    private static final String TAG="CachePresenter";
    private Context context;
    /**
     * Receives every outcome and is called on every path without a null check, so the constructor
     * must receive a non-null callback.
     */
    private CacheCallback callback;
    private ICacheMode cacheMode;

    public CachePresenter(Context context, CacheCallback callback) {
        this.context = context;
        this.callback = callback;
        // The model is built here rather than passed in, so its unSubscribe can only be reached
        // through this presenter.
        cacheMode = new CacheModeImpl();
    }

    /**
     * 缓存时间信息
     */
    public void cacheTime() {
        // When offline, only the message is shown and no request is made, so checkTime is never
        // invoked on this path.
        if(!NetworkUtils.isConnected()){
            callback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        // A new anonymous callback is created per call and reports to the CacheCallback held by
        // this presenter; repeated calls issue repeated requests.
        cacheMode.cacheTime(new ResultCallback<CacheTimeResponse>() {
            @Override
            public void onSuccess(CacheTimeResponse cacheTimeResponse) {
                if (cacheTimeResponse.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG,"获取缓存时间信息成功！");
                    // Time data is not stored here; it goes to checkTime instead of requestDone.
                    callback.checkTime(cacheTimeResponse.getData());
                } else if(cacheTimeResponse.getCode() == Code.TOKEN_TIME_OUT){
                    // A token timeout is only logged: the callback gets neither tips nor
                    // checkTime, so the caller receives no signal for this outcome.
                    AppLog.i(TAG,"token失效，需要重新登录");
                }else {
                    callback.tips(cacheTimeResponse.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                // Transport errors arrive as a message string and are shown the same way as
                // server-side failure messages.
                callback.tips(msg);
            }
        });
    }

    /**
     * 缓存学期信息
     */
    public void cacheSemester() {
        if(!NetworkUtils.isConnected()){
            callback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheSemester(new ResultCallback<CacheResponse<SemesterEntity>>() {
            @Override
            public void onSuccess(CacheResponse<SemesterEntity> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG,"获取学期信息成功！");
                    // Data is saved before requestDone, so stored semesters are already in place
                    // when the callback is notified; the other entity methods keep the same
                    // save-then-notify order.
                    SemesterService.getInstance().saveData(response.getData());
                    callback.requestDone();
                } else {
                    // Any non-success code, token timeout included, goes to tips here; only
                    // cacheTime handles TOKEN_TIME_OUT separately.
                    callback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                callback.tips(msg);
            }
        });
    }

    /**
     * 缓存科目信息
     */
    public void cacheCourse() {
        if(!NetworkUtils.isConnected()){
            callback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheCourse(new ResultCallback<CacheResponse<CourseEntity>>() {
            @Override
            public void onSuccess(CacheResponse<CourseEntity> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG,"获取科目信息成功！");
                    CourseService.getInstance().saveData(response.getData());
                    callback.requestDone();
                } else {
                    callback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                callback.tips(msg);
            }
        });
    }

    /**
     * 缓存年级信息
     */
    public void cacheGrade() {
        if(!NetworkUtils.isConnected()){
            callback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheGrade(new ResultCallback<CacheResponse<GradeEntity>>() {
            @Override
            public void onSuccess(CacheResponse<GradeEntity> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG,"获取年级信息成功！");
                    GradeService.getInstance().saveData(response.getData());
                    callback.requestDone();
                } else {
                    callback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                callback.tips(msg);
            }
        });
    }

    /**
     * 缓存班级信息
     */
    public void cacheClass() {
        if(!NetworkUtils.isConnected()){
            callback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheClass(new ResultCallback<CacheResponse<ClassesEntity>>() {
            @Override
            public void onSuccess(CacheResponse<ClassesEntity> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG,"获取班级信息成功！");
                    // Classes are not saved by this presenter. The data goes to cacheStus first,
                    // and only after that call returns is requestDone signalled.
                    callback.cacheStus(response.getData());
                    callback.requestDone();
                } else {
                    callback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                callback.tips(msg);
            }
        });
    }

    /**
     * 缓存部门信息
     */
    public void cacheDept() {
        if(!NetworkUtils.isConnected()){
            callback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheDept(new ResultCallback<CacheResponse<DeptEntity>>() {
            @Override
            public void onSuccess(CacheResponse<DeptEntity> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG,"获取部门信息成功！");
                    DeptService.getInstance().saveData(response.getData());
                    callback.requestDone();
                } else {
                    callback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                callback.tips(msg);
            }
        });
    }

    /**
     * 缓存社团信息
     */
    public void cacheGroup() {
        if(!NetworkUtils.isConnected()){
            callback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheGroup(new ResultCallback<CacheResponse<GroupEntity>>() {
            @Override
            public void onSuccess(CacheResponse<GroupEntity> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG,"获取社团信息成功！");
                    GroupService.getInstance().saveData(response.getData());
                    callback.requestDone();
                } else {
                    callback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                callback.tips(msg);
            }
        });
    }

    /**
     * 缓存老师信息
     */
    public void cacheTeacher() {
        if(!NetworkUtils.isConnected()){
            callback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheTeacher(new ResultCallback<CacheResponse<TeacherEntity>>() {
            @Override
            public void onSuccess(CacheResponse<TeacherEntity> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG,"获取老师信息成功！");
                    // Teachers are stored with saveTeachers rather than the saveData call used for
                    // semesters, courses, grades, departments and groups.
                    TeacherService.getInstance().saveTeachers(response.getData());
                    callback.requestDone();
                } else {
                    callback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                callback.tips(msg);
            }
        });
    }

    /**
     * 按照班级Id缓存学生信息
     */
    public void cacheStudent(final long classId) {
        if(!NetworkUtils.isConnected()){
            callback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        // classId is final so the anonymous callback can capture it. The stored students are keyed
        // by the id from this call, not by anything in the response.
        cacheMode.cacheStudent(classId, new ResultCallback<CacheResponse<StudentEntity>>() {
            @Override
            public void onSuccess(CacheResponse<StudentEntity> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG,"获取学生信息成功！");
                    // After saving, requestStuDone is signalled instead of requestDone, so student
                    // completions reach the callback through their own method.
                    StudentService.getInstance().saveData4ClassId(response.getData(), classId);
                    callback.requestStuDone();
                } else {
                    callback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                callback.tips(msg);
            }
        });
    }

    /**
     * 缓存工作台信息
     */
    public void cacheMenus(List<Integer> roleIds) {
        // roleIds is passed to the request unchanged. cacheRightCode handles it the same way.
        if(!NetworkUtils.isConnected()){
            callback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheMenus(roleIds, new ResultCallback<CacheResponse<WorkBeachEntity>>() {
            @Override
            public void onSuccess(CacheResponse<WorkBeachEntity> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG,"获取工作台信息成功！");
                    // Menus are stored with saveMenus before requestDone, following the same order
                    // as the entity flows.
                    MenusService.getInstance().saveMenus(response.getData());
                    callback.requestDone();
                } else {
                    callback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                callback.tips(msg);
            }
        });
    }

    /**
     * 缓存权限信息
     */
    public void cacheRightCode(List<Integer> roleIds) {
        if(!NetworkUtils.isConnected()){
            callback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheRightCode(roleIds, new ResultCallback<CacheResponse<String>>() {
            @Override
            public void onSuccess(CacheResponse<String> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG,"获取权限信息成功！");
                    // Rights arrive as a list of plain strings and are stored with saveRights
                    // before requestDone is signalled.
                    RightService.getInstance().saveRights(response.getData());
                    callback.requestDone();
                } else {
                    callback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                callback.tips(msg);
            }
        });
    }

    public void unSubscribe() {
        // The presenter keeps no request state of its own; this only delegates to the model's
        // unSubscribe.
        cacheMode.unSubscribe();
    }

}
