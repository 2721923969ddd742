/*
 * Requests sign-in records through SigninModel.getStuRecord, using the parameter the
 * IStuHistoryView provides, and shows them with showRecord. Without a connection it only shows a
 * no-network toast. The callback drops the result when getView() is null and shows the data when
 * the response code equals Code.SUCCESS. Otherwise it passes the server message, or the onError
 * string, to tips.
 */
package net.allerex.school.component_web.module.choosecourse.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.component_web.R;
import net.allerex.school.component_web.module.choosecourse.model.SigninModel;
import net.allerex.school.component_web.module.choosecourse.view.IStuHistoryView;
import net.allerex.school.component_web.module.data.response.SigninResponse;

public class StuHistoryPresenter extends BasePresenter<IStuHistoryView> {
    private SigninModel signinModel;
    private Context context;

    public StuHistoryPresenter(Context context) {
        this.context=context;
        signinModel=new SigninModel(context);
    }

    public void getStuHistory(){
        if(NetworkUtils.isConnected()){
            // getParam() is read from the view when the call starts, so getStuHistory must be
            // called while a view is attached. The null checks below protect only the callbacks.
            signinModel.getStuRecord(getView().getParam(), new ResultCallback<SigninResponse>() {
                @Override
                public void onSuccess(SigninResponse signinResponse) {
                    if(getView()==null)return;
                    if(signinResponse.getCode()==Code.SUCCESS){
                        getView().showRecord(signinResponse.data);
                    }else{
                        getView().tips(signinResponse.getMessage());
                    }
                }

                @Override
                public void onError(String s) {
                    if(getView()==null) return;
                    getView().tips(s);
                }
            });
        }else{
            AppToast.showToast(R.string.basic_no_net);
        }
    }
}
