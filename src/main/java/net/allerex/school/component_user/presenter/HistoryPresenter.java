/*
 * Loads the account history for the semester the view reports, then shows either the list or the
 * server's message. When offline it shows a tip and skips the request.
 */
package net.allerex.school.component_user.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.data.response.HistoryResponse;
import net.allerex.school.component_user.model.AccountModeImpl;
import net.allerex.school.component_user.model.IAccountModel;
import net.allerex.school.component_user.view.IHistoryView;

public class HistoryPresenter extends BasePresenter<IHistoryView> {

    private IAccountModel accountModel;
    private Context context;
    public HistoryPresenter(Context context) {
        this.context=context;
        accountModel = new AccountModeImpl();
    }

    /**
     * One callback is shared by every getHistoryList call. Both of its paths return early when no
     * view is attached, so a reply that arrives after the view is gone is dropped.
     */
    ResultCallback<HistoryResponse> historyCallback = new ResultCallback<HistoryResponse>() {
        @Override
        public void onSuccess(HistoryResponse response) {
            if (getView() == null) return;
            if (response.getCode() == Code.SUCCESS) {
                getView().showHistoryList(response.getData());
            } else {
                getView().tips(response.getMessage());
            }
        }

        @Override
        public void onError(String errorCode) {
            if (getView() == null) return;
            getView().tips(errorCode);
        }
    };

    public void getHistoryList() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
        } else {
            getView().loading();
            // The request starts only after loading is shown, and the view's semester id is read
            // at call time.
            accountModel.getHistory(getView().getSemesterId(), historyCallback);
        }
    }
}
