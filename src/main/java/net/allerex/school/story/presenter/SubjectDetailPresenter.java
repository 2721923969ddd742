/*
 * Loads story data for a detail screen and hands the result to its view. loadStoryInfo checks
 * connectivity, puts the view into its loading state and asks the model for stories using the
 * view's own parameters. The answer comes back through storyCallback, which shows the data when
 * the code is Code.SUCCESS and shows a message otherwise. unSubscribe forwards to the model.
 */
package net.allerex.school.story.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.story.R;
import net.allerex.school.story.data.response.StoryResponse;
import net.allerex.school.story.model.IStoryListModel;
import net.allerex.school.story.model.StoryModelImpl;
import net.allerex.school.story.view.ISubjectDetailView;

/**
 * 故事详情
 */
public class SubjectDetailPresenter extends BasePresenter<ISubjectDetailView> {
    private String tag = SubjectDetailPresenter.class.getSimpleName();

    private Context context;
    IStoryListModel storyModel;

    public SubjectDetailPresenter(Context context) {
        this.context = context;
        // The model is built from the same context, so one presenter owns one model for its
        // lifetime.
        storyModel = new StoryModelImpl(context);
    }

    public void loadStoryInfo() {
        // With no connection the request is never made and loading() is not called, so the view
        // only gets the no-network tip.
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        // storyCallback is an instance field, and field initializers run before the constructor
        // body, so it is already set when this call passes it.
        storyModel.getStoryList(getView().getStoryParam(), storyCallback);
    }

    ResultCallback<StoryResponse> storyCallback = new ResultCallback<StoryResponse>() {
        @Override
        public void onSuccess(StoryResponse storyResponse) {
            // The response can arrive after the view has gone, so every callback checks getView()
            // before touching it.
            if (getView() == null) return;
            // Only Code.SUCCESS shows data; any other code shows the server's message through
            // tips.
            if (storyResponse.getCode() == Code.SUCCESS)
                getView().showStoryInfo(storyResponse.getData());
            else
                getView().tips(storyResponse.getMessage());
        }

        @Override
        public void onError(String str) {
            if (getView() == null) return;
            getView().tips(str);
        }
    };

    public void unSubscribe() {
        storyModel.unSubscribe();
    }
}
