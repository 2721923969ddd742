/*
 * Sends a publish request built from the view's parameters and reports the outcome back to that
 * view. publishSubject checks connectivity first, then hands getView().getParam() and
 * publishCallback to the model. The callback calls publishSuccess on Code.SUCCESS and otherwise
 * shows the response message or error string. Unlike the detail presenter, there is no loading
 * call.
 */
package net.allerex.school.story.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.story.R;
import net.allerex.school.story.model.IPublishSubjectModel;
import net.allerex.school.story.model.PublishSubjectImpl;
import net.allerex.school.story.view.IPublishSubjectView;

/**
 * 故事发布
 */
public class SubjectPublishPresenter extends BasePresenter<IPublishSubjectView> {

    private Context context;
    private IPublishSubjectModel iPublishSubjectModel;

    public SubjectPublishPresenter(Context context) {
        this.context = context;
        // The model is built without the context, which here serves only to read the no-network
        // string.
        iPublishSubjectModel = new PublishSubjectImpl();
    }

    public void publishSubject() {
        // When offline the tip is shown and no request is sent.
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        iPublishSubjectModel.publishSubject(getView().getParam(), publishCallback);
    }


    ResultCallback<BaseBean> publishCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean baseBean) {
            // The view may be detached before the request finishes, so nothing runs against a null
            // view.
            if (getView() == null) return;
            // Any code other than Code.SUCCESS is treated as failure and its message is shown.
            if (baseBean.getCode() == Code.SUCCESS) {
                getView().publishSuccess();
            } else {
                getView().tips(baseBean.getMessage());
            }
        }

        @Override
        public void onError(String str) {
            if (getView() == null) return;
            getView().tips(str);

        }
    };


}
