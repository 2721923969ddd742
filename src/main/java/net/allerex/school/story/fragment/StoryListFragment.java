package net.allerex.school.story.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.story.R;

/**
 * A story list tab: the list layout's tips view, pull to refresh and list (one column), and a
 * failure shown in the tips view.
 */
public abstract class StoryListFragment<V, P extends BasePresenter<V>> extends BaseFragment<V, P> {
    protected BasicTipsView mTipsView;
    protected BasicSwipeRefreshView mRefreshView;
    protected BasicRecyclerView mListView;

    /** Inflates the list layout and finds its views. */
    protected View inflateList(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.story_list_fragment, container, false);
        mTipsView = view.findViewById(R.id.story_list_tipsview);
        mRefreshView = view.findViewById(R.id.story_list_srv);
        mListView = view.findViewById(R.id.story_list_lv);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    public void tips(String msg) {
        mRefreshView.onRefreshComplete();
        mTipsView.setErrorMsg(msg);
        setTipsView(mTipsView, 0, mRefreshView);
    }
}
