/*
 * Loads a student's growth manual, its self-evaluation icons and the term-date check, and
 * publishes each one through its own LiveData. getGrowthData stores the ids and publishes a
 * loading Result; the shared callback then turns the server answer into a Result state.
 * getSelfEvaluationStatus publishes the status list, then publishes it again each time Glide
 * delivers an icon. GrowthBiz is created lazily by getGrowthData or getUsableData, so one of those
 * must run before getSelfEvaluationStatus. LiveData.setValue must be called on the main thread.
 */
package net.allerex.school.growth.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.growth.bean.EvaluationStatusResponse;
import net.allerex.school.growth.bean.GrowthDetailsResponse;
import net.allerex.school.growth.bean.GrowthTermDateResponse;
import net.allerex.school.growth.data.GrowthBiz;

public class GrowthStudentViewModel extends ViewModel {
    /**
     * Holds the raw term-date response, or null when the request fails.
     */
    private MutableLiveData<GrowthTermDateResponse> isUsableLD = new MutableLiveData<>();
    private MutableLiveData<Result> mLiveData = new MutableLiveData<>();
    private MutableLiveData<List<EvaluationStatusResponse.EvaluationStatusInfo>> mEvaluationStatusLiveData = new MutableLiveData<>();
    private GrowthBiz mGrowthBiz;

    /**
     * The last ids passed to getGrowthData, reused by the no-argument reload; both stay 0 until
     * the first call.
     */
    private int growthId = 0;
    private int semesterId = 0;

    /**
     * Starts a fresh term-date request on every call but always returns the same LiveData
     * instance.
     */
    public MutableLiveData<GrowthTermDateResponse> isUsableDate(int semesterId){
        getUsableData(semesterId);

        return isUsableLD;
    }

    public MutableLiveData<Result> getLiveData() {
        return mLiveData;
    }

    public MutableLiveData<List<EvaluationStatusResponse.EvaluationStatusInfo>> getEvaluationStatusLiveData() {
        return mEvaluationStatusLiveData;
    }

    public void getGrowthData() {
        getGrowthData(growthId, semesterId);
    }

    /**
     * Publishes state 2 before sending so the view can show loading; the callback later replaces
     * it with state 0, 1 or 3.
     */
    public void getGrowthData(int growthId, int semesterId) {
        this.growthId = growthId;
        this.semesterId = semesterId;
        if (mGrowthBiz == null) {
            mGrowthBiz = new GrowthBiz();
        }
        Result result = new Result();
        result.state = 2;
        mLiveData.setValue(result);
        mGrowthBiz.getStudentGrowth(growthId, semesterId, mCallback);
    }

    /**
     * Maps a reply to a Result: the SUCCESS code with data gives state 3, SUCCESS with null data
     * gives 1, and any other code gives 0. Code and message are copied in every case, so a success
     * reply with no data yields state 1 with data left null.
     */
    private ResultCallback<GrowthDetailsResponse> mCallback = new ResultCallback<GrowthDetailsResponse>() {
        @Override
        public void onSuccess(GrowthDetailsResponse data) {
            Result result = new Result();
            result.code = data.getCode();
            result.meg = data.getMessage();
            if (data.getCode() == Code.SUCCESS) {
                if (data.data != null) {
                    result.data = data.data;
                    result.state = 3;
                } else {
                    result.state = 1;
                }
            } else {
                result.state = 0;
            }

            mLiveData.setValue(result);
        }

        @Override
        public void onError(String meg) {
            Result result = new Result();
            // 404 is set here rather than received, so it marks a failed request, not a server
            // code.
            result.code = 404;
            result.meg = meg;
            result.state = 0;
            mLiveData.setValue(result);
        }
    };

    //    下载图标
    private void downloadIcon(Context context, List<EvaluationStatusResponse.EvaluationStatusInfo> list) {
        // Publishes the list first with both drawables still null, so the view can lay out rows
        // before the icons arrive.
        mEvaluationStatusLiveData.setValue(list);
        // Each item starts two Glide loads, and each finished load publishes the same list again,
        // so n items give up to 2n+1 notifications; for example, 3 items give up to 7.
        for (EvaluationStatusResponse.EvaluationStatusInfo statusInfo : list) {
            final String picsummary = statusInfo.picsummary;
            String picsummary1 = statusInfo.picsummary1;
            Glide.with(context).asDrawable().load(picsummary).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // Changes the shared item in place, so observers receive the same list object
                    // again, not a new one.
                    statusInfo.drawable = resource;
                    mEvaluationStatusLiveData.setValue(list);
                }
            });
            Glide.with(context).asDrawable().load(picsummary1).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    statusInfo.drawable1 = resource;
                    mEvaluationStatusLiveData.setValue(list);
                }
            });
        }
    }

    /**
     * A non-empty list goes through downloadIcon, empty or null data publishes an empty list, and
     * a non-success code or a failure publishes null, so observers can tell no items from a failed
     * request.
     */
    public void getSelfEvaluationStatus(Context context, int sid) {
        mGrowthBiz.getSelfEvaluationStatus(sid, new ResultCallback<EvaluationStatusResponse>() {
            @Override
            public void onSuccess(EvaluationStatusResponse data) {
                if (data.getCode() == Code.SUCCESS) {
                    if (data.data != null && data.data.size() > 0) {
                        downloadIcon(context, data.data);
                    }else{
                        mEvaluationStatusLiveData.setValue(new ArrayList<EvaluationStatusResponse.EvaluationStatusInfo>());
                    }
                } else {
                    mEvaluationStatusLiveData.setValue(null);
                }
            }

            @Override
            public void onError(String meg) {
                mEvaluationStatusLiveData.setValue(null);
            }
        });
    }


    /**
     * Publishes the response as received, even when its code is not success; only a request error
     * publishes null.
     */
    public void getUsableData(int semesterid){
        if (mGrowthBiz == null) {
            mGrowthBiz = new GrowthBiz();
        }
        mGrowthBiz.getTermDateByExist(semesterid, new ResultCallback<GrowthTermDateResponse>() {
            @Override
            public void onSuccess(GrowthTermDateResponse data) {
                isUsableLD.setValue(data);
            }

            @Override
            public void onError(String meg) {
                isUsableLD.setValue(null);
            }
        });
    }




    /**
     * State and code describe the last growth request; data is set only for state 3.
     */
    public static class Result {
        public int code;
        public int state;//0  失败  1 没数据  2 正在获取数据 3  有数据
        public String meg;
        public GrowthDetailsResponse.GrowthDetailsBean data;
    }
}
