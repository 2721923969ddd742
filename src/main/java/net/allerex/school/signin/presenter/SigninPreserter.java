/*
 * Publishes a teacher sign-in for ISignView. It checks connectivity, shows loading, and posts the
 * view's sign parameters through publishTeacherSignin. The returned ApproveDataEntity goes to
 * showResult, and server or network failure messages go to tips.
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
import net.allerex.school.signin.data.response.TeacherSigninResponse;
import net.allerex.school.signin.model.ISigninModel;
import net.allerex.school.signin.model.SigninModelImpl;
import net.allerex.school.signin.view.ISignView;

public class SigninPreserter extends BasePresenter<ISignView> {

    private Context context;
    private ISigninModel signinModel;

    public SigninPreserter(Context context){
        this.context = context;
        signinModel = new SigninModelImpl();
    }

    public void publishSignin(){
        // With no connection it toasts and returns before loading(), so no sign-in is published.
        if (!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }

        getView().loading();
        JsonObject param = getView().getSignParam();
        signinModel.publishTeacherSignin(param, new ResultCallback<TeacherSigninResponse>() {
            @Override
            public void onSuccess(TeacherSigninResponse result) {
                // The view may have detached by the time the response arrives, so the callback
                // returns early on a null getView().
                if (getView() == null){
                    return;
                }

                // A rejected publish still arrives in onSuccess with a failing code, so its
                // message is shown instead of a result.
                if (result.getCode() == Code.SUCCESS){
                    getView().showResult(result.data);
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
