/*
 * Shows already-processed sign-in approval records grouped by day, and opens a detail screen when
 * a record is tapped. The list can be filtered by a picked date, a searched name and a two-way
 * radio choice. Each filter change stores its value in a field and calls
 * presenter.getApproveList(), which reads the request body back through getListParam().
 * showApproveList() and loading() are the IApproveView callbacks that put results and progress on
 * screen. groupList and childList are shared with the expandable-list adapter and are rebuilt
 * together, so childList entry i always holds the records of groupList entry i.
 */
package net.allerex.school.signin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicCommonAdapter;
import net.allerex.school.compoent_basic.view.BasicDateDialog;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.CommonExpListAdapter;
import net.allerex.school.signin.data.entity.ApproveDataEntity;
import net.allerex.school.signin.data.response.ApproveResponse;
import net.allerex.school.signin.presenter.ApprovePresenter;
import net.allerex.school.signin.view.IApproveView;

public class HistorySingApproveActivity extends BaseActivity<IApproveView, ApprovePresenter> implements IApproveView {
    private static final String TAG = HistorySingApproveActivity.class.getSimpleName();
    @BindView(R2.id.actionbar)
    BasicToolBar mActionbar;
    @BindView(R2.id.history_date)
    BasicDropDownMenu mDateMenu;
    @BindView(R2.id.rl_date)
    RelativeLayout mRlDate;
    @BindView(R2.id.et_name)
    EditText mEtName;
    @BindView(R2.id.iv_search)
    ImageView mIvSearch;
    @BindView(R2.id.rl_search)
    RelativeLayout mRlSearch;
    @BindView(R2.id.rg)
    RadioGroup mRg;
    @BindView(R2.id.rb_one)
    RadioButton mRbOne;
    @BindView(R2.id.rb_two)
    RadioButton mRbTwo;
    @BindView(R2.id.elv)
    ExpandableListView mElv;
    @BindView(R2.id.loadingView)
    BasicTipsView mLoadingView;
    /**
     * Holds references to groupList and childList; both are refilled in place and then handed to
     * refreshData.
     */
    private CommonExpListAdapter<ApproveResponse.ApproveBean, ApproveDataEntity> adapter;
    private List<ApproveResponse.ApproveBean> groupList = new ArrayList<>();
    private List<List<ApproveDataEntity>> childList = new ArrayList<>();
    /**
     * Null until the date dialog returns, empty after the dialog reports year 0, otherwise the
     * formatted day; it is sent as signTime.
     */
    private String date;
    /**
     * Starts as "1" and becomes "N" or "Y" only once the radio selection changes; it is sent as
     * repairSign.
     */
    private String para = "1";
    /**
     * Set only when the search icon is tapped, so typing alone does not change the request.
     */
    private String name;
    /**
     * Cleared after the first non-empty load so only that load auto-expands a group.
     */
    private boolean isFirstEnter = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_history_sing_approve_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mActionbar.getMyToolBar(), null);
        init();
    }

    private void init() {
        mDateMenu.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View v) {
                new BasicDateDialog(HistorySingApproveActivity.this, new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // A year of 0 is treated as clearing the date filter and restores the
                        // placeholder text.
                        if (year == 0) {
                            date = "";
                            mDateMenu.setMenuText(HistorySingApproveActivity.this.getString(R.string.signin_choose_date));
                        } else {
                            // The parts are joined with dashes without zero padding, so a
                            // single-digit month or day gives a one-digit part;
                            // DateUtil.parseToString is given the yyyy-MM-dd pattern and its
                            // result is both stored and shown.
                            date = DateUtil.parseToString(year + "-" + month + "-" + dayOfMonth, "yyyy-MM-dd");
                            mDateMenu.setMenuText(date);
                        }
                        // Reloads after either branch, so clearing the date also refreshes the
                        // list.
                        presenter.getApproveList();
                    }
                }).showDateDialog();
            }
        });
        // The adapter and listeners must exist before the first request so showApproveList has an
        // adapter to refresh.
        setAdapter();
        setListener();
        presenter.getApproveList();
    }

    private void setAdapter() {
        adapter = new CommonExpListAdapter<ApproveResponse.ApproveBean, ApproveDataEntity>(this, R.layout.signin_approve_group_item, R.layout.signin_approve_child_item, groupList, childList) {

            @Override
            public void convertGroup(BasicCommonAdapter.ViewHolder holder, ApproveResponse.ApproveBean data, int groupPosition, boolean isExpanded) {
                holder.setTextView(R.id.tv_date, data.getDate())
                        .setTextView(R.id.tv_week, DateUtil.getWeekOfDate(HistorySingApproveActivity.this, data.getDate(), 1))
                        .setTextView(R.id.tv_sign_type, data.getConfigName())
                        .setTextView(R.id.tv_time, data.getSignTimeRange());
                // The one-key approve action is hidden because these records are already
                // processed.
                holder.getItemView(R.id.tv_one_key_ok).setVisibility(View.GONE);
            }

            @Override
            public void convertChild(BasicCommonAdapter.ViewHolder holder, ApproveDataEntity child, int groupPosition, int childPosition, boolean isLastChild) {
                // Several departments are cut to the first one plus an ellipsis, e.g. "A,B,C"
                // becomes "A...".
                String deptName = child.getDepts();
                if (deptName.contains(","))
                    deptName = deptName.split(",")[0] + "...";
                String time = child.getSignTime();
                // A non-empty signTime is parsed as a long and reformatted; an empty one is shown
                // as it is.
                if (!StringUtils.isNull(time))
                    time = DateUtil.timeConvert(Long.parseLong(time), "yy-MM-dd HH:mm");
                String sign = getString(R.string.signin_sigin);
                // Flag 2 selects the retroactive label; every other flag keeps the plain sign-in
                // label.
                sign = child.getFlag() == 2 ? getString(R.string.signin_retroactive) : sign;
                holder.setTextView(R.id.tv_teacher, child.getStuname())
                        .setTextView(R.id.tv_type, sign)
                        .setTextView(R.id.tv_department, deptName)
                        .setTextView(R.id.tv_time, time)
                        .setTextView(R.id.tv_street, child.getPlace());
                // The agree button is always given the same text and a gray background, whatever
                // the record holds.
                TextView tvAgree = (TextView) holder.getItemView(R.id.tv_agree);
                tvAgree.setText(getString(R.string.signin_agree2));
                tvAgree.setBackgroundResource(R.drawable.signin_shape_sign_graybtn);
            }
        };
        mElv.setAdapter(adapter);
        mElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The group and child positions index childList directly because it mirrors
                // groupList.
                ApproveDataEntity child = childList.get(groupPosition).get(childPosition);
                Intent intent = new Intent(HistorySingApproveActivity.this, SigninDetailActivity.class);
                intent.putExtra("key_of_bean", child);
                startActivity(intent);
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    private void setListener() {
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // rb_one maps to "N"; any other checked id maps to "Y".
                if (checkedId == R.id.rb_one)
                    para = "N";
                else
                    para = "Y";
                presenter.getApproveList();
            }
        });
    }

    @Override
    protected ApprovePresenter createPresenter() {
        return new ApprovePresenter(this);
    }

    @Override
    public JsonObject getListParam() {
        // Always asks for page 1 with 50 records and state 2, so records beyond the first 50 are
        // not requested.
        JsonObject param = new JsonObject();
        param.addProperty("current", 1);
        // Gson stores a null date as JsonNull, so signTime is sent even before a date is picked.
        param.addProperty("signTime", date);
        param.addProperty("repairSign", para);
        // searchName is only added when StringUtils.isNull says the last searched name is present.
        if (!StringUtils.isNull(name)) {
            param.addProperty("searchName", name);
        }
        param.addProperty("size", 50);
        param.addProperty("state", 2);
        // showAll is only added when the user holds the SYWXQDSP right.
        if (RightService.getInstance().hasRight(RightConstants.Common.SYWXQDSP.toString())) {
            param.addProperty("showAll", true);
        }
        return param;
    }

    @Override
    public void showApproveList(List<ApproveResponse.ApproveBean> list) {
        // An empty result shows tip state 1 and returns before groupList and childList are
        // touched.
        if (CollUtils.isNull(list)) {
            setTipsView(mLoadingView, 1, mElv);
            return;
        }
        setTipsView(mLoadingView, 3, mElv);
        groupList.clear();
        groupList.addAll(list);
        childList.clear();
        // One child list per group, in the same order, keeps the two lists index-aligned.
        for (ApproveResponse.ApproveBean bean : groupList) {
            childList.add(bean.getList());
        }
        adapter.refreshData(groupList, childList);
        // If the first load is empty, isFirstEnter stays true and the next non-empty load expands
        // group 0.
        if (isFirstEnter) {
            mElv.expandGroup(0, true);
            isFirstEnter = false;
        }
    }

    @Override
    public List<Integer> getId() {
        return null;
    }

    @Override
    public void tips(String message) {

    }

    @Override
    public void loading() {
        // Tip state 2 is the one used while a request is in progress.
        setTipsView(mLoadingView, 2, mElv);
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public void approveSuccess() {

    }

    @OnClick(R2.id.iv_search)
    public void onClick(View view) {
        // The trimmed text becomes the filter, and the same reload path as the other filters
        // follows.
        name = mEtName.getText().toString().trim();
        presenter.getApproveList();
    }
}
