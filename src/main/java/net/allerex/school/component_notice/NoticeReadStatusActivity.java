/*
 * Shows who has and has not read a notice, which arrives in the intent under KEY_NOTICE_INFO. One
 * list's contents depend on two pieces of state: mRead, set by the tab strip, and mFilter, set by
 * the drop-down. Each change to either calls load, which builds a request body from both and
 * replaces mList when NoticeBiz answers. The remind button appears only on the unread tab when
 * that list is non-empty, and remind asks the server to remind the notice's unread receivers.
 */
package net.allerex.school.component_notice;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.bean.ListItemObject;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_notice.adapter.ReadListAdapter;
import net.allerex.school.component_notice.bean.NoticeInfo;
import net.allerex.school.component_notice.bean.NoticeReadStateResponse;
import net.allerex.school.component_notice.data.NoticeBiz;
import net.allerex.school.component_notice.viewmodel.NoticeReadStatusViewModel;

/**
 * @desc 阅读情况: the publisher sees who read a notice (tab 已读) and who has not (tab 未读),
 * filtered by department, class or interest group, and reminds those who have not read it.
 */
public class NoticeReadStatusActivity extends BaseActivity {
    private final NoticeBiz mBiz = new NoticeBiz();
    /**
     * Shared with ReadListAdapter by reference; load clears and refills it in place, then notifies
     * the adapter.
     */
    private final List<NoticeReadStateResponse.ReadInfo> mList = new ArrayList<>();
    private ReadListAdapter mAdapter;
    private NoticeInfo mNotice;
    private BasicTipsView mTipsView;
    private RecyclerView mRecyclerView;
    private View mRemind;
    /**
     * True for the first tab (read). It starts true to match the first tab, which is selected
     * without firing the listener because the listener is added after the tabs.
     */
    private boolean mRead = true;
    /**
     * Object of the chosen menu entry; load sends deptId, classId or communityId according to its
     * class, and any other value, including null, sends no filter.
     */
    private Object mFilter;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_read_status_activity);
        mNotice = getIntent().getParcelableExtra(NoticeActivity.KEY_NOTICE_INFO);
        BasicToolBar toolBar = findViewById(R.id.notice_read_status_toolbar);
        toolBar.setTitle(getString(R.string.notice_read_status));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        mTipsView = findViewById(R.id.notice_read_status_tipsView);
        mRecyclerView = findViewById(R.id.notice_read_status_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new ReadListAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mRemind = findViewById(R.id.notice_read_status_btnRemind);
        mRemind.setOnClickListener(v -> remind());
        // A tap on the tips view retries load with the current tab and filter.
        mTipsView.setOnTipsClickListener(this::load);

        TabLayout tabLayout = findViewById(R.id.notice_read_status_tabLayout);
        // Both counts come from the NoticeInfo in the intent and are not updated when a load
        // returns.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.notice_readed2) + "(" + mNotice.readCount + ")"));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.notice_unread2) + "(" + mNotice.unreadCount + ")"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mRead = tab.getPosition() == 0;
                load();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        List<ListItemObject> groups = new ArrayList<>();
        // The first entry means all receivers; picking it sets mFilter to that entry's object,
        // which adds no filter field unless it is a DeptEntity, ClassesEntity or GroupEntity.
        groups.add(new ListItemObject(-1, getString(R.string.notice_all_receiver)));
        // The rest of the menu is the view model's current LiveData value, read once here, so
        // later changes to it do not reach the menu.
        groups.addAll(ViewModelProviders.of(this).get(NoticeReadStatusViewModel.class).getLiveDate().getValue());
        BasicDropDownMenu dmGroup = findViewById(R.id.notice_read_status_dmGroup);
        dmGroup.setMenuHint(groups.get(0).value);
        dmGroup.setLists(groups, (ListItemObject item) -> item.value, (parent, view, position, id) -> {
            // position indexes groups, the same list given to the menu, so item 0 is the
            // all-receivers entry.
            mFilter = groups.get(position).object;
            dmGroup.setMenuHint(groups.get(position).value);
            load();
        });
        // First load: read tab, no filter.
        load();
    }

    private void load() {
        // Code 2 is set before every request and the remind button is hidden until the new answer
        // decides it; 0 follows errors, 1 an empty list and 3 a filled one.
        setTipsView(mTipsView, 2, mRecyclerView);
        mRemind.setVisibility(View.GONE);
        JsonObject body = new JsonObject();
        body.addProperty("noticeId", mNotice.id);
        body.addProperty("readStatus", mRead ? "1" : "0");
        body.addProperty("current", 1);
        // One page of up to 1000 rows is requested; no further pages are loaded.
        body.addProperty("size", 1000);
        if (mFilter instanceof DeptEntity) {
            body.addProperty("deptId", ((DeptEntity) mFilter).getId());
        } else if (mFilter instanceof ClassesEntity) {
            body.addProperty("classId", ((ClassesEntity) mFilter).getId());
        } else if (mFilter instanceof GroupEntity) {
            // Interest groups filter by getCommunityId rather than by getId.
            body.addProperty("communityId", ((GroupEntity) mFilter).getCommunityId());
        }
        mBiz.getReadState(body, new ResultCallback<NoticeReadStateResponse>() {
            @Override
            public void onSuccess(NoticeReadStateResponse response) {
                // An answer that arrives after the activity starts finishing is dropped.
                if (isFinishing()) return;
                // A failed code or missing data shows the error state and leaves the previous rows
                // in mList.
                if (response.getCode() != Code.SUCCESS || response.data == null) {
                    setTipsView(mTipsView, 0, mRecyclerView);
                    return;
                }
                mList.clear();
                if (response.data.records != null) mList.addAll(response.data.records);
                mAdapter.notifyDataSetChanged();
                setTipsView(mTipsView, mList.isEmpty() ? 1 : 3, mRecyclerView);
                // The remind button shows only on the unread tab with at least one unread receiver
                // listed.
                mRemind.setVisibility(!mRead && !mList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String errorInfo) {
                if (isFinishing()) return;
                setTipsView(mTipsView, 0, mRecyclerView);
            }
        });
    }

    private void remind() {
        // Only the notice id is sent, so the current tab and filter do not narrow who is reminded.
        mBiz.remindUnreadPerson(mNotice.id, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                // On a non-success code the server's message is shown as it is.
                AppToast.showToast(result.getCode() == Code.SUCCESS ? getString(R.string.notice_remind_success) : result.getMessage());
            }

            @Override
            public void onError(String errorInfo) {
                AppToast.showToast(R.string.basic_reminder_failed);
            }
        });
    }
}
