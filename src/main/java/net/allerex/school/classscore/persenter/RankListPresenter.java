/*
 * Loads today's class ranking. When connected it sets the view's loading state and sends the
 * view's request body through ClassscoreModel.getRankList. On a success code it passes the
 * RankEntity list to showRankList, and otherwise it passes the message to tips. When offline it
 * only shows a toast.
 */
package net.allerex.school.classscore.persenter;

import android.content.Context;

import net.allerex.school.classscore.R;
import net.allerex.school.classscore.date.resposne.RankingListResponse;
import net.allerex.school.classscore.model.ClassscoreModel;
import net.allerex.school.classscore.view.IRankListView;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.view.AppToast;

public class RankListPresenter extends BasePresenter<IRankListView> {
    private ClassscoreModel model;
    private Context context;

    public RankListPresenter(Context context) {
        this.context = context;
        model = new ClassscoreModel(context);
    }

    public void getRankList() {
        if (NetworkUtils.isConnected()) {
            // getView() is dereferenced here without a check, so getRankList needs a view attached
            // at call time.
            getView().loading();
            model.getRankList(getView().getRankparam(), new ResultCallback<RankingListResponse>() {


                @Override
                public void onSuccess(RankingListResponse rankingListResponse) {
                    // Checked again inside the callback because the reply is delivered later, when
                    // the view may have gone.
                    if (getView() == null) {
                        return;
                    }
                    if (rankingListResponse.getCode() == Code.SUCCESS) {
                        // The list is passed as received, with no null or empty check, so showing
                        // an empty ranking is left to the view.
                        getView().showRankList(rankingListResponse.data);
                    } else {
                        getView().tips(rankingListResponse.getMessage());
                    }
                }

                @Override
                public void onError(String msg) {
                    if (getView() == null) {
                        return;
                    }
                    getView().tips(msg);
                }
            });
        }else{
            AppToast.showToast(R.string.basic_no_net);
        }
    }
}
