/*
 * Loads the moral-education summary for the view. After a connectivity check it shows the loading
 * state, asks the view for the request body and sends it through ClassscoreModel. The callback
 * shows the summary on a success code, and otherwise shows a tip with the server message or the
 * error text.
 */
package net.allerex.school.classscore.persenter;

import android.content.Context;

import net.allerex.school.classscore.R;
import net.allerex.school.classscore.date.resposne.MoralEduResponse;
import net.allerex.school.classscore.model.ClassscoreModel;
import net.allerex.school.classscore.view.IBzrView;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.view.AppToast;

public class BzrPersenter extends BasePresenter<IBzrView>{

    private ClassscoreModel model;
    private Context context;

    public BzrPersenter(Context context) {
        this.context = context;
        model = new ClassscoreModel(context);
    }

    public void getScoreList() {
        if (NetworkUtils.isConnected()) {
            // getView() is used here without a null check, so getScoreList needs an attached view
            // when it is called.
            getView().loading();
            model.getMoralEducationInformation(getView().getParam(), new ResultCallback<MoralEduResponse>() {


                @Override
                public void onSuccess(MoralEduResponse moralEduResponse) {
                    // The reply arrives later, after the view may have detached, so each callback
                    // returns early when getView() is null.
                    if (getView() == null) {
                        return;
                    }
                    if (moralEduResponse.getCode() == Code.SUCCESS) {
                        getView().showScoreType(moralEduResponse.data);
                    } else {
                        getView().tips(moralEduResponse.getMessage());
                    }
                }

                @Override
                public void onError(String msg) {
                    if (getView() == null) {
                        return;
                    }
                    getView().tips(msg);

                }
            });
        }else{
            // When offline, no loading state is set and the user gets a toast instead of a view
            // tip.
            AppToast.showToast(R.string.basic_no_net);
        }
    }
}
