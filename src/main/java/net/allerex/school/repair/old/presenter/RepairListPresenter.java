/*
 * Loads the repair list for a list screen. After a connectivity check it calls loading(), sends
 * the view's list parameters through RepairModelImpl, and passes the data of a Code.SUCCESS
 * response to showRepairList; any other code or error message goes to tips. Callbacks do nothing
 * once the view is gone.
 */
package net.allerex.school.repair.old.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.repair.R;
import net.allerex.school.repair.data.response.RepairListResponse;
import net.allerex.school.repair.old.model.IRepairModel;
import net.allerex.school.repair.old.model.RepairModelImpl;
import net.allerex.school.repair.old.view.IRepairListView;

public class RepairListPresenter extends BasePresenter<IRepairListView> {

    private Context context;
    private IRepairModel repairModel;

    public RepairListPresenter(Context context) {
        this.context = context;
        this.repairModel = new RepairModelImpl();
    }

    public void getRepairList() {
        // When offline, only a tip is shown and loading() is never called.
        if(!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        // getListParam() is read when the request is sent, so the view must have its list
        // parameters ready before this call.
        repairModel.getRepairList(getView().getListParam(), new ResultCallback<RepairListResponse>() {
            @Override
            public void onSuccess(RepairListResponse response) {
                if(getView() == null) return;
                if(response.getCode()==Code.SUCCESS){
                    getView().showRepairList(response.getData());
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
}
