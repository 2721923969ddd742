/*
 * Drives the scoring screen with three independent requests through one ClassscoreModel: the list
 * of scoring types, the list of scoring methods and the submission of a score. Each public method
 * checks connectivity and reads its request body from the view. On reply it shows the data or
 * calls addSuccess when the code equals Code.SUCCESS, and otherwise shows a tip; when offline it
 * shows a toast. The methods share no state besides the model, so their calls may overlap and
 * replies may return in any order.
 */
package net.allerex.school.classscore.persenter;

import android.content.Context;

import net.allerex.school.classscore.R;
import net.allerex.school.classscore.date.resposne.ScoringMethodListResponse;
import net.allerex.school.classscore.date.resposne.ScoringTypeListResponse;
import net.allerex.school.classscore.model.ClassscoreModel;
import net.allerex.school.classscore.view.IDyzrScoreView;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.view.AppToast;

public class DyzrScorePreseneter extends BasePresenter<IDyzrScoreView> {
    private ClassscoreModel model;
    private Context context;

    public DyzrScorePreseneter(Context context) {
        this.context = context;
        model = new ClassscoreModel(context);
    }

    /**
     * Does not call loading() before sending, so fetching the method list gives the view no
     * loading state.
     */
    public void getScoringMethodList() {
        if (NetworkUtils.isConnected()) {
            model.getScoringMethodList(getView().getMethodParam(), new ResultCallback<ScoringMethodListResponse>() {


                @Override
                public void onSuccess(ScoringMethodListResponse scoringMethodListResponse) {
                    if (getView() == null) {
                        return;
                    }
                    if (scoringMethodListResponse.getCode() == Code.SUCCESS) {
                        getView().showScoreMethodList(scoringMethodListResponse.data);
                    } else {
                        getView().tips(scoringMethodListResponse.getMessage());
                    }
                }

                @Override
                public void onError(String msg) {
                    // This is the same detached-view guard as the other callbacks, written as a
                    // single guarded statement.
                    if (getView() != null)
                        getView().tips(msg);
                }
            });
        } else {
            AppToast.showToast(R.string.basic_no_net);
        }
    }

    /**
     * Follows the same flow as DyzrPublishPersenter.addScore with this screen's view. After a
     * successful add this presenter reloads neither list; the view only gets addSuccess.
     */
    public void addScore() {
        if (NetworkUtils.isConnected()) {
            model.addScore(getView().addScoreParam(), new ResultCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    if (getView() == null) {
                        return;
                    }
                    if (baseBean.getCode() == Code.SUCCESS) {
                        getView().addSuccess();
                    } else {
                        getView().tips(baseBean.getMessage());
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
        } else {
            AppToast.showToast(R.string.basic_no_net);
        }
    }

    public void getScoringType() {
        if (NetworkUtils.isConnected()) {
            // Of the three requests in this class, only this one calls loading() first.
            getView().loading();
            // The body comes from getScorTypeParam, a different view method from getMethodParam,
            // so the two lists can be requested with different bodies.
            model.getScoringTypeList(getView().getScorTypeParam(), new ResultCallback<ScoringTypeListResponse>() {


                @Override
                public void onSuccess(ScoringTypeListResponse scoringTypeListResponse) {
                    if (getView() == null) {
                        return;
                    }
                    if (scoringTypeListResponse.getCode() == Code.SUCCESS) {
                        getView().showScoreType(scoringTypeListResponse.data);
                    } else {
                        getView().tips(scoringTypeListResponse.getMessage());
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
        } else {
            AppToast.showToast(R.string.basic_no_net);
        }
    }
}
