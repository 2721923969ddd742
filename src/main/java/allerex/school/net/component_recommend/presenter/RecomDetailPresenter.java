/*
 * Sends each detail-page request through recomModel and routes the answers back to the view. Each
 * method first checks the connection, then reads its input from the view at call time, so the view
 * must already hold the right page or comment id. A code-0 answer calls the matching success
 * method, while other codes and failures reach tips. Unlike the list presenters, none of these
 * methods calls loading.
 */
package allerex.school.net.component_recommend.presenter;

import android.content.Context;

import allerex.school.net.component_recommend.view.IRecomDetailView;

/**
 * 校园精选详情: the page, its comments, likes and favourites. Each request goes for the
 * recommendation of IRecomDetailView.getId().
 */
public class RecomDetailPresenter extends RecomPresenter<IRecomDetailView> {

    public RecomDetailPresenter(Context context) {
        super(context);
    }

    public void getDetail() {
        if (!isConnected()) return;
        // The detail answer's data, possibly null, goes to showDetail, which then asks for the
        // first comment page.
        recomModel.getRecomDetail(getView().getId(), callback((view, response) -> view.showDetail(response.getData())));
    }

    public void getComments() {
        if (!isConnected()) return;
        recomModel.getRecomCommentList(getView().getParam(), callback((view, response) -> view.showComments(response.getData())));
    }

    public void publishComment() {
        if (!isConnected()) return;
        recomModel.publishComment(getView().getCommentInfo(), callback(IRecomDetailView::commentSuccess));
    }

    public void delComment() {
        if (!isConnected()) return;
        recomModel.delComment(getView().getCommentId(), callback((view, bean) -> view.delCommentSuccess()));
    }

    public void addParise() {
        if (!isConnected()) return;
        recomModel.addParise(getView().getId(), callback((view, bean) -> view.pariseSuccess()));
    }

    public void addFav() {
        if (!isConnected()) return;
        recomModel.addFav(getView().getId(), callback((view, bean) -> view.favSuccess()));
    }

    public void cancelFav() {
        if (!isConnected()) return;
        recomModel.cancelFav(getView().getId(), callback((view, bean) -> view.cancelFavSuccess()));
    }
}
