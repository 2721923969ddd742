/*
 * Submits a new score from the publish screen. If connected, it asks the view for the request body
 * and posts it through ClassscoreModel.addScore. The view hears back through addSuccess when the
 * reply's code equals Code.SUCCESS, or through tips with the server message or error text. When
 * offline it shows a toast.
 */
package net.allerex.school.classscore.persenter;

import android.content.Context;

import net.allerex.school.classscore.R;
import net.allerex.school.classscore.model.ClassscoreModel;
import net.allerex.school.classscore.view.IDyzrPublishView;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.view.AppToast;

public class DyzrPublishPersenter extends BasePresenter<IDyzrPublishView>{
    private ClassscoreModel model;
    private Context context;

    public DyzrPublishPersenter(Context context) {
        this.context = context;
        model = new ClassscoreModel(context);
    }

    public void addScore() {
        if (NetworkUtils.isConnected()) {
            // The body is read from addScoreParam at call time, so the view must have its input
            // ready before addScore is called.
            model.addScore(getView().addScoreParam(), new ResultCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    if (getView() == null) {
                        return;
                    }
                    if (baseBean.getCode() == Code.SUCCESS) {
                        getView().addSuccess();
                    } else {
                        getView().tips(baseBean.getMessage());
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
        } else {
            // When offline nothing is sent, and the toast uses the shared no-network string.
            AppToast.showToast(R.string.basic_no_net);
        }
    }
}
