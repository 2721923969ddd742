/*
 * Runs one request for sign records filtered by the view's parameters, showing loading first and
 * then either the returned data or a tip. When offline it only shows a toast, and a non-success
 * code or an error string both end in the view's tips.
 */
package net.allerex.school.signin.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.signin.R;
import net.allerex.school.signin.data.response.TeacherSigninTypeResponse;
import net.allerex.school.signin.model.ISigninModel;
import net.allerex.school.signin.model.SigninModelImpl;
import net.allerex.school.signin.view.ITodaySignView;

public class TodaySignPresenter extends BasePresenter<ITodaySignView> {

    private Context context;
    private ISigninModel signinModel;

    public TodaySignPresenter(Context context) {
        this.context = context;
        signinModel = new SigninModelImpl();
    }

    /**
     * 根据打卡类型获取打卡记录
     */
    public void getRecordByType( ) {
        // The offline check comes first, so an offline call leaves the view in its previous state
        // without showing loading.
        if(!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }
        getView().loading();
        // The parameters are read from the view once per call, so changes in the view's filters
        // take effect on the next call.
        signinModel.getRecordByType(getView().getRecordParam(), new ResultCallback<TeacherSigninTypeResponse>() {
            @Override
            public void onSuccess(TeacherSigninTypeResponse response) {
                // A response can arrive after the view detaches; the null check discards it then.
                if(getView()==null)
                    return;
                if(response.getCode()==Code.SUCCESS){
                    getView().showRecordInfo(response.data);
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
