/*
 * Lists one recommendation type, whose id comes from the arguments set by newInstance. The
 * RecommListView asks for pages through loadPage. The presenter then reads getParam, which holds
 * the list's current page, a size of 20 and the type id, and hands the answer to showRecommList.
 * Loading and failures are shown by the list view, and a failure also shows its message in a
 * toast.
 */
package allerex.school.net.component_recommend;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import allerex.school.net.component_recommend.data.RecomResponse;
import allerex.school.net.component_recommend.data.param.RecommParam;
import allerex.school.net.component_recommend.presenter.RecomListPresenter;
import allerex.school.net.component_recommend.ui.RecommListView;
import allerex.school.net.component_recommend.view.IRecomListView;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.view.AppToast;

/**
 * description:微校精选列表, one recommendation type's tab. The first page is asked for when the
 * view is made and again on loadData while the list is empty.
 */
public class RecomListFragment extends BaseFragment<IRecomListView, RecomListPresenter>
        implements IRecomListView, RecommListView.OnPageListener {

    /**
     * Argument key for the type id that getParam reads on every request.
     */
    private static final String TYPE_ID = "type_id";
    private RecommListView mListView;

    public static RecomListFragment newInstance(int typeId) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_ID, typeId);
        RecomListFragment fragment = new RecomListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new list view is built on each onCreateView, so its list starts empty and loadData
        // asks for page 1.
        mListView = new RecommListView(getActivity());
        mListView.setOnPageListener(this);
        loadData();
        return mListView;
    }

    /**
     * Asks for the first page only when the view exists and has no rows, so calling it again, as
     * tab selection does, never reloads a filled list.
     */
    public void loadData() {
        if (mListView != null && mListView.isEmpty()) {
            mListView.refresh();
        }
    }

    @Override
    public void loadPage() {
        presenter.getRecommList();
    }

    @Override
    public RecommParam getParam() {
        // Pages hold 20 items; for example, after one scroll to the end, current is 2 and page 2
        // of this type is asked for.
        return new RecommParam(mListView.getCurrent(), 20, getArguments().getInt(TYPE_ID));
    }

    @Override
    public void showRecommList(RecomResponse.RecomPage page) {
        mListView.showPage(page);
    }

    @Override
    public void loading() {
        mListView.loading();
    }

    @Override
    public void tips(String msg) {
        AppToast.showToast(msg);
        mListView.showError();
    }

    @Override
    protected RecomListPresenter createPresenter() {
        // The presenter gets the host activity as its context.
        return new RecomListPresenter(getActivity());
    }
}
