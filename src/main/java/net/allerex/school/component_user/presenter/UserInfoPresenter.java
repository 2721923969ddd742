/*
 * Saves profile edits. updataUserInfo() sends the view's user-info parameters and updateShortNum()
 * sends its short number; both check connectivity, show loading and share one callback. The
 * callback ignores replies once the view is gone and reports success through updataSuccess(). It
 * tips the server message for other codes, except USER_PASSWORD_EXITS.
 */
package net.allerex.school.component_user.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.common.UserContants;
import net.allerex.school.component_user.model.IUserInfoModel;
import net.allerex.school.component_user.model.UserInfoModeImpl;
import net.allerex.school.component_user.view.IUserInfoView;

public class UserInfoPresenter extends BasePresenter<IUserInfoView> {

    private Context context;
    private IUserInfoModel userInfoModel;

    ResultCallback<BaseBean> updataUserInfoCallback=new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean baseBean) {
            if (getView() == null) {
                return;
            }
            if (baseBean.getCode()==Code.SUCCESS) {
                getView().updataSuccess();
            } else if (baseBean.getCode() != UserContants.USER_PASSWORD_EXITS) {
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


    public UserInfoPresenter(Context context){
        this.context = context;
        userInfoModel=new UserInfoModeImpl();
    }
    public void updataUserInfo() {
        if (!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return ;
        }
        getView().loading();
        userInfoModel.updataUserInfo(getView().getUserInfoParam(), updataUserInfoCallback);
    }

    public void updateShortNum() {
        if (!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return ;
        }
        getView().loading();
        // Reuses updataUserInfoCallback, so a short-number change also ends in updataSuccess() on
        // success.
        userInfoModel.updataShortNum(getView().getShortNum(), updataUserInfoCallback);
    }
}
