/*
 * Lists the user's favourite recommendations in a RecommListView. The list view calls loadPage,
 * and the presenter reads getMyFavParam, which holds the list's current page and a size of 20. The
 * answer goes back to the list through showFavList. Loading, errors and empty states are shown by
 * the list view itself.
 */
package allerex.school.net.component_recommend;

import android.os.Bundle;

import allerex.school.net.component_recommend.data.RecomResponse;
import allerex.school.net.component_recommend.data.param.MyFavParam;
import allerex.school.net.component_recommend.presenter.RecomFavPresenter;
import allerex.school.net.component_recommend.ui.RecommListView;
import allerex.school.net.component_recommend.view.IRecomFavView;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;

/**
 * description:我的收藏. Coming back from a detail asks for the first page again, so a
 * recommendation taken out of the favourites there leaves the list.
 */
public class RecomFavActivity extends BaseActivity<IRecomFavView, RecomFavPresenter>
        implements IRecomFavView, RecommListView.OnPageListener {

    private RecommListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recom_fav_activity);
        BasicToolBar toolBar = (BasicToolBar) findViewById(R.id.recom_fav_toolbar);
        toolBar.setTitle(R.string.recom_my_fav);
        mListView = (RecommListView) findViewById(R.id.recom_fav_list);
        mListView.setOnPageListener(this);
        // Asks for the first page as soon as the screen is built.
        mListView.refresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when this activity returns to the front, for example after the detail
        // page closes, so page 1 is asked for again and reflects any favourite removed there.
        mListView.refresh();
    }

    @Override
    public void loadPage() {
        presenter.getMyFavList();
    }

    @Override
    public MyFavParam getMyFavParam() {
        return new MyFavParam(mListView.getCurrent(), 20);
    }

    @Override
    public void showFavList(RecomResponse.RecomPage page) {
        mListView.showPage(page);
    }

    @Override
    public void loading() {
        mListView.loading();
    }

    @Override
    public void tips(String msg) {
        AppToast.showToast(msg);
        // Besides the toast, the list view steps back a failed page and shows the error tips if it
        // has no rows.
        mListView.showError();
    }

    @Override
    protected RecomFavPresenter createPresenter() {
        return new RecomFavPresenter(this);
    }
}
