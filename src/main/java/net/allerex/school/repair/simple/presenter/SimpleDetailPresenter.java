/*
 * Backs the repair detail screen with two requests: getLogList pages through the status log of a
 * repair, and wxAction sends an operation built by the view. Both first check connectivity and
 * show the no-network tip when offline. Results reach the view only while it is attached, and only
 * a code of Code.SUCCESS counts as success.
 */
package net.allerex.school.repair.simple.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.repair.R;
import net.allerex.school.repair.data.response.SimpleLogListResponse;
import net.allerex.school.repair.simple.model.ISimpleModel;
import net.allerex.school.repair.simple.model.SimpleModelImpl;
import net.allerex.school.repair.simple.view.IDetailView;

public class SimpleDetailPresenter extends BasePresenter<IDetailView> {

    private Context context;
    private ISimpleModel simpleModel;

    public SimpleDetailPresenter(Context context) {
        this.context = context;
        simpleModel = new SimpleModelImpl();
    }

    public void getLogList() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        // Id, page size and current page are read from the view on each call, so paging state
        // lives in the view and advances when getCurrent changes between calls.
        simpleModel.logList(getView().getId(), getView().getSize(), getView().getCurrent(), new ResultCallback<SimpleLogListResponse>() {
            @Override
            public void onSuccess(SimpleLogListResponse object) {
                if (getView() == null) return;
                if (object.getCode() == Code.SUCCESS) {
                    // A successful response with null data shows nothing and raises no tip;
                    // otherwise only the records list is passed on.
                    if (object.getData() != null)
                        getView().showLogList(object.getData().getRecords());
                } else
                    getView().tips(object.getMessage());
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

        // Unlike getLogList, no loading state is shown before the operation request.
        simpleModel.operation(getView().getWxParam(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean object) {
                if (getView() == null) return;
                if (object.getCode() == Code.SUCCESS) {
                    getView().showWxResult(true);
                } else {
                    // A non-success code reports false to the view and then shows the server
                    // message; a transport error only shows the tip and never calls showWxResult.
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
