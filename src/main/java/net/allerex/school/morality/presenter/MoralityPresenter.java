/*
 * Drives the morality screen's requests between an IMoralityView and the model. Each public action
 * first checks connectivity and, when offline, shows the no-network text as a tip and stops.
 * Otherwise it takes the request input from the view (getRid, getScoreType or addScoreParam) and
 * asks the model. Every callback returns early when getView() is null. On a success code it sends
 * the data to the matching show method, and on any other code it shows the server's message as a
 * tip; onError shows its message the same way.
 */
package net.allerex.school.morality.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.morality.R;
import net.allerex.school.morality.data.response.CheckPermission;
import net.allerex.school.morality.data.response.ScoreGradeResponse;
import net.allerex.school.morality.data.response.ScoreRulesResponse;
import net.allerex.school.morality.model.IMoralityMode;
import net.allerex.school.morality.model.MoralityModeImpl;
import net.allerex.school.morality.view.IMoralityView;

public class MoralityPresenter extends BasePresenter<IMoralityView> {
    private IMoralityMode moralityMode;
    private Context context;
    /**
     * The context is kept only for reading the no-network string, and the model is created here
     * and owned by this presenter.
     */
    public MoralityPresenter(Context context) {
        this.context = context;
        moralityMode = new MoralityModeImpl();
    }

    /**
     * Must be called while a view is attached, since both the offline branch and the request input
     * use getView() without a null check.
     */
    public void checkPersimisson() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        moralityMode.checkPermission(getView().getRid(), permissionCallback);
    }

    ResultCallback<CheckPermission> permissionCallback = new ResultCallback<CheckPermission>() {
        @Override
        public void onSuccess(CheckPermission bean) {
            if (getView() == null) return;
            // A success code passes the server's boolean on, the no-right code maps to false
            // instead of a tip, and any other code shows the message.
            if (bean.getCode() == Code.SUCCESS)
                getView().showPermission(bean.data);
            // Code 1301 means no permission
            else if (bean.getCode() == Code.MORALITY_NO_RIGHT) getView().showPermission(false);
            else getView().tips(bean.getMessage());
        }

        @Override
        public void onError(String message) {
            if (getView() == null) return;
            getView().tips(message);
        }
    };

    public void getGrade() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        moralityMode.getGrade(gradeCallback);
    }

    public void getScoreType() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        // The rules request body comes from the view; a success code hands the page's records to
        // showScoreType.
        moralityMode.getScoreRules(getView().getScoreType(), new ResultCallback<ScoreRulesResponse>() {
            @Override
            public void onSuccess(ScoreRulesResponse bean) {
                if (getView() == null) return;
                if (bean.getCode() == Code.SUCCESS)
                    getView().showScoreType(bean.getData().getRecords());
                else getView().tips(bean.getMessage());
            }

            @Override
            public void onError(String message) {
                if (getView() == null) return;
                getView().tips(message);
            }
        });
    }

    ResultCallback<ScoreGradeResponse> gradeCallback = new ResultCallback<ScoreGradeResponse>() {
        @Override
        public void onSuccess(ScoreGradeResponse bean) {
            if (getView() == null) return;
            if (bean.getCode() == Code.SUCCESS)
                getView().showGradeList(bean.getData());
            else getView().tips(bean.getMessage());
        }

        @Override
        public void onError(String message) {
            if (getView() == null) return;
            getView().tips(message);

        }
    };

    /**
     * Shows the loading state before sending; afterwards the callback either reports addSuccess on
     * a success code or shows a tip.
     */
    public void addScore() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        moralityMode.addScore(getView().addScoreParam(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (getView() == null) {
                    return;
                }
                if (bean.getCode() == Code.SUCCESS) getView().addSuccess();
                else getView().tips(bean.getMessage());
            }

            @Override
            public void onError(String message) {
                if (getView() == null) {
                    return;
                }
                getView().tips(message);

            }
        });

    }

    /**
     * Passes through to the model, which unsubscribes its network helper from the requests it
     * started.
     */
    public void unSubscribe() {
        moralityMode.unSubscribe();
    }
}
