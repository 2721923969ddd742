/*
 * Holds course and class lists as LiveData for the homework publishing screen and fills them from
 * WorkBiz requests. Each getter starts a new request before handing back its LiveData, so an
 * observer first sees any earlier value and then the fresh list. A response is published only when
 * its code is Code.SUCCESS and CollUtils.isNull rejects its data. On the main thread the value is
 * set directly, and from any other thread it is posted.
 */
package net.allerex.school.homework.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Looper;

import java.util.List;

import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.homework.bean.response.ClassesResponse;
import net.allerex.school.homework.bean.response.CouseResponse;
import net.allerex.school.homework.data.WorkBiz;

public class WorkPublishViewModel extends ViewModel {
    /**
     * Each LiveData object lives as long as the ViewModel; requests replace its value, never the
     * object itself.
     */
    private MutableLiveData<List<CourseEntity>> mCourseLiveData = new MutableLiveData<>();
    private MutableLiveData<List<ClassesEntity>> mClassesLiveData = new MutableLiveData<>();
    private WorkBiz biz = new WorkBiz();


    /**
     * Calling this twice starts two course requests, and both success callbacks write to the same
     * LiveData.
     */
    public MutableLiveData<List<CourseEntity>> getCourseLiveData() {
        toGetCourses();
        return mCourseLiveData;
    }

    public MutableLiveData<List<ClassesEntity>> getClassesLiveData() {
        toGetClasses();
        return mClassesLiveData;
    }

    public void toGetCourses() {
        biz.getCourse(new ResultCallback<CouseResponse>() {
            @Override
            public void onSuccess(CouseResponse response) {
                if (response.getCode() == Code.SUCCESS && !CollUtils.isNull(response.data)) {
                    // setValue is only allowed on the main thread, so the callback thread is
                    // checked and postValue is used from anywhere else.
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        mCourseLiveData.setValue(response.data);
                    } else {
                        mCourseLiveData.postValue(response.data);
                    }
                }
            }

            // Failures publish nothing, so the LiveData keeps whatever value it already had.
            @Override
            public void onError(String s) {
            }
        });
    }


    public void toGetClasses() {
        biz.getClasses(new ResultCallback<ClassesResponse>() {
            @Override
            public void onSuccess(ClassesResponse response) {
                if (response.getCode() == Code.SUCCESS && !CollUtils.isNull(response.data)) {
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        mClassesLiveData.setValue(response.data);
                    } else {
                        mClassesLiveData.postValue(response.data);
                    }
                }
            }

            @Override
            public void onError(String s) {
            }
        });
    }


}
