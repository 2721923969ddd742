/*
 * Shows a paged list of notices for the type read from the arguments and loads further pages on
 * demand. loadData builds the request (current page, size 20, type) and sends it to the system or
 * the ordinary endpoint depending on noticeType. Both paths end in showPage, which replaces or
 * extends mList, advances currentPage and sets the tips view. refresh restarts at page 1; it runs
 * at start, after mark-all-read, on a tips click and on every activity result. Tapping the system
 * header switches this same list to system notices.
 */
package net.allerex.school.component_notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.component_notice.adapter.NoticeListAdapter;
import net.allerex.school.component_notice.bean.NoticeInfo;
import net.allerex.school.component_notice.bean.NoticeListResponse;
import net.allerex.school.component_notice.bean.NoticePageBean;
import net.allerex.school.component_notice.bean.NoticeSysListResponse;
import net.allerex.school.component_notice.data.NoticeBiz;

/**
 * @desc 公告列表 (argument KEY_NOTICE_TYPE: 1 mine, 2 my published, 3 all, 4 system), paged with
 * pull to refresh and load more. Rows open the details; my published rows have a menu (edit,
 * delete); the received list can mark everything read at once.
 */
public class NoticeFragmentList extends BaseFragment {
    private static final int PAGE_SIZE = 20;
    /**
     * Used for both the details and the edit screen; onActivityResult does not check it.
     */
    private static final int REQUEST_EDIT = 9;
    private int noticeType;
    /**
     * The next page to request; showPage sets it to the loaded page's number plus one.
     */
    private int currentPage = 1;
    private final List<NoticeInfo> mList = new ArrayList<>();
    private NoticeListAdapter mAdapter;
    private BasicSwipeRefreshView mRefreshView;
    private BasicTipsView mTipsView;
    private final NoticeBiz mBiz = new NoticeBiz();

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notice_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, or no type among them, the list shows NOTICE_TYPE_MINE.
        noticeType = getArguments() == null ? NoticeActivity.NOTICE_TYPE_MINE
                : getArguments().getInt(NoticeActivity.KEY_NOTICE_TYPE, NoticeActivity.NOTICE_TYPE_MINE);
        mRefreshView = view.findViewById(R.id.notice_fragment_list_srv);
        mTipsView = view.findViewById(R.id.notice_fragment_list_tipsView);
        RecyclerView recyclerView = view.findViewById(R.id.notice_fragment_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Adapter callbacks: a row click opens the details, the header shows the system notices,
        // and the menu offers edit and delete.
        mAdapter = new NoticeListAdapter(mList, false, noticeType, this::openNotice, v -> showSystem(), this::showMenu);
        mRefreshView.setMode(3);
        mRefreshView.setAdapter(mAdapter, recyclerView);
        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads from page 1; load more below asks for currentPage.
                loadData(true);
            }

            @Override
            public void OnLoadMore() {
                loadData(false);
            }
        });
        mTipsView.setOnTipsClickListener(this::refresh);
        View readAll = view.findViewById(R.id.notice_fragment_list_tvReadAll);
        // Mark-all-read is offered only on the received list; on every other type the view keeps
        // its layout visibility.
        if (noticeType == NoticeActivity.NOTICE_TYPE_MINE) {
            readAll.setVisibility(View.VISIBLE);
            readAll.setOnClickListener(v -> mBiz.editAkeySet(new ResultCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean result) {
                    if (result.getCode() == Code.SUCCESS) {
                        // On success the list reloads from page 1 to show the new read state;
                        // otherwise the server's message is shown.
                        refresh();
                    } else {
                        AppToast.showToast(result.getMessage());
                    }
                }

                @Override
                public void onError(String errorInfo) {
                    AppToast.showToast(R.string.basic_loaded_error_msg);
                }
            }));
        }
        refresh();
    }

    /**
     * Reloads from the first page, e.g. after a publish, an edit or coming back from the details.
     */
    public void refresh() {
        // refresh is public and may run before onViewCreated has bound the views; it then returns
        // without loading.
        if (mTipsView == null) {
            return;
        }
        setTipsView(mTipsView, 2, mRefreshView);
        loadData(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return, whatever the request or result code and including a cancel, reloads from
        // page 1.
        refresh();
    }

    private void openNotice(View v) {
        NoticeInfo info = (NoticeInfo) v.getTag();
        Intent intent = new Intent(mActivity, NoticeDetailsActivity.class);
        intent.putExtra(NoticeActivity.KEY_NOTICE_INFO, info);
        intent.putExtra(NoticeActivity.KEY_NOTICE_TYPE, noticeType);
        // Started for a result so that coming back from the details reloads the list.
        startActivityForResult(intent, REQUEST_EDIT);
    }

    /**
     * The system notices header turns this list into the system notices.
     */
    private void showSystem() {
        // The type stays as system notices for the life of this fragment; the header is hidden and
        // page 1 is requested with the new type.
        noticeType = NoticeActivity.NOTICE_TYPE_SYSTEM;
        mAdapter.setSystemNoticeShow(false);
        refresh();
    }

    private void showMenu(View v) {
        NoticeInfo info = (NoticeInfo) v.getTag();
        String[] items = {getString(R.string.notice_edit), getString(R.string.notice_delete)};
        new AlertDialog.Builder(mActivity).setItems(items, (dialog, which) -> {
            // Item 0 opens the editor; item 1 asks for confirmation before deleting.
            if (which == 0) {
                Intent intent = new Intent(mActivity, NoticeEditActivity.class);
                intent.putExtra(NoticeActivity.KEY_NOTICE_INFO, info);
                startActivityForResult(intent, REQUEST_EDIT);
            } else {
                new AlertDialog.Builder(mActivity).setMessage(R.string.notice_delete_tips)
                        .setNegativeButton(R.string.basic_cancel, null)
                        .setPositiveButton(R.string.basic_ok, (d, w) -> delete(info))
                        .show();
            }
        }).show();
    }

    private void delete(NoticeInfo info) {
        mBiz.deleteNotice(info.id, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                if (result.getCode() == Code.SUCCESS) {
                    AppToast.showToast(R.string.basic_delete_success);
                    // The row is removed locally without a reload; remove(Object) uses equals, and
                    // info is the object taken from the row's tag.
                    mList.remove(info);
                    mRefreshView.notifyDataSetChanged();
                    // Emptying the list by deletion shows state 1, the same state as an empty
                    // load.
                    if (mList.isEmpty()) {
                        setTipsView(mTipsView, 1, mRefreshView);
                    }
                } else {
                    AppToast.showToast(R.string.basic_delete_fail);
                }
            }

            @Override
            public void onError(String errorInfo) {
                AppToast.showToast(R.string.basic_delete_fail);
            }
        });
    }

    private void loadData(boolean isRefresh) {
        // A refresh resets to page 1; load more reuses the page set by the last successful load.
        if (isRefresh) {
            currentPage = 1;
        }
        JsonObject body = new JsonObject();
        body.addProperty("current", currentPage);
        body.addProperty("size", PAGE_SIZE);
        body.addProperty("type", noticeType);
        if (noticeType == NoticeActivity.NOTICE_TYPE_SYSTEM) {
            mBiz.getSysNoticeAppParam(body, new ResultCallback<NoticeSysListResponse>() {
                @Override
                public void onSuccess(NoticeSysListResponse response) {
                    // The system endpoint returns the page as data itself; the ordinary one nests
                    // it as data.notices.
                    showPage(isRefresh, response.getCode() == Code.SUCCESS, response.data);
                }

                @Override
                public void onError(String errorInfo) {
                    showPage(isRefresh, false, null);
                }
            });
        } else {
            mBiz.getByNoticeAppParam(body, new ResultCallback<NoticeListResponse>() {
                @Override
                public void onSuccess(NoticeListResponse response) {
                    // The system-notice header flag and count are updated only by a successful
                    // load of the received list.
                    if (response.getCode() == Code.SUCCESS && response.data != null && noticeType == NoticeActivity.NOTICE_TYPE_MINE) {
                        mAdapter.setSystemNoticeShow(response.data.sysFlag);
                        mAdapter.setSystemNoticeCount(response.data.sysReadCount);
                    }
                    showPage(isRefresh, response.getCode() == Code.SUCCESS, response.data == null ? null : response.data.notices);
                }

                @Override
                public void onError(String errorInfo) {
                    showPage(isRefresh, false, null);
                }
            });
        }
    }

    private void showPage(boolean isRefresh, boolean ok, NoticePageBean page) {
        // Responses arriving after the fragment has lost its activity or view are dropped.
        if (mActivity == null || mActivity.isFinishing() || getView() == null) {
            return;
        }
        // The refresh and load-more indicators stop whatever the outcome.
        mRefreshView.onRefreshComplete();
        if (!ok) {
            // A failed refresh switches to state 0; a failed load more only shows a toast and
            // keeps the rows already loaded.
            if (isRefresh) {
                setTipsView(mTipsView, 0, mRefreshView);
            } else {
                AppToast.showToast(R.string.basic_loaded_error_msg);
            }
            return;
        }
        if (isRefresh) {
            // Old rows are cleared only once a refresh succeeds, so they stay in place until the
            // new page arrives.
            mList.clear();
        }
        if (page != null && page.records != null) {
            mList.addAll(page.records);
            // A loaded page 2 makes the next load more ask for page 3. With no records,
            // currentPage is unchanged and the same page is asked for again.
            currentPage = page.current + 1;
            // When the server reports no further page, the last-page text is shown.
            if (!page.next) {
                mRefreshView.setTextInLastPage();
            }
        }
        mRefreshView.notifyDataSetChanged();
        // State 1 when nothing is loaded, otherwise state 3.
        setTipsView(mTipsView, mList.isEmpty() ? 1 : 3, mRefreshView);
    }
}
