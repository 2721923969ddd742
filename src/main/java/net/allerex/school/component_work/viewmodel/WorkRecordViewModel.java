/*
 * Loads a teacher's work records page by page from two sources, the current ("today") list and the
 * past ("bygone") list. Requests are filtered by the selected date and the optional class, and the
 * merged result is published as a WorkRecordResult. Each load fetches the next today page, then
 * the next bygone page, and joins their records. Once today reports no further page, append goes
 * straight to bygone. Each source keeps its own page number and has-next flag, advanced from the
 * server's current field; a refresh, a date change or a class change resets both to page 1.
 */
package net.allerex.school.component_work.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.component_work.bean.WorkInfo;
import net.allerex.school.component_work.bean.response.WorkRecordResponse;
import net.allerex.school.component_work.data.WorkForTeacherBiz;

public class WorkRecordViewModel extends ViewModel {
    private MutableLiveData<WorkRecordResult> mLiveData = new MutableLiveData<>();
    private WorkForTeacherBiz biz = new WorkForTeacherBiz();
    /**
     * setResult overwrites and re-publishes this single object, so getLiveData must be called
     * before any load.
     */
    private WorkRecordResult mResult;
    private String selectedDate;
    private boolean todayNext =true;
    private boolean bygoneNext = true;                          //往期数据
    /**
     * Next page to request, taken from the server's reply rather than counted locally.
     */
    private int todayPage = 1;                                  //当前数据的页码
    private int bygonePage = 1;                                 //往期数据的页码
    /**
     * Sent as the page size in both today and bygone requests.
     */
    private static final int PAGE_SIZE = 8;
    private ClassesEntity mClassesEntity;

    /**
     * Each call replaces the result object, so observers receive a new instance after it.
     */
    public MutableLiveData<WorkRecordResult> getLiveData() {
        mResult = new WorkRecordResult();
        return mLiveData;
    }

    public void onDateChange(String selectedDate) {
        this.selectedDate = selectedDate;
        loadDataToday(true);
    }

    public void onClassChange(ClassesEntity classesEntity) {
        this.mClassesEntity = classesEntity;
        loadDataToday(true);
    }

    public void append() {
        loadDataToday(false);
    }

    public void refresh(){
        loadDataToday(true);
    }

    /**
     * A refresh restarts today at page 1; an append with today exhausted skips to bygone with a
     * null today page.
     */
    private void loadDataToday(boolean isRefresh){
        if (isRefresh) {
            todayNext = true;
            todayPage = 1;
        } else {
            if (!todayNext) {
                loadDataBygone(isRefresh,null);
                return;
            }
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("current",todayPage);
        jsonObject.addProperty("size",PAGE_SIZE);
        jsonObject.addProperty("inputtime",selectedDate);
        if (mClassesEntity != null)
            jsonObject.addProperty("classid",mClassesEntity.getId());
        biz.getRecordForTeacher(jsonObject, new ResultCallback<WorkRecordResponse>() {
            @Override
            public void onSuccess(WorkRecordResponse data) {
                if (data.getCode()==Code.SUCCESS && data.getData() != null){
                    todayNext = data.getData().next;
                    // The next request asks for the server's current page plus one, e.g. current 2
                    // gives 3.
                    todayPage = data.getData().current+1;
                    // The today page is carried into the bygone load so both can be merged into
                    // one result.
                    loadDataBygone(isRefresh,data.getData());
                }else {
                    // Any failure reports code -1 with next true and no list.
                    setResult(isRefresh,true,-1,"无法获取数据",null);
                }
            }

            @Override
            public void onError(String message) {
                setResult(isRefresh,true,-1,"无法获取数据",null);
            }
        });
    }

    /**
     * A null today page means today was exhausted or skipped; only bygone records are then merged.
     */
    private void loadDataBygone(boolean isRefresh,WorkRecordResponse.WorkPageBean TodayWorkPage){
        if (isRefresh) {
            bygonePage = 1;
            bygoneNext = true;
        } else if(!bygoneNext){
            integrateData(isRefresh,TodayWorkPage,null);
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("current",bygonePage);
        jsonObject.addProperty("size",PAGE_SIZE);
        jsonObject.addProperty("inputtime",selectedDate);
        if (mClassesEntity != null)
            jsonObject.addProperty("classid",mClassesEntity.getId());
        biz.getRecordForBygone(jsonObject, new ResultCallback<WorkRecordResponse>() {
            @Override
            public void onSuccess(WorkRecordResponse data) {
                if (data.getCode()==Code.SUCCESS && data.getData() != null){
                    bygoneNext = data.getData().next;
                    bygonePage = data.getData().current + 1;
                    integrateData(isRefresh,TodayWorkPage,data.getData());
                }else {
                    setResult(isRefresh,true,-1,"无法获取数据",null);
                }
            }

            @Override
            public void onError(String message) {
                setResult(isRefresh,true,-1,"无法获取数据",null);
            }
        });
    }

    private void integrateData(boolean isRefresh,WorkRecordResponse.WorkPageBean todayWorkPage,WorkRecordResponse.WorkPageBean bygoneWorkPage){
        // A page counts as having data when its size field is above zero; records lists may still
        // be null and are skipped.
        if ((todayWorkPage != null && todayWorkPage.size > 0) || (bygoneWorkPage != null && bygoneWorkPage.size > 0)){
            List<WorkInfo> mList = new ArrayList<>();
            if (todayWorkPage != null && todayWorkPage.records != null){
                mList.addAll(todayWorkPage.records);
            }
            if (bygoneWorkPage != null && bygoneWorkPage.records != null){
                mList.addAll(bygoneWorkPage.records);
            }
            // More data remains when either source reports a further page.
            setResult(isRefresh,((todayWorkPage ==null?false:todayWorkPage.next))||((bygoneWorkPage==null?false:bygoneWorkPage.next)),0,"",mList);
        }else{
            // Both sources empty gives code -1, next false and no list.
            setResult(isRefresh,false, -1, "没有更多数据了",null);
        }
    }


    /**
     * Uses setValue, which the architecture library allows only on the main thread.
     */
    private void setResult(boolean isRefresh,boolean next ,int code, String message, List<WorkInfo> workList) {
        mResult.isRefresh = isRefresh;
        mResult.code = code;
        mResult.workList = workList;
        mResult.message = message;
        mResult.next = next;
        mLiveData.setValue(mResult);
    }

    /**
     * code is 0 on success and -1 otherwise; isRefresh tells the observer whether to replace or
     * extend its list.
     */
    public static class WorkRecordResult {
        public int code;
        public boolean next;
        public boolean isRefresh;
        public String message;
        public List<WorkInfo> workList;
    }
}
