/*
 * Fetches statistics for the statistics screen. getStatisticsInfo checks connectivity, shows
 * loading and then queries the statistics model with the view's parameters. An inline callback
 * shows the data or the server message. The model is created on the first call and reused after
 * that, rather than in the constructor as the other presenters do.
 */
package net.allerex.school.story.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.story.R;
import net.allerex.school.story.data.response.StoryStatisResponse;
import net.allerex.school.story.model.IStatisticsModel;
import net.allerex.school.story.model.StatisticsModelImpl;
import net.allerex.school.story.view.IStoryStatisticsView;

public class StoryStatisticsPresenter extends BasePresenter<IStoryStatisticsView> {

    private Context context;
    /**
     * Stays null until the first online getStatisticsInfo call.
     */
    IStatisticsModel statisticsModel;

    public StoryStatisticsPresenter(Context context) {
        this.context = context;
    }

    public void getStatisticsInfo() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        // Created only after the connectivity check passes, so an offline call never builds the
        // model.
        if (statisticsModel == null)
            statisticsModel = new StatisticsModelImpl(context);
        // A new anonymous callback is made per call; each checks for a detached view before
        // touching it.
        statisticsModel.getStatisList(getView().getParam(), new ResultCallback<StoryStatisResponse>() {

            @Override
            public void onSuccess(StoryStatisResponse result) {
                if (getView() == null) return;
                if (result.getCode() == Code.SUCCESS) {
                    getView().showStatis(result.getData());
                } else {
                    getView().tips(result.getMessage());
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
