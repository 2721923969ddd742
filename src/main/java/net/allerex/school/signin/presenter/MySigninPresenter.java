/*
 * Loads the current user's sign-in records for IMySignView. It checks connectivity, puts the view
 * into loading, and posts the view's record parameters through getRecordSignin. It then shows the
 * returned list or passes the server or network message to tips.
 */
package net.allerex.school.signin.presenter;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.signin.R;
import net.allerex.school.signin.data.response.SigninRecordResponse;
import net.allerex.school.signin.model.ISigninModel;
import net.allerex.school.signin.model.SigninModelImpl;
import net.allerex.school.signin.view.IMySignView;

public class MySigninPresenter extends BasePresenter<IMySignView> {

    private Context context;
    private ISigninModel signinModel;

    public MySigninPresenter(Context context){
        this.context = context;
        signinModel = new SigninModelImpl();
    }

    public void getMySignin(){
        // Without a connection it toasts and returns before loading(), so no request is started
        // and no spinner is left running.
        if (!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }

        getView().loading();
        JsonObject param = getView().getRecordParam();
        signinModel.getRecordSignin(param, new ResultCallback<SigninRecordResponse>() {
            @Override
            public void onSuccess(SigninRecordResponse result) {

                // The callback can run after the view detaches, so it returns early when getView()
                // is null.
                if (getView() == null){
                    return;
                }

                // A decoded response with a failing code still arrives in onSuccess, so the code
                // is checked here and the server's message is shown instead.
                if (result.getCode() == Code.SUCCESS){
                    getView().showRecord(result.data);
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
