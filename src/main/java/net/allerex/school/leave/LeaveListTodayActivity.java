/*
 * Shows one list, loaded once in onCreate from LeaveBiz.getTodayLeave and filled into the
 * adapter's list. The tips view switches among codes 2 (set before the request), 0 (failure code
 * or network error), 1 (no rows) and 3 (rows shown).
 */
package net.allerex.school.leave;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.leave.adapter.LeaveListAdapter;
import net.allerex.school.leave.bean.LeaveListItemInfo;
import net.allerex.school.leave.bean.LeaveTodayResponse;
import net.allerex.school.leave.data.LeaveBiz;
import net.allerex.school.leave.utils.LeaveUtil;

/** Today's absentees ("key_person_type" P: pupils on approved leave today); an avatar opens the chat with them. */
public class LeaveListTodayActivity extends BaseActivity {
    /**
     * The adapter is given this list instance, so rows appear by adding to it and calling
     * notifyDataSetChanged.
     */
    private final List<LeaveListItemInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_list_today_activity);
        BasicToolBar toolBar = findViewById(R.id.leave_list_today_activity_toolBar);
        toolBar.setTitle(getString(R.string.leave_today));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        BasicTipsView tipsView = findViewById(R.id.leave_list_today_activity_tipsView);
        RecyclerView recyclerView = findViewById(R.id.leave_list_today_activity_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no extra given, the student type is used.
        String personType = getIntent().getStringExtra(LeaveListActivity.KEY_PERSON_TYPE);
        // The click listener expects each avatar view's tag to be its LeaveListItemInfo and opens
        // the chat by that item's identity id.
        LeaveListAdapter adapter = new LeaveListAdapter(this, list, personType == null ? LeaveListActivity.TYPE_STUDENT : personType,
                LeaveListActivity.State.A, null, v -> LeaveUtil.toUserImDetail(((LeaveListItemInfo) v.getTag()).getIdentityId()));
        recyclerView.setAdapter(adapter);
        setTipsView(tipsView, 2, recyclerView);
        new LeaveBiz().getTodayLeave(new ResultCallback<LeaveTodayResponse>() {
            @Override
            public void onSuccess(LeaveTodayResponse response) {
                // A reply that arrives after the screen is closing is dropped.
                if (isFinishing()) return;
                // A reply that is not SUCCESS is shown like a network error, with code 0.
                if (response.getCode() != Code.SUCCESS) {
                    setTipsView(tipsView, 0, recyclerView);
                } else if (response.data == null || response.data.isEmpty()) {
                    setTipsView(tipsView, 1, recyclerView);
                } else {
                    list.addAll(response.data);
                    adapter.notifyDataSetChanged();
                    setTipsView(tipsView, 3, recyclerView);
                }
            }

            @Override
            public void onError(String msg) {
                setTipsView(tipsView, 0, recyclerView);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
