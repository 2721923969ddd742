/*
 * Backs an IStuAttenView with three independent requests on one shared SigninModel. getStudent
 * loads a student list, publishStuSignin submits a sign-in, and getSigninInfo loads sign-in info
 * through the same getTeacherSiginInfo call that TeacherSigninPresenter uses. Each request checks
 * connectivity first and, when offline, shows a no-network toast instead of sending. Each callback
 * returns early when getView() is null, forwards the data or the success signal when the code
 * equals Code.SUCCESS, and otherwise shows the message through tips.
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
import net.allerex.school.component_web.module.choosecourse.view.IStuAttenView;
import net.allerex.school.component_web.module.data.response.SiginTeacherDataResponse;
import net.allerex.school.component_web.module.data.response.SigninStudentResponse;

public class StuSigninPresenter extends BasePresenter<IStuAttenView> {
    private Context context;
    private SigninModel signinModel;

    public StuSigninPresenter(Context context) {
        this.context=context;
        signinModel=new SigninModel(context);
    }

    public void getStudent(){
        if(NetworkUtils.isConnected()){
            // Only getStudent calls loading() before its request, and only after the connectivity
            // check passes, so the view sees loading() only when a request is actually sent.
            getView().loading();
            // getStuParam supplies this request's parameter, while publishStuSignin uses getParam,
            // so the view must keep the two apart.
            signinModel.getStudents(getView().getStuParam(), new ResultCallback<SigninStudentResponse>() {
                @Override
                public void onSuccess(SigninStudentResponse signinStudentResponse) {
                    if(getView()==null)return;
                    if(signinStudentResponse.getCode()==Code.SUCCESS){
                        getView().showStudents(signinStudentResponse.data);
                    }else{
                        getView().tips(signinStudentResponse.getMessage());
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

    public void publishStuSignin(){
        if(NetworkUtils.isConnected()){
            // The reply is a plain BaseBean with no data, so success reaches the view only as a
            // call to showSigninSuccess.
            signinModel.publishStuSignin(getView().getParam(), new ResultCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    if(getView()==null)return;
                    if(baseBean.getCode()==Code.SUCCESS){
                        getView().showSigninSuccess();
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

    public void getSigninInfo(){
        if(NetworkUtils.isConnected()){
            // This request needs nothing from the view, so it is the only one here that reads no
            // view state before sending.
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
}
