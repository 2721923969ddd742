/*
 * Drives a repair detail screen. getDetail and getRepairLog load the repair and its log for ids
 * supplied by the view, approveRepair sends the view's action parameters, and setRight turns the
 * user's right ids into button visibility. Every network call first checks connectivity and shows
 * a no-network tip instead of sending a request. Callbacks return early when the view is gone;
 * otherwise a Code.SUCCESS response goes to a show method, and any other code or error message
 * goes to tips.
 */
package net.allerex.school.repair.old.presenter;

import android.content.Context;

import java.util.List;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.repair.R;
import net.allerex.school.repair.data.entity.RepairEntity;
import net.allerex.school.repair.data.response.RepairDetailResponse;
import net.allerex.school.repair.data.response.RepairLogResponse;
import net.allerex.school.repair.old.model.IRepairModel;
import net.allerex.school.repair.old.model.RepairModelImpl;
import net.allerex.school.repair.old.view.IRepairDetailView;

public class RepairDetailPresenter extends BasePresenter<IRepairDetailView> {

    private Context context;
    private IRepairModel repairModel;

    public RepairDetailPresenter(Context context) {
        this.context = context;
        this.repairModel = new RepairModelImpl();
    }

    public void getDetail() {
        if(!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        // getView().getId() is read when the request is made, not when the response arrives.
        repairModel.getDetail(getView().getId(), new ResultCallback<RepairDetailResponse>() {
            @Override
            public void onSuccess(RepairDetailResponse response) {
                if(getView() == null) return;
                if(response.getCode()==Code.SUCCESS){
                    getView().showRepair(response.getData());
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

    public void getRepairLog() {
        if(!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        // Uses getRefId() rather than getId(). Only the records list is passed on, so getData()
        // must be non-null on success.
        repairModel.getLogList(getView().getRefId(), new ResultCallback<RepairLogResponse>() {
            @Override
            public void onSuccess(RepairLogResponse response) {
                if(getView() == null) return;
                if(response.getCode()==Code.SUCCESS){
                    getView().showLogList(response.getData().getRecords());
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

    /**
     * 报修审批接口
     */
    public void approveRepair() {
        if(!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        // Unlike the load methods, this sends the request without calling loading() first.
        repairModel.repariAction(getView().getActionParam(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if(getView() == null) return;
                if(response.getCode()==Code.SUCCESS){
                    getView().showAction();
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

    /**
     * Each right id is checked against the repair's current status. Buttons are only ever turned
     * on here, never off.
     */
    public void setRight(List<String> rightIds) {
        // A null or empty list ends with noActionRight and skips showActionTips.
        if(CollUtils.isNull(rightIds)){
            getView().noActionRight();
            return;
        }
        // getRepair() must return a repair with a non-null status, since equals is called on it
        // for every right.
        RepairEntity repair = getView().getRepair();
        for(String rightId:rightIds){
            // These are separate ifs, not else-ifs, so every rule is tested for each id. For
            // example, status "1" with GZAP and GZBH in the list shows both the tba button and the
            // rejected button.
            if(rightId.equals(RightConstants.Repair.GZAP.toString()) &&
                    repair.getStatus().equals("1")){
                getView().showTbaBtn(true);

            }if(rightId.equals(RightConstants.Repair.GZCX.toString()) &&
                    repair.getStatus().equals("1")){
                getView().showCancelBtn(true);

            }if(rightId.equals(RightConstants.Repair.GZXG.toString()) &&
                    repair.getStatus().equals("1")){
                getView().showUpdateBtn(true);

            }if(rightId.equals(RightConstants.Repair.GZZZ.toString()) &&
                    repair.getStatus().equals("1")){
                getView().showOverBtn(true);

            }if(rightId.equals(RightConstants.Repair.GZBH.toString()) &&
                    (repair.getStatus().equals("1")||repair.getStatus().equals("2"))){
                getView().showRejectedBtn(true);

            }if(rightId.equals(RightConstants.Repair.GZKS.toString()) &&
                    repair.getStatus().equals("2")){
                getView().showStartBtn(true);

            }if(rightId.equals(RightConstants.Repair.GZWC.toString()) &&
                    repair.getStatus().equals("3")){
                getView().showFinishBtn(true);

            }if(rightId.equals(RightConstants.Repair.GZCXQX.toString()) &&
                    repair.getStatus().equals("6")){
                getView().showCancelCancelBtn(true);
            }if(rightId.equals(RightConstants.Repair.GZCXBH.toString()) &&
                    repair.getStatus().equals("5")){
                getView().showCancelRejectBtn(true);
            }
        }
        // Runs once after the loop, whether or not any button was enabled.
        getView().showActionTips();
    }

}
