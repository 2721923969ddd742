/*
 * Backs the repair list screen: getList fetches repairs using the query the view builds, and
 * wxAction sends an operation and reports whether it succeeded. Each method checks connectivity
 * first and shows the no-network tip instead of requesting. Callbacks ignore results once the view
 * is gone and treat only Code.SUCCESS as success.
 */
package net.allerex.school.repair.simple.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.repair.R;
import net.allerex.school.repair.data.response.SimpleRepairListResponse;
import net.allerex.school.repair.simple.model.ISimpleModel;
import net.allerex.school.repair.simple.model.SimpleModelImpl;
import net.allerex.school.repair.simple.view.ISimpleListView;

public class SimpleListPresenter extends BasePresenter<ISimpleListView> {

    private Context context;
    private ISimpleModel simpleModel;

    public SimpleListPresenter(Context context) {
        this.context = context;
        simpleModel = new SimpleModelImpl();
    }

    public void getList() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }

        getView().loading();
        // The list query comes from getListParam at call time, so any paging or filter state is
        // held by the view.
        simpleModel.getRepairList(getView().getListParam(), new ResultCallback<SimpleRepairListResponse>() {
            @Override
            public void onSuccess(SimpleRepairListResponse object) {
                if (getView() == null) return;
                if (object.getCode() == Code.SUCCESS) {
                    // The data payload goes to the view unchanged, including null if the server
                    // sends none.
                    getView().showRepairList(object.getData());
                } else {
                    getView().tips(object.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                if (getView() == null) return;
                getView().tips(message);
            }
        });
    }

    public void wxAction() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }

        // No loading indicator is shown here; on a non-success code the view gets false before the
        // message tip, while onError only shows the tip.
        simpleModel.operation(getView().getWxParam(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean object) {
                if (getView() == null) return;
                if (object.getCode() == Code.SUCCESS) {
                    getView().showWxResult(true);
                } else {
                    getView().showWxResult(false);
                    getView().tips(object.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                if (getView() == null) return;
                getView().tips(message);
            }
        });
    }
}
