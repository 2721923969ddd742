/*
 * Finds the users on leave for ISignStateView. It posts the view's GetLeaveParam object rather
 * than a JsonObject and hands the returned list of integer ids to showUser. Failures from the
 * server code or from the network go to tips.
 */
package net.allerex.school.signin.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.signin.R;
import net.allerex.school.signin.data.GetLeaveParam;
import net.allerex.school.signin.data.response.SigninLeaveResponse;
import net.allerex.school.signin.model.ISigninModel;
import net.allerex.school.signin.model.SigninModelImpl;
import net.allerex.school.signin.view.ISignStateView;

public class SignStatusPresenter extends BasePresenter<ISignStateView> {

    private Context context;
    private ISigninModel signinModel;

    public SignStatusPresenter(Context context){
        this.context = context;
        signinModel = new SigninModelImpl();
    }

    public void getLeaveUsers(){
        // Without a connection it toasts and returns before loading(), so nothing is sent and the
        // view stays as it was.
        if (!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }

        getView().loading();
        GetLeaveParam param = getView().getParam();
        signinModel.getLeaveUsers(param, new ResultCallback<SigninLeaveResponse>() {
            @Override
            public void onSuccess(SigninLeaveResponse result) {
                // The view can detach during the request, so a null getView() ends the callback
                // without touching it.
                if (getView() == null){
                    return;
                }

                // result.data goes to showUser as received and may be null; only Code.SUCCESS
                // takes this path.
                if (result.getCode() == Code.SUCCESS){
                    getView().showUser(result.data);
                }else {
                    getView().tips(result.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() == null){
                    return;
                }
                getView().tips(msg);
            }
        });
    }
}
