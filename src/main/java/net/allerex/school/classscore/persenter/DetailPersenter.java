/*
 * Fetches the detail of a scoring record. When the device is connected it takes the request body
 * from the view and calls ClassscoreModel.getRecordDetail. If the view is still attached, it then
 * shows either the returned data or a tip with the message or error.
 */
package net.allerex.school.classscore.persenter;

import android.content.Context;

import net.allerex.school.classscore.date.resposne.ScoreDetailResponse;
import net.allerex.school.classscore.model.ClassscoreModel;
import net.allerex.school.classscore.view.IDetailView;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;

public class DetailPersenter extends BasePresenter<IDetailView> {
    private ClassscoreModel model;
    private Context context;

    public DetailPersenter(Context context) {
        this.context = context;
        model = new ClassscoreModel(context);
    }

    public void getDetail() {
        // When offline the method returns without any call to the view. Unlike the other
        // presenters here, it does not call loading() first.
        if (NetworkUtils.isConnected()) {
            model.getRecordDetail(getView().getDetailParam(), new ResultCallback<ScoreDetailResponse>() {


                @Override
                public void onSuccess(ScoreDetailResponse detailResponse) {
                    if (getView() == null) {
                        return;
                    }
                    // Any code other than Code.SUCCESS is treated as a failure and the server
                    // message is shown, even when the reply itself parsed.
                    if (detailResponse.getCode() == Code.SUCCESS) {
                        getView().showDetail(detailResponse.data);
                    } else {
                        getView().tips(detailResponse.getMessage());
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
        }
    }
}
