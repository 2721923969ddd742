/*
 * Loads a performance list for an IMyPerformanceView. The view supplies the request parameter,
 * PerformanceModel sends the request, and the callback either hands the response data to
 * showPerforList or shows a message through tips. Unlike the other presenters here, it creates its
 * model on first use and does no connectivity check first.
 */
package net.allerex.school.component_web.module.choosecourse.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.component_web.module.choosecourse.model.PerformanceModel;
import net.allerex.school.component_web.module.choosecourse.view.IMyPerformanceView;
import net.allerex.school.performance.bean.PerformanceResponse;

public class MyPerformancePresenter extends BasePresenter<IMyPerformanceView> {
    private Context context;
    private PerformanceModel performanceModel;

    public MyPerformancePresenter(Context context) {
        this.context = context;
    }

    public void getMyPerformanceList(){
        // The model is created on the first call and reused after that, so the Context given to
        // the constructor must still be usable at that point.
        if(performanceModel==null) {
            performanceModel = new PerformanceModel(context);
        }
        performanceModel.getMyPerformances(getView().getParam(), new ResultCallback<PerformanceResponse>() {
            @Override
            public void onSuccess(PerformanceResponse performanceResponse) {
                if(getView()==null) return;
                if(performanceResponse.getCode()==Code.SUCCESS){
                    getView().showPerforList(performanceResponse.data);
                }else{
                    getView().tips(performanceResponse.getMessage());
                }
            }

            @Override
            public void onError(String s) {
                if(getView()!=null)
                    getView().tips(s);
            }
        });
    }

}
