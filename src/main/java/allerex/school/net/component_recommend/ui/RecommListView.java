/*
 * Shows a paged list of recommendations with pull to refresh, paging at the end, and tips for
 * loading, empty and error states. The owner sets an OnPageListener. refresh and OnLoadMore set
 * current and call loadPage, and the owner's request reads getCurrent. The answer comes back
 * through showPage or, on failure, through showError. Each returned page updates current and
 * canNext, and a failure steps current back so the same page can be asked for again. Tapping a row
 * opens RecomDetailActivity with that recommendation's id.
 */
package allerex.school.net.component_recommend.ui;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import allerex.school.net.component_recommend.R;
import allerex.school.net.component_recommend.RecomDetailActivity;
import allerex.school.net.component_recommend.adapter.RecommListAdapter;
import allerex.school.net.component_recommend.data.RecomResponse;

import net.allerex.school.compoent_basic.data.db.entity.RecomEntity;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;

/**
 * description:校园精选列表 (a type's list and my favourites). The screen asks for the page
 * getCurrent() names when OnPageListener.loadPage is called and hands the answer to showPage; pull
 * to refresh asks for page 1 again, scrolling to the end for the next page. A row opens the detail.
 */
public class RecommListView extends FrameLayout implements BasicSwipeRefreshView.MyRefreshListener, BasicRvItemClickListener {
    private BasicSwipeRefreshView mSwipeRefreshView;
    private BasicTipsView mTipsView;
    /**
     * The adapter is given this same list, and the swipe view is notified after each change.
     */
    private List<RecomEntity> recomms = new ArrayList<>();
    //页码，从1开始
    private int current = 1;
    /**
     * Set from page.isNext(); cleared when a later page comes back empty.
     */
    private boolean canNext;
    private OnPageListener onPageListener;

    public RecommListView(Context context) {
        this(context, null);
    }

    public RecommListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.recomm_list_view, this, true);
        mSwipeRefreshView = (BasicSwipeRefreshView) findViewById(R.id.recomm_list_srv);
        mTipsView = (BasicTipsView) findViewById(R.id.recomm_list_tipsview);
        BasicRecyclerView recyclerView = (BasicRecyclerView) findViewById(R.id.recomm_list_rv);

        RecommListAdapter adapter = new RecommListAdapter(context);
        adapter.setRecommList(recomms);
        adapter.setOnItemClickListener(this);
        mSwipeRefreshView.setMyRefreshListener(this);
        mSwipeRefreshView.showDirivderDecoration(true);
        mSwipeRefreshView.setAdapter(adapter, recyclerView);
        mTipsView.setOnTipsClickListener(new BasicTipsView.OnTipsClickListener() {
            @Override
            public void reload() {
                refresh();
            }
        });
    }

    public void setOnPageListener(OnPageListener onPageListener) {
        this.onPageListener = onPageListener;
    }

    public int getCurrent() {
        return current;
    }

    public boolean isEmpty() {
        return recomms.isEmpty();
    }

    /**
     * 加载第一页
     */
    public void refresh() {
        current = 1;
        // setOnPageListener must be called before refresh, because this call needs the listener.
        onPageListener.loadPage();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void OnLoadMore() {
        // Example: after page 1 with isNext true, current becomes 2 and the owner asks for page 2.
        // Without a next page, the load-more state just ends.
        if (canNext) {
            current++;
            onPageListener.loadPage();
        } else {
            mSwipeRefreshView.onRefreshComplete();
        }
    }

    /**
     * The loading tips stand in for the list only while it is empty.
     */
    public void loading() {
        // When rows are already shown, a refresh or a next page loads without hiding them.
        if (recomms.isEmpty()) {
            showTips(true);
            mTipsView.showLoadding();
        }
    }

    public void showPage(RecomResponse.RecomPage page) {
        mSwipeRefreshView.onRefreshComplete();
        // An empty first page empties the list; an empty later page only ends the paging.
        if (page == null || CollUtils.isNull(page.getRecords())) {
            if (current == 1) {
                recomms.clear();
                mSwipeRefreshView.notifyDataSetChanged();
                showTips(true);
                mTipsView.showEmptyTips();
            } else {
                // Example: page 3 comes back empty, so current goes back to 2, paging stops and
                // the last-page text is shown.
                current--;
                canNext = false;
                mSwipeRefreshView.setTextInLastPage();
            }
            return;
        }
        // From here on, current and canNext follow the server's answer.
        current = page.getCurrent();
        canNext = page.isNext();
        // Page 1 replaces the rows, for example after pull to refresh; later pages are added after
        // them.
        if (current == 1) recomms.clear();
        recomms.addAll(page.getRecords());
        mSwipeRefreshView.notifyDataSetChanged();
        showTips(false);
        if (!canNext) mSwipeRefreshView.setTextInLastPage();
    }

    /**
     * The request failed: an empty list shows the error tips (a tap asks again), a failed next
     * page may be asked for again.
     */
    public void showError() {
        mSwipeRefreshView.onRefreshComplete();
        // current never drops below 1. After a failed page 2, current is 1 again while canNext is
        // unchanged, so OnLoadMore can ask for page 2 again.
        if (current > 1) current--;
        if (recomms.isEmpty()) {
            showTips(true);
            mTipsView.showErrorTips();
        }
    }

    private void showTips(boolean show) {
        // Only one of the tips and the list is visible at a time.
        mTipsView.setVisibility(show ? View.VISIBLE : View.GONE);
        mSwipeRefreshView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void OnItemClickListener(View v, int position) {
        Intent intent = new Intent(getContext(), RecomDetailActivity.class);
        // The row's id goes in as RecomDetailActivity.RECOMM_ID, which getId reads there.
        intent.putExtra(RecomDetailActivity.RECOMM_ID, recomms.get(position).getId());
        getContext().startActivity(intent);
    }

    public interface OnPageListener {
        void loadPage();
    }
}
