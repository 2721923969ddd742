/*
 * Drives the patrol screen. Each public action checks connectivity, shows loading on the view,
 * reads the scanned QR code or NFC tag from the view when one is needed, and sends it through
 * PatrolModel. Results come back into two callbacks held as fields. Each callback shows either the
 * success outcome or the server message or error text as a tip. QR and NFC sign-ins share one
 * callback, so patrolSuccess on the view does not say which kind succeeded.
 */
package net.allerex.school.patrol.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.patrol.R;
import net.allerex.school.patrol.data.PatrolResponse;
import net.allerex.school.patrol.model.PatrolModel;
import net.allerex.school.patrol.view.IPatrolView;

public class PatrolPresenter extends BasePresenter<IPatrolView> {
    PatrolModel patrolModel;

    private Context context;

    public PatrolPresenter(Context context) {
        this.context = context;
        patrolModel = new PatrolModel();
    }

    public void qrCode() {
        // Without a connection only a tip is shown, so no request is made and loading is not
        // started.
        if(!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        patrolModel.qrCodePatrol(getView().getQrCode(), patrolSuccessCallback);
    }

    public void nfcTag() {
        if(!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        patrolModel.nfcPatrol(getView().getNfcTag(),patrolSuccessCallback);
    }

    public void getMyPoint() {
        if(!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        patrolModel.getMyPoint(myPatrolCallback);
    }



    ResultCallback<BaseBean> patrolSuccessCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean response) {
            // The response may arrive after the view has detached, so a null view ends the
            // callback silently.
            if (getView()==null)
                return;
            // A delivered response still counts as a failure unless its code equals Code.SUCCESS;
            // in that case the server message is shown instead.
            if(response.getCode() == Code.SUCCESS){
                getView().patrolSuccess();
            }else {
                getView().tips(response.getMessage());
            }
        }

        @Override
        public void onError(String msg) {
            if (getView()==null)
                return;
            getView().tips(msg);
        }
    };


    ResultCallback<PatrolResponse> myPatrolCallback = new ResultCallback<PatrolResponse>() {
        @Override
        public void onSuccess(PatrolResponse response) {
            if (getView()==null)
                return;
            // Only Code.SUCCESS hands the point list to the view; any other code shows the server
            // message.
            if(response.getCode() == Code.SUCCESS){
                getView().showMyPoint(response.getData());
            }else {
                getView().tips(response.getMessage());
            }
        }

        @Override
        public void onError(String msg) {
            if (getView()==null)
                return;
            getView().tips(msg);
        }
    };


}
