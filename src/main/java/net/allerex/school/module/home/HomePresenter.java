/*
 * Runs the catalog and article requests for whichever IHomeView is attached. Each request first
 * checks connectivity; when offline it only shows a toast. Otherwise it calls loading, reads its
 * parameters from the view and, on reply, passes the data or a message back.
 */
package net.allerex.school.module.home;

import android.content.Context;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.view.AppToast;

public class HomePresenter extends BasePresenter<IHomeView> {
    private Context context;
    private HomeModel homeModel;

    public HomePresenter(Context context) {
        this.context = context;
        homeModel=new HomeModel(context);
    }

    public void getCatalog() {
        if(NetworkUtils.isConnected()) {
            // With no view attached nothing is sent. This check comes after the connectivity one,
            // so an offline device shows the toast even with no view.
            if (getView() == null) return;
            getView().loading();
            homeModel.getCatalog(getView().getParam(), new ResultCallback<HomeCatalogResponse>() {
                @Override
                public void onSuccess(HomeCatalogResponse result) {
                    // The view is checked again on reply because it can detach while the request
                    // is in flight.
                    if (getView() == null) return;
                    // A reply whose code is not success has its message shown through tips, just
                    // as a transport error is in onError.
                    if (result.getCode() == Code.SUCCESS) getView().showCatalog(result.getData());
                    else getView().tips(result.getMessage());
                }

                @Override
                public void onError(String errorMsg) {
                    if (getView() == null) return;
                    getView().tips(errorMsg);
                }
            });
        }else {
            AppToast.showToast(R.string.basic_no_net);
        }
    }

    public void getArticleList() {
        if(NetworkUtils.isConnected()) {
            if(getView()==null) return;
            getView().loading();
            // The article parameters are read from the view at send time, so the page number the
            // view holds then is the page requested.
            homeModel.getArtcleList(getView().getArticelParam(), new ResultCallback<HomeArticleResponse>() {
                @Override
                public void onSuccess(HomeArticleResponse result) {
                    if(getView()==null) return;
                    if(result.getCode()==Code.SUCCESS) getView().showArticleList(result.data);
                    else getView().tips(result.getMessage());
                }

                @Override
                public void onError(String errorMsg) {
                    if(getView()==null) return;
                    getView().tips(errorMsg);
                }
            });
        }else {
            AppToast.showToast(R.string.basic_no_net);
        }
    }
}
