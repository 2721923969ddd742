/*
 * Asks for a page of the user's favourites and shows loading first; the page and size come from
 * the view when the request is made.
 */
package allerex.school.net.component_recommend.presenter;

import android.content.Context;

import allerex.school.net.component_recommend.view.IRecomFavView;

/**
 * 我的收藏
 */
public class RecomFavPresenter extends RecomPresenter<IRecomFavView> {

    public RecomFavPresenter(Context context) {
        super(context);
    }

    public void getMyFavList() {
        if (!isConnected()) return;
        getView().loading();
        recomModel.getMyFavRecomList(getView().getMyFavParam(), callback((view, response) -> view.showFavList(response.getData())));
    }
}
