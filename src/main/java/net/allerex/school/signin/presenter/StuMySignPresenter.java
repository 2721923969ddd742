/*
 * Connects a sign-in view to the sign-in model for three server calls: fetching a sign record,
 * publishing a sign-in and fetching a sign-in card. Each call first checks connectivity and
 * returns after a toast when offline. It then reads the request parameters from the attached view.
 * The callback sends a Code.SUCCESS result to the matching view method and anything else,
 * including transport errors, to the view's tips. The model is created once per presenter in the
 * constructor.
 */
package net.allerex.school.signin.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.signin.R;
import net.allerex.school.signin.data.entity.SigninCard;
import net.allerex.school.signin.data.response.SigninRecordResponse;
import net.allerex.school.signin.model.ISigninModel;
import net.allerex.school.signin.model.SigninModelImpl;
import net.allerex.school.signin.view.IStuSigninView;

public class StuMySignPresenter extends BasePresenter<IStuSigninView> {
    public Context context;
    private ISigninModel signinModel;

    public StuMySignPresenter(Context context) {
        this.context = context;
        signinModel = new SigninModelImpl();
    }

    public void getMySigin(){
        // When offline, no request is sent and the view gets no loading or tips call; only a toast
        // appears.
        if(!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }
        // The view must be attached at this point, because its parameters are read before the
        // request starts.
        signinModel.getRecordSignin(getView().getSignRecordParam(), new ResultCallback<SigninRecordResponse>() {
            @Override
            public void onSuccess(SigninRecordResponse response) {
                // The response arrives later, so the view may have detached meanwhile; returning
                // here drops the result instead of touching a missing view.
                if(getView()==null)
                    return;
                // A non-success code still arrives in onSuccess, so the server message is shown as
                // a tip rather than treated as data.
                if(response.getCode()==Code.SUCCESS){
                    getView().showSigninInfo(response.data);
                }else{
                    getView().tips(response.getMessage());
                }
            }

            @Override
            public void onError(String s) {
                if(getView()==null)
                    return;
                getView().tips(s);
            }
        });
    }

  public void publishSignin(){
        if(!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }
        // Success only notifies the view through signinSuccess; no data from the response is
        // passed on.
        signinModel.publishStuSignin(getView().getPublishParam(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if(getView()==null)
                    return;
                if(baseBean.getCode()==Code.SUCCESS){
                    getView().signinSuccess();
                }else{
                    getView().tips(baseBean.getMessage());
                }
            }

            @Override
            public void onError(String s) {
                if(getView()==null)
                    return;
                getView().tips(s);
            }
        });
  }

    public void getCardNo(){
        if(!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }
        // Unlike the other two calls, this one puts the view into its loading state before
        // requesting, and it is keyed by the view's login id.
        getView().loading();
        signinModel.getSigninCard(getView().loginId(), new ResultCallback<SigninCard>() {
            @Override
            public void onSuccess(SigninCard response) {
                if(getView()==null)
                    return;
                if(response.getCode()==Code.SUCCESS){
                    // The whole response object is handed to the view, not a data field inside it.
                    getView().shwoCard(response);
                }else{
                    getView().tips(response.getMessage());
                }
            }

            @Override
            public void onError(String s) {
                if(getView()==null)
                    return;
                getView().tips(s);
            }
        });
    }


}
