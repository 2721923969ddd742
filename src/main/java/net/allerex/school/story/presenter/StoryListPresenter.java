/*
 * Connects the story list screen to the network. Each public method checks connectivity and shows
 * the no-network string as a tip when offline. Otherwise it reads request values from the attached
 * view and hands them to a model together with a callback that writes the result back to that
 * view. The story list and favourite list share storyCallback, so both end in showStoryList.
 * Recommendations, deletion and subjects each have their own view method. Every callback ignores a
 * response that arrives after the view has detached, and shows the server message as a tip when
 * the code is not Code.SUCCESS.
 */
package net.allerex.school.story.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.story.R;
import net.allerex.school.story.data.response.StoryResponse;
import net.allerex.school.story.data.response.StorySubjectResponse;
import net.allerex.school.story.model.IStoryListModel;
import net.allerex.school.story.model.ISubjectStoryModel;
import net.allerex.school.story.model.StoryModelImpl;
import net.allerex.school.story.model.SubjectStoryModelImpl;
import net.allerex.school.story.view.IStoryListView;

public class StoryListPresenter extends BasePresenter<IStoryListView> {

    /**
     * Kept for the no-network string and for building the models, which also take it.
     */
    private Context context;

    private IStoryListModel storyListModel;


    public StoryListPresenter(Context context){

        this.context = context;

        // Built once in the constructor; all story list, recommendation, favourite and delete
        // requests share this one model.
        storyListModel = new StoryModelImpl(context);

    }

    /**
     * Used by both getStoryList and getFavStoryList, so the view cannot tell from showStoryList
     * which of the two requests produced the data.
     */
    ResultCallback<StoryResponse> storyCallback = new ResultCallback<StoryResponse>() {
        @Override
        public void onSuccess(StoryResponse storyBaseList) {

            if(getView() == null)return;

            if(storyBaseList.getCode() == Code.SUCCESS){

                getView().showStoryList(storyBaseList.getData());

            }else {

                getView().tips(storyBaseList.getMessage());

            }

        }

        @Override
        public void onError(String msg) {

            if(getView() == null)return;
            getView().tips(msg);

        }
    };

    /**
     * Goes through the same getStoryList model call as the ordinary list, with different
     * parameters; only this callback routes the data to showRecommendList instead of
     * showStoryList.
     */
    ResultCallback<StoryResponse> recommendCallback = new ResultCallback<StoryResponse>() {
        @Override
        public void onSuccess(StoryResponse storyBaseList) {

            if(getView() == null)return;

            if(storyBaseList.getCode() == Code.SUCCESS){

                getView().showRecommendList(storyBaseList.getData());

            }else {

                getView().tips(storyBaseList.getMessage());

            }

        }

        @Override
        public void onError(String msg) {

            if(getView() == null)return;
            getView().tips(msg);

        }
    };

    /**
     * Success carries no data, so the view only learns that the deletion went through and must
     * refresh itself if needed.
     */
    ResultCallback<BaseBean> delStoryCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean bean) {

            if(getView() == null)return;

            if(bean.getCode() == Code.SUCCESS){

                getView().delSuccess();

            }else {

                getView().tips(bean.getMessage());

            }

        }

        @Override
        public void onError(String msg) {

            if(getView() == null)return;
            getView().tips(msg);

        }
    };


    public void getStoryList(){

        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }
        getView().loading();

        // The parameters are read from the view at call time, so the view must have them ready
        // before this method runs.
        storyListModel.getStoryList(getView().getStoryParam(),storyCallback);


    }

    public void getRecommendStoryList(){

        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }
        getView().loading();

        // Same model method as getStoryList; only getRecommendParam and the callback differ.
        storyListModel.getStoryList(getView().getRecommendParam(),recommendCallback);


    }

    public void getFavStoryList(){

        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }
        getView().loading();

        // Reuses getStoryParam, the same parameters as the ordinary list, but calls the model's
        // favourite endpoint.
        storyListModel.favStoryList(getView().getStoryParam(),storyCallback);

    }


    /**
     * 删除我的宝贝
     * */
    public void deleteMyStory() {

        // Unlike the list requests, no loading state is shown before deleting; the outcome arrives
        // only as delSuccess or a tip.
        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }

        storyListModel.delStory(getView().getStoryId(),delStoryCallback);

    }

    /**
     * 获取专题列表
     * */
    public void getSubjectList(){

        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }
        getView().loading();

        // A new subject model is created on every call instead of being kept in a field like
        // storyListModel.
        ISubjectStoryModel model = new SubjectStoryModelImpl(context);
        // Page 1, size 20, ordered by publishTime are fixed here, so this always fetches the same
        // first page whatever the view holds.
        model.getSubjectList(1, 20, "publishTime", new ResultCallback<StorySubjectResponse>() {
            @Override
            public void onSuccess(StorySubjectResponse storyBaseList) {
                if (getView() == null) return;
                if (storyBaseList.getCode() == Code.SUCCESS) {
                    getView().showSubjectList(storyBaseList.getData());
                } else {
                    getView().tips(storyBaseList.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() == null) return;
                getView().tips(msg);
            }
        });

    }



}
