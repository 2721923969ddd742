/*
 * Fetches a schedule through SigninModel and hands it to an IScheduleView. getSchedule checks
 * connectivity first, and when offline it only shows a no-network toast and sends nothing. When
 * online, the callback passes the response data to showSchedule if the code equals Code.SUCCESS.
 * Otherwise it shows the server message, or the onError string, through tips.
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
import net.allerex.school.component_web.module.choosecourse.view.IScheduleView;
import net.allerex.school.component_web.module.data.response.ScheduleResponse;

public class SchedulePresenter extends BasePresenter<IScheduleView> {
    private SigninModel signinModel;
    private Context context;

    public SchedulePresenter(Context context) {
        this.context=context;
        // The model is built once here, so every getSchedule call on this presenter reuses the
        // same instance.
        signinModel=new SigninModel(context);
    }

    public void getSchedule(){
        if(NetworkUtils.isConnected()){
            // This request takes no parameter from the view. Only the callbacks touch the view,
            // and each of them returns early when getView() is null, so a result that arrives
            // after the view is gone is dropped.
            signinModel.getSchulde(new ResultCallback<ScheduleResponse>() {
                @Override
                public void onSuccess(ScheduleResponse scheduleResponse) {
                    if(getView()==null)return;
                    if(scheduleResponse.getCode()==Code.SUCCESS){
                        getView().showSchedule(scheduleResponse.data);
                    }else{
                        getView().tips(scheduleResponse.getMessage());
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
