/*
 * Loads sign-in statistics for ISignRecordView through getSigninRecordInfo, which hits the stat
 * endpoint. The returned SigninDataEntity list goes to showRecord, and both server failure
 * messages and network error messages go to tips.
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
import net.allerex.school.signin.data.response.TeacherSigninTypeResponse;
import net.allerex.school.signin.model.ISigninModel;
import net.allerex.school.signin.model.SigninModelImpl;
import net.allerex.school.signin.view.ISignRecordView;

public class SignRecordPresenter extends BasePresenter<ISignRecordView> {

    private Context context;
    private ISigninModel signinModel;

    public SignRecordPresenter(Context context){
        this.context = context;

        signinModel = new SigninModelImpl();
    }

    public void getMySignInfo(){
        // With no connection it toasts and returns before loading(), so the view is never left
        // loading for a request that was not sent.
        if (!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }

        getView().loading();
        JsonObject jsonObject = getView().getRecordParam();
        signinModel.getSigninRecordInfo(jsonObject, new ResultCallback<TeacherSigninTypeResponse>() {
            @Override
            public void onSuccess(TeacherSigninTypeResponse result) {
                // The request is asynchronous and the view may already be detached, so each
                // callback checks getView() first.
                if (getView() == null){
                    return;
                }

                // A failing code arrives in onSuccess too; only Code.SUCCESS shows data, and any
                // other code shows the server's message.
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
