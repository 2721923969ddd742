package allerex.school.net.component_recommend.presenter;

import android.content.Context;

import allerex.school.net.component_recommend.R;
import allerex.school.net.component_recommend.model.IRecomModel;
import allerex.school.net.component_recommend.model.RecomModelImpl;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;

/**
 * What the recommendation presenters share: no request without a connection (the view is told
 * so), answers dropped once the view is gone, a non-zero code or a failure shown as a tip.
 */
abstract class RecomPresenter<V extends BaseView> extends BasePresenter<V> {

    protected Context context;

    protected IRecomModel recomModel;

    RecomPresenter(Context context) {
        this.context = context;
        recomModel = new RecomModelImpl();
    }

    /**
     * 是否有网络; without one the view shows basic_no_net.
     */
    protected boolean isConnected() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return false;
        }
        return true;
    }

    /**
     * What the view shows of a successful answer (code 0).
     */
    interface Answer<V, T> {
        void show(V view, T bean);
    }

    protected <T extends BaseBean> ResultCallback<T> callback(final Answer<V, T> answer) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T bean) {
                if (getView() == null) return;
                if (bean.getCode() == Code.SUCCESS) {
                    answer.show(getView(), bean);
                } else {
                    getView().tips(bean.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() == null) return;
                getView().tips(msg);
            }
        };
    }

    /**
     * The requests still running are dropped with the view.
     */
    @Override
    public void disAttachView() {
        super.disAttachView();
        recomModel.unSubscribe();
    }
}
