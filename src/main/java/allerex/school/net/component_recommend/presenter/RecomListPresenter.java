/*
 * Asks for a page of one type's recommendations and shows loading first; the page, size and type
 * id come from the view's getParam.
 */
package allerex.school.net.component_recommend.presenter;

import android.content.Context;

import allerex.school.net.component_recommend.view.IRecomListView;

/**
 * 微校精选列表
 */
public class RecomListPresenter extends RecomPresenter<IRecomListView> {

    public RecomListPresenter(Context context) {
        super(context);
    }

    public void getRecommList() {
        if (!isConnected()) return;
        getView().loading();
        recomModel.getRecomList(getView().getParam(), callback((view, response) -> view.showRecommList(response.getData())));
    }
}
