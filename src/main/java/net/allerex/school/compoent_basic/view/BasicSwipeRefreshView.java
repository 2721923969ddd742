/*
 * Wraps a RecyclerView given by setAdapter. A swipe resets the last-page flag and calls onRefresh,
 * and scrolling down to the bottom calls OnLoadMore, both on one MyRefreshListener. The
 * loadingMore and lastPage flags gate load-more. The caller must end each request with
 * onRefreshComplete, or with setTextInLastPage when no pages remain, or no later load-more fires.
 */
package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import net.allerex.school.compoent_basic.R;

/**
 * Pull-to-refresh around a list, with load-more when the list is scrolled to its last row.
 * Mode: 0 neither, 1 refresh only, 2 load-more only, 3 both (the default).
 */
public class BasicSwipeRefreshView extends SwipeRefreshLayout {

    public interface MyRefreshListener {
        void onRefresh();

        void OnLoadMore();
    }

    private MyRefreshListener myRefreshListener;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Bit 1 enables swipe refresh and bit 2 enables load-more; e.g. a mode of 2 disables the swipe
     * and keeps load-more.
     */
    private int mode = 3;
    private boolean showDivider;
    private boolean loadingMore;
    private boolean lastPage;

    public BasicSwipeRefreshView(Context context) {
        this(context, null);
    }

    public BasicSwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.basic_colorPrimary);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                lastPage = false;
                if (myRefreshListener != null) {
                    myRefreshListener.onRefresh();
                } else {
                    // With no listener the spinner is stopped at once instead of being left
                    // spinning.
                    setRefreshing(false);
                }
            }
        });
    }

    public void setMyRefreshListener(MyRefreshListener listener) {
        this.myRefreshListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
        setEnabled((mode & 1) != 0);
    }

    public void showDirivderDecoration(boolean show) {
        this.showDivider = show;
        addDivider();
    }

    public void setAdapter(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        // The scroll listener and divider are attached only when the RecyclerView changes, so a
        // second call with the same one just swaps the adapter.
        if (this.recyclerView != recyclerView) {
            this.recyclerView = recyclerView;
            if (recyclerView.getLayoutManager() == null) {
                // Supplies a vertical linear layout when none is set.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            }
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    // Fires only on a downward scroll that can go no further, e.g. at the last
                    // row.
                    if (dy > 0 && !rv.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
            addDivider();
        }
        recyclerView.setAdapter(adapter);
    }

    private void addDivider() {
        // Added only when the list has no decorations yet, so repeated calls do not stack
        // dividers.
        if (showDivider && recyclerView != null && recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }
    }

    private void loadMore() {
        // Skipped while load-more is off, while a load or refresh is running, or when no listener
        // is set.
        if ((mode & 2) == 0 || loadingMore || isRefreshing() || myRefreshListener == null) {
            return;
        }
        if (lastPage) {
            AppToast.showToast(R.string.basic_swipe_refresh_last);
            return;
        }
        // Set before the callback, so scroll events during the request do not start another one.
        loadingMore = true;
        myRefreshListener.OnLoadMore();
    }

    /** The refresh or load-more that was running has answered. */
    public void onRefreshComplete() {
        loadingMore = false;
        setRefreshing(false);
    }

    /** The last page is shown: load-more only says so from now until the next refresh. */
    public void setTextInLastPage() {
        lastPage = true;
        // Also ends the running request, so the caller needs no separate onRefreshComplete.
        onRefreshComplete();
    }

    public void notifyDataSetChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void notifyItemChanged(int position) {
        if (adapter != null) adapter.notifyItemChanged(position);
    }

    public void notifyItemRemoved(int position) {
        if (adapter != null) adapter.notifyItemRemoved(position);
    }
}
