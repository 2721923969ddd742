/*
 * Drives the approval screen. getApproveList loads the approval records into the view, and
 * approveSigin submits the ids and state the view supplies. Both read their inputs from the
 * attached IApproveView and go through a private SigninModelImpl. A response code other than
 * Code.SUCCESS and a transport error both end in view.tips.
 */
package net.allerex.school.signin.presenter;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.signin.R;
import net.allerex.school.signin.data.response.ApproveResponse;
import net.allerex.school.signin.model.ISigninModel;
import net.allerex.school.signin.model.SigninModelImpl;
import net.allerex.school.signin.view.IApproveView;

public class ApprovePresenter extends BasePresenter<IApproveView> {

    private Context context;
    private ISigninModel signinModel;

    public ApprovePresenter(Context context){
        this.context = context;
        signinModel = new SigninModelImpl();
    }

    public void getApproveList(){
        // With no connection it only toasts and returns before loading() is called, so the view
        // never enters a loading state for a request that was not sent.
        if (!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }

        getView().loading();
        JsonObject param = getView().getListParam();
        signinModel.getApproveList(param, new ResultCallback<ApproveResponse>() {
            @Override
            public void onSuccess(ApproveResponse result) {
                // The view may detach while the request is in flight, so each callback checks
                // getView() before using it.
                if (getView() == null){
                    return;
                }

                if (result.getCode() == Code.SUCCESS){
                    // The list shown is data.getRecords(), not data itself.
                    getView().showApproveList(result.data.getRecords());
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

    public void approveSigin(){
        if (!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }

        // Unlike getApproveList, this call does not invoke loading() first. The ids and the state
        // are read from the view at the moment of the call.
        signinModel.approveSigin(getView().getId(), getView().getState(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                if (getView() == null){
                    return;
                }

                if (result.getCode() == Code.SUCCESS){
                    getView().approveSuccess();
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
