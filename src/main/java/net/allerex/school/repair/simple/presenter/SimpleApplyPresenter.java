/*
 * Drives the repair application screen: getTypes loads the repair types into the view, and
 * publishRepair submits the form the view builds. Both follow the same path: stop with a
 * no-network tip when offline, otherwise show loading, call the model and route the response to
 * the view. A response counts as success only when its code equals Code.SUCCESS; any other code,
 * or a transport error, ends as a tip carrying the message.
 */
package net.allerex.school.repair.simple.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.repair.R;
import net.allerex.school.repair.data.response.SimpleTypeResponse;
import net.allerex.school.repair.simple.model.ISimpleModel;
import net.allerex.school.repair.simple.model.SimpleModelImpl;
import net.allerex.school.repair.simple.view.IApplyView;

public class SimpleApplyPresenter extends BasePresenter<IApplyView> {

    private Context context;
    private ISimpleModel simpleModel;

    /**
     * Each presenter builds its own SimpleModelImpl, so its requests run on a model not shared
     * with other screens.
     */
    public SimpleApplyPresenter(Context context) {
        this.context = context;
        simpleModel = new SimpleModelImpl();
    }

    public void getTypes() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        simpleModel.getRepairType(new ResultCallback<SimpleTypeResponse>() {
            @Override
            public void onSuccess(SimpleTypeResponse object) {
                // The view may detach while the request is in flight, so every callback drops the
                // result when getView() is null.
                if (getView() == null) return;
                if (object.getCode() == Code.SUCCESS) {
                    getView().showType(object.getData());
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

    public void publishRepair() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }

        getView().loading();
        // The request body is taken from the view at call time, so the form must be filled before
        // publishRepair is invoked.
        simpleModel.publishRepair(getView().getRepairParam(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean object) {
                if (getView() == null) return;
                if (object.getCode() == Code.SUCCESS) {
                    getView().publishSuccess();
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
}
