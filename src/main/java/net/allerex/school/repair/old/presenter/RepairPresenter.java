/*
 * Loads the status list and the basic type data for the main repair screen, and exposes
 * unSubscribe so the screen can release its model's requests. Both loaders follow the same steps:
 * a connectivity check with a no-network tip, then loading(), then the model call. A Code.SUCCESS
 * response's data goes to the matching show method and anything else goes to tips; all of this is
 * skipped if the view has gone.
 */
package net.allerex.school.repair.old.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.repair.R;
import net.allerex.school.repair.data.response.RepairBaseTypeResponse;
import net.allerex.school.repair.data.response.RepairStaticResponse;
import net.allerex.school.repair.old.model.IRepairModel;
import net.allerex.school.repair.old.model.RepairModelImpl;
import net.allerex.school.repair.old.view.IRepairView;

public class RepairPresenter extends BasePresenter<IRepairView> {
    private Context context;
    private IRepairModel repairModel;

    public RepairPresenter(Context context) {
        this.context = context;
        this.repairModel = new RepairModelImpl();
    }

    public void getStatusList() {
        if(!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        // isAll() is passed on as the all flag of the status request.
        repairModel.getStatusList(getView().isAll(), new ResultCallback<RepairStaticResponse>() {
            @Override
            public void onSuccess(RepairStaticResponse response) {
                if(getView() == null) return;
                if(response.getCode()==Code.SUCCESS){
                    getView().showStatusList(response.getData());
                }else {
                    getView().tips(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                if(getView() == null) return;
                getView().tips(msg);
            }
        });
    }

    public void getBaseData() {
        if(!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        // Needs no input from the view; a successful result goes to showBaseData.
        repairModel.getBasicType(new ResultCallback<RepairBaseTypeResponse>() {
            @Override
            public void onSuccess(RepairBaseTypeResponse response) {
                if(getView() == null) return;
                if(response.getCode()==Code.SUCCESS){
                    getView().showBaseData(response.getData());
                }else {
                    getView().tips(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                if(getView() == null) return;
                getView().tips(msg);
            }
        });
    }

    public void unSubscribe() {
        // Delegates to the model, which forwards the call to its own Network instance.
        repairModel.unSubscribe();
    }
}
