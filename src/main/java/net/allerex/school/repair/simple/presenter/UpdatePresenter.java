/*
 * Drives the edit screen for an existing repair: getTypes fills the type choices, and update sends
 * the edited form from the view. Each call returns early with the no-network tip when offline;
 * otherwise it shows loading and waits for the model callback. Only Code.SUCCESS leads to showType
 * or updateSuccess; other codes and errors become tips, and nothing reaches a detached view.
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
import net.allerex.school.repair.simple.view.IUpdateView;

public class UpdatePresenter extends BasePresenter<IUpdateView> {

    private Context context;
    private ISimpleModel simpleModel;

    public UpdatePresenter(Context context) {
        this.context = context;
        simpleModel = new SimpleModelImpl();
    }

    public void getTypes() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        // Runs the same getRepairType request as the apply screen, so both screens draw their type
        // choices from one source.
        simpleModel.getRepairType(new ResultCallback<SimpleTypeResponse>() {
            @Override
            public void onSuccess(SimpleTypeResponse object) {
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

    public void update() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }

        getView().loading();
        // getUpdateParam is read once when the request is built, so edits made after this point
        // are not sent.
        simpleModel.update(getView().getUpdateParam(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean object) {
                if (getView() == null) return;
                if (object.getCode() == Code.SUCCESS) {
                    // updateSuccess is the view's only signal that the edit was accepted, and it
                    // fires only when the code equals Code.SUCCESS.
                    getView().updateSuccess();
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
