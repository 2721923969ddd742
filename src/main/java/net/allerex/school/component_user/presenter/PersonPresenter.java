/*
 * Backs the personal page. getTeacherInfo() asks an IAccountModel for the class teacher of the
 * view's class id, and updatePic() uploads a picture from a path; both check connectivity first.
 * Each request has its own callback, which drops the reply when no view is attached. On
 * Code.SUCCESS the callback forwards the result; on any other code or an error it shows the
 * message. The model is built once in the constructor, and unSubscribe() passes teardown to it.
 */
package net.allerex.school.component_user.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.data.response.TeacherInfoResponse;
import net.allerex.school.component_user.model.AccountModeImpl;
import net.allerex.school.component_user.model.IAccountModel;
import net.allerex.school.component_user.view.IPersonView;

public class PersonPresenter extends BasePresenter<IPersonView> {

    ResultCallback<TeacherInfoResponse> classTeacherCallback=new ResultCallback<TeacherInfoResponse>() {
        @Override
        public void onSuccess(TeacherInfoResponse infoResponse) {
            if (getView() == null) {
                return;
            }
            if (infoResponse.getCode()==Code.SUCCESS){
                // Passes the response's data field straight to the view without any null check.
                getView().showClassTeacher(infoResponse.data);
            }
            else
            {
                getView().tips(infoResponse.getMessage());
            }
        }

        @Override
        public void onError(String errorMsg) {
            if (getView() == null) {
                return;
            }
            getView().tips(errorMsg);

        }
    };

    ResultCallback<BaseBean> updateCallback=new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean baseBean) {
            if (getView() == null) {
                return;
            }
            if (baseBean.getCode()==Code.SUCCESS){
                getView().updatePicSuccess();
            }
            else
            {
                getView().tips(baseBean.getMessage());
            }
        }

        @Override
        public void onError(String errorMsg) {
            if (getView() == null) {
                return;
            }
            getView().tips(errorMsg);

        }
    };

    private Context context;
    private IAccountModel accountModel;
    public PersonPresenter(Context context){
        this.context = context;
        accountModel=new AccountModeImpl();
    }

    /**
     * Starts no loading state, unlike updatePic().
     */
    public void getTeacherInfo(){
        if (!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return ;
        }

        // getView() must be attached here, since the class id is read from it synchronously.
        accountModel.getClassTeacherInfo(getView().getClassId(),classTeacherCallback);
    }

    public void updatePic(String path) {
        if (!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return ;
        }
        getView().loading();
        accountModel.updatePic(path,updateCallback);
    }

    /**
     * accountModel is set in the constructor, so this is never a call on null.
     */
    public void unSubscribe(){
        accountModel.unSubscribe();
    }
}
