/*
 * Lets the user pick one person from a list of approvers or copy recipients and returns that
 * person to the caller. The intent's KEY_PERSON_TYPE chooses which list LeaveBiz loads and which
 * title is shown. KEY_PERSON_INDEX chooses which group of approvers is used. Loaded people go into
 * mList, the full set, and into mAdapterList, which the adapter shows; typing in the search box
 * rebuilds mAdapterList from mList. Tapping an entry ends the activity with RESULT_OK and the
 * chosen LeavePersonInfo under KEY_PERSON_INFO.
 */
package net.allerex.school.leave;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.leave.adapter.LeavePersonAdapter;
import net.allerex.school.leave.bean.LeaveApprovePersonResponse;
import net.allerex.school.leave.bean.LeavePersonInfo;
import net.allerex.school.leave.data.LeaveBiz;

public class LeaveChoosePersonActivity extends BaseActivity {

    /**
     * Values for KEY_PERSON_TYPE; any other value loads nothing and leaves the title unset.
     */
    public static final int PERSON_TYPE_COPY = 1;
    public static final int PERSON_TYPE_APPROVE = 2;

    public static final String KEY_PERSON_INFO = "key_person_info";
    public static final String KEY_PERSON_TYPE = "key_person_type";
    public static final String KEY_PERSON_INDEX = "key_person_index";

    private RecyclerView recyclerView;
    private BasicTipsView tipsView;
    private EditText etSearch;
    /**
     * Defaults to the approver list when the intent carries no type.
     */
    private int personType = PERSON_TYPE_APPROVE;
    /**
     * Position of the approver group to show within the server's list of groups; it is 0 when not
     * given.
     */
    private int approveIndex = 0;
    private LeavePersonAdapter mAdapter;
    /**
     * mList keeps every loaded person and is never filtered; mAdapterList holds the current search
     * result that the adapter displays.
     */
    private List<LeavePersonInfo> mList = new ArrayList<>();
    private List<LeavePersonInfo> mAdapterList = new ArrayList<>();


    /**
     * The tapped view's tag carries its LeavePersonInfo; a view without a tag is ignored and the
     * activity stays open.
     */
    View.OnClickListener mItemClickListener = v -> {
        LeavePersonInfo person = (LeavePersonInfo) v.getTag();
        if (person != null) {
            Intent intent = new Intent();
            intent.putExtra(KEY_PERSON_INFO, person);
            setResult(RESULT_OK, intent);
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_approver_activity);
        mAdapter = new LeavePersonAdapter(mAdapterList, mItemClickListener);
        BasicToolBar toolBar = findViewById(R.id.leave_approver_activity_toolBar);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        recyclerView = findViewById(R.id.leave_approver_activity_recyclerView);
        tipsView = findViewById(R.id.leave_approver_activity_tipsView);
        etSearch = findViewById(R.id.leave_approver_activity_etSearch);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s);
            }
        });
        // Tapping the tips view repeats the load that matches the current list type.
        tipsView.setOnTipsClickListener(() -> {
            if (personType == PERSON_TYPE_APPROVE) {
                getApprovePerson();
            } else if (personType == PERSON_TYPE_COPY) {
                getCopyPerson();
            }
        });


        // The type is read after the listeners are set, which works because the tips listener
        // reads personType only when tapped.
        personType = getIntent().getIntExtra(KEY_PERSON_TYPE, PERSON_TYPE_APPROVE);
        approveIndex = getIntent().getIntExtra(KEY_PERSON_INDEX, 0);
        if (personType == PERSON_TYPE_APPROVE) {
            toolBar.setTitle(getString(R.string.leave_select_approval));
            getApprovePerson();
        } else if (personType == PERSON_TYPE_COPY) {
            toolBar.setTitle(getString(R.string.leave_select_cc));
            getCopyPerson();
        }
    }

    /**
     * Matching is a case-sensitive substring test on each name. For example, with names ab and bc,
     * typing b keeps both, typing a keeps only ab, and clearing the box restores the full list.
     */
    private void search(CharSequence s) {
        mAdapterList.clear();
        if (s.toString().isEmpty()) {
            mAdapterList.addAll(mList);
        } else {
            for (LeavePersonInfo person : mList) {
                if (person.getName().contains(s)) {
                    mAdapterList.add(person);
                }
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    private void getCopyPerson() {
        // The tips view goes to state 2 before the request. The callbacks move it to 3 when there
        // is data, to 1 for an empty list, and to 0 for a null list or an error.
        setTipsView(tipsView, 2, recyclerView);
        LeaveBiz biz = new LeaveBiz();
        biz.getCopyPerson(RightConstants.Common.SZBBR.toString(), new ResultCallback<List<LeavePersonInfo>>() {
            @Override
            public void onSuccess(List<LeavePersonInfo> leavePersonInfos) {
                // Callbacks that arrive after the activity has started finishing leave the views
                // alone.
                if (mActivity.isFinishing())
                    return;
                if (leavePersonInfos != null) {
                    if (leavePersonInfos.size() > 0) {
                        // New people are appended to both lists, so mList and mAdapterList start
                        // out equal.
                        mList.addAll(leavePersonInfos);
                        mAdapterList.addAll(leavePersonInfos);
                        mAdapter.notifyDataSetChanged();
                        setTipsView(tipsView, 3, recyclerView);
                    } else {
                        setTipsView(tipsView, 1, recyclerView);
                    }
                } else {
                    setTipsView(tipsView, 0, recyclerView);
                }
            }

            @Override
            public void onError(String e) {
                if (mActivity.isFinishing())
                    return;
                setTipsView(tipsView, 0, recyclerView);
            }
        });
    }

    /**
     * Uses the same tips states as getCopyPerson, but it also checks the response code, and any
     * code other than Code.SUCCESS shows state 0.
     */
    private void getApprovePerson() {
        setTipsView(tipsView, 2, recyclerView);
        LeaveBiz biz = new LeaveBiz();
        biz.getApprovePerson(RightConstants.Common.QJGL.toString(), new ResultCallback<LeaveApprovePersonResponse>() {
            @Override
            public void onSuccess(LeaveApprovePersonResponse response) {
                if (response.getCode() == Code.SUCCESS) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        // The response holds one group per approval position. For example, with
                        // two groups, approveIndex 1 shows the second group, while approveIndex 2
                        // falls through to state 1, the same as an empty response.
                        if (approveIndex < response.getData().size()) {
                            // The cast is unchecked, so the group's element type is not verified
                            // here.
                            mList.addAll((Collection<? extends LeavePersonInfo>) response.getData().get(approveIndex));
                            mAdapterList.addAll( (Collection<? extends LeavePersonInfo>) response.getData().get(approveIndex));
                            mAdapter.notifyDataSetChanged();
                            setTipsView(tipsView, 3, recyclerView);
                        } else {
                            setTipsView(tipsView, 1, recyclerView);
                        }
                    } else {
                        setTipsView(tipsView, 1, recyclerView);
                    }
                } else {
                    setTipsView(tipsView, 0, recyclerView);
                }
            }

            @Override
            public void onError(String e) {
                setTipsView(tipsView, 0, recyclerView);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
