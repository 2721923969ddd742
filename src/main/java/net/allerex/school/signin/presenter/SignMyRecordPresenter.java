/*
 * Fetches the user's own sign-in records for ISignMyRecordView through the same getRecordSignin
 * request as MySigninPresenter, with the body taken from the view's getParam. The list goes to
 * showRecord, and any failure message goes to tips.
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
import net.allerex.school.signin.view.ISignMyRecordView;

public class SignMyRecordPresenter extends BasePresenter<ISignMyRecordView> {

    private Context context;
    private ISigninModel signinModel;

    public SignMyRecordPresenter(Context context){
        this.context = context;
        signinModel = new SigninModelImpl();
    }

    public void getMyRecordList(){
        // Without a connection it only toasts and returns before loading(), so no request goes
        // out.
        if (!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }

        getView().loading();
        JsonObject jsonObject = getView().getParam();
        signinModel.getRecordSignin(jsonObject, new ResultCallback<SigninRecordResponse>() {
            @Override
            public void onSuccess(SigninRecordResponse result) {
                // The view may detach before the response arrives, so a null getView() ends the
                // callback quietly.
                if (getView() == null){
                    return;
                }

                // A response with a code other than Code.SUCCESS still lands in onSuccess, so its
                // message is passed to tips rather than its data to showRecord.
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
