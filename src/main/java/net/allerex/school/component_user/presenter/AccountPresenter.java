/*
 * Drives the account screen by sending account list, add, delete and update requests through the
 * account model. Each public action first checks connectivity and, apart from delete, shows a
 * loading state. Request input is read from the view, and the request goes to the model with one
 * of four prebuilt callbacks. Each callback turns a SUCCESS code into the matching view success
 * call. Any other code or a transport error becomes a tips message. Results arrive after the
 * request, so every callback rechecks getView() and drops the result if the view is gone.
 */
package net.allerex.school.component_user.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.data.response.AccountResponse;
import net.allerex.school.component_user.model.AccountModeImpl;
import net.allerex.school.component_user.model.IAccountModel;
import net.allerex.school.component_user.view.IAccoundView;

public class AccountPresenter extends BasePresenter<IAccoundView> {
    /**
     * Used only to resolve the no-network string resource in the public actions.
     */
    private Context context;
    /**
     * Shared by every list request. On SUCCESS it passes the response data to showAccountList;
     * otherwise it shows the server message.
     */
    ResultCallback<AccountResponse> getAccountCallback = new ResultCallback<AccountResponse>() {
        @Override
        public void onSuccess(AccountResponse accountResponse) {
            // The view can be detached while the request is in flight, so a null view means the
            // result is dropped silently.
            if(getView()==null)
                return;
            if (accountResponse.getCode() == Code.SUCCESS) {
                getView().showAccountList(accountResponse.getData());
            } else {
                getView().tips(accountResponse.getMessage());
            }
        }

        @Override
        public void onError(String msg) {
            if(getView()==null)
                return;
            getView().tips(msg);
        }
    };

    /**
     * Result of addAccount: a SUCCESS code calls addSuccess, and any other code shows the server
     * message.
     */
    ResultCallback<BaseBean> addCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean baseBean) {
            if(getView()==null)
                return;
            if (baseBean.getCode() == Code.SUCCESS) {
                getView().addSuccess();
            } else {
                getView().tips(baseBean.getMessage());
            }
        }

        @Override
        public void onError(String msg) {
            if(getView()==null)
                return;
            getView().tips(msg);
        }
    };

    /**
     * Result of delAccount: a SUCCESS code calls delSuccess, and any other code shows the server
     * message.
     */
    ResultCallback<BaseBean> delCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean baseBean) {
            if(getView()==null)
                return;
            if (baseBean.getCode() == Code.SUCCESS) {
                getView().delSuccess();
            } else {
                getView().tips(baseBean.getMessage());
            }
        }

        @Override
        public void onError(String msg) {
            if(getView()==null)
                return;
            getView().tips(msg);
        }
    };

    /**
     * Result of updataAccount; on SUCCESS it calls the same addSuccess view method as the add
     * flow.
     */
    ResultCallback<BaseBean> updateCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean baseBean) {
            if(getView()==null)
                return;
            if (baseBean.getCode() == Code.SUCCESS) {
                getView().addSuccess();
            } else {
                getView().tips(baseBean.getMessage());
            }
        }

        @Override
        public void onError(String msg) {
            if(getView()==null)
                return;
            getView().tips(msg);
        }
    };

    private IAccountModel accountModel = new AccountModeImpl();

    public AccountPresenter(Context context) {
        this.context = context;
    }

    /*
    获取账号
     */
    public void getAccoutList() {
        // The offline check comes before any loading call, so no loading state appears when the
        // request is never sent.
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        accountModel.getAccount(getAccountCallback);
    }

    /*
    添加账号
     */
    public void addAccount() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        // Parameters are read from the view at call time, so the view's input must be ready before
        // addAccount runs.
        accountModel.addAccount(getView().getAccountParam(), addCallback);
    }

    /*
    删除账号
     */
    public void delAccount() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        // Unlike the other actions, no loading call is made before the delete request; the id is
        // read from the view.
        accountModel.delAccount(getView().getId(), delCallback);
    }

    public void updataAccount() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        accountModel.updataAccount(getView().getUpdataAccount(), updateCallback);
    }
}
