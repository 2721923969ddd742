/*
 * Backs the publish screen. getCatalogList() loads the school catalog with parameters taken from
 * the view, and publishCatalog() submits the view's publish parameters; both go through one
 * IPublishModel built in the constructor. Each call checks connectivity first and tips the view
 * when offline. Each reply has its own callback, which ignores results once the view is gone. On
 * Code.SUCCESS the callback shows the data or confirms the publish; otherwise it shows the server
 * or error message.
 */
package net.allerex.school.component_user.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.data.response.SchoolCatalogResponse;
import net.allerex.school.component_user.model.IPublishModel;
import net.allerex.school.component_user.model.PublishModelImpl;
import net.allerex.school.component_user.view.IPublishView;

public class PublishPersenter extends BasePresenter<IPublishView> {

    /**
     * Used only by getCatalogList(); on success the view receives the catalog data unchanged.
     */
    ResultCallback<SchoolCatalogResponse> getCallback=new ResultCallback<SchoolCatalogResponse>() {
        @Override
        public void onSuccess(SchoolCatalogResponse schoolCatalogResponse) {
            if (getView() == null) {
                return;
            }
            if (schoolCatalogResponse.getCode()==Code.SUCCESS){
                getView().showCatalog(schoolCatalogResponse.getData());
            }
            else
            {
                getView().tips(schoolCatalogResponse.getMessage());
            }
        }

        @Override
        public void onError(String errorMsg) {
            if (getView() == null) {
                return;
            }
            getView().tips(errorMsg);
        }
    };

    ResultCallback<BaseBean> publishCallback=new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean baseBean) {
            if (getView() == null) {
                return;
            }
            if (baseBean.getCode()==Code.SUCCESS){
                getView().showSuccess();
            }
            else
            {
                getView().tips(baseBean.getMessage());
            }
        }

        @Override
        public void onError(String errorMsg) {
            if (getView() == null) {
                return;
            }
            getView().tips(errorMsg);
        }
    };

    private Context context;
    private IPublishModel iPublishModel;
    public PublishPersenter(Context context){
        this.context = context;
        iPublishModel=new PublishModelImpl();
    }

    public void getCatalogList(){
        if (!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return ;
        }
        // Parameters are read from the view at call time, so the view must be attached.
        iPublishModel.getCatalogList(getView().getCatelogParam(),getCallback);
    }

    /**
     * Shows no loading state before sending, unlike the other presenters' update calls.
     */
    public void publishCatalog(){
        if (!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return ;
        }

        iPublishModel.publishCatalog(getView().getPublishParam(),publishCallback);

    }
}
