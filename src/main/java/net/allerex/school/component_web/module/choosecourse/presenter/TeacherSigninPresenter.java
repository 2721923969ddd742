/*
 * Drives an ITeacherSigninView with two requests on one SigninModel created in the constructor.
 * getSigninInfo loads sign-in info, and publishSignin submits a sign-in built from the view's
 * getSigninParam. Both check connectivity first and only show a no-network toast when offline.
 * Each callback returns early if getView() is null and forwards the data or the success signal
 * when the response code equals Code.SUCCESS. Otherwise it passes the server message, or the
 * onError string, to tips. The two calls share no state beyond the model.
 */
package net.allerex.school.component_web.module.choosecourse.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.component_web.R;
import net.allerex.school.component_web.module.choosecourse.model.SigninModel;
import net.allerex.school.component_web.module.choosecourse.view.ITeacherSigninView;
import net.allerex.school.component_web.module.data.response.SiginTeacherDataResponse;

public class TeacherSigninPresenter extends BasePresenter<ITeacherSigninView> {
    private Context context;
    private SigninModel signinModel;

    public TeacherSigninPresenter(Context context) {
        this.context=context;
        signinModel=new SigninModel(context);
    }

    /**
     * 获取教师签到信息
     */
    public void getSigninInfo(){
        if(NetworkUtils.isConnected()){
            // This request needs no view input, so only its callbacks touch the view.
            signinModel.getTeacherSiginInfo(new ResultCallback<SiginTeacherDataResponse>() {
                @Override
                public void onSuccess(SiginTeacherDataResponse siginTeacherDataResponse) {
                    if(getView()==null)return;
                    if(siginTeacherDataResponse.getCode()==Code.SUCCESS){
                        getView().showSigninInfo(siginTeacherDataResponse.data);
                    }else{
                        getView().tips(siginTeacherDataResponse.getMessage());
                    }
                }

                @Override
                public void onError(String s) {
                    if(getView()==null)return;
                    getView().tips(s);
                }
            });
        }else{
            AppToast.showToast(R.string.basic_no_net);
        }
    }

    /**
     * 发布教师签到
     */
    public void publishSignin(){
        if(NetworkUtils.isConnected()){
            // getSigninParam is read once, when the request starts, and this needs an attached
            // view. The BaseBean reply carries no data, so success reaches the view only as
            // showSignSuccess.
            signinModel.teacherSignin(getView().getSigninParam(), new ResultCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    if(getView()==null)return;
                    if(baseBean.getCode()==Code.SUCCESS){
                        getView().showSignSuccess();
                    }else{
                        getView().tips(baseBean.getMessage());
                    }
                }

                @Override
                public void onError(String s) {
                    if(getView()==null)return;
                    getView().tips(s);
                }
            });
        }else{
            AppToast.showToast(R.string.basic_no_net);
        }
    }

}
