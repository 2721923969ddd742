/*
 * Lists sign-in requests waiting for approval in an expandable list, with each group holding its
 * entries, and lets the user narrow the list to one date. The presenter fetches the list using
 * getListParam() and delivers it to showApproveList(), which rebuilds the parallel groupList and
 * childList. Approving a single entry or every approvable entry in a group puts ids into signinId,
 * which the presenter reads through getId() when approveSigin() runs. The list is emptied on
 * either outcome: approveSuccess() reloads the list, and tips() shows the error. The toolbar's
 * right button opens the approval history screen.
 */
package net.allerex.school.signin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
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

/**
 * 签到审批
 */

public class SigninApproveActivity extends BaseActivity<IApproveView, ApprovePresenter> implements IApproveView {
    private static final String TAG = "SignApproveActivity";

    @BindView(R2.id.rtl_action_bar)
    BasicToolBar mActionbar;
    @BindView(R2.id.srl_common_refresh)
    ExpandableListView mElv;
    @BindView(R2.id.ll_tips_layout)
    BasicTipsView mLoadingView;
    @BindView(R2.id.sign_date_select)
    BasicDropDownMenu mTvDate;
    @BindView(R2.id.sign_date_lay)
    RelativeLayout mDateLayout;

    /**
     * childList.get(i) is always groupList.get(i).getList(); the adapter and the child-click
     * handler both index into these two lists together.
     */
    private List<ApproveResponse.ApproveBean> groupList = new ArrayList<>();
    private List<List<ApproveDataEntity>> childList = new ArrayList<>();
    private CommonExpListAdapter<ApproveResponse.ApproveBean, ApproveDataEntity> mAdapter;
    /**
     * Makes sure only the first non-empty load expands the first group; later reloads keep
     * whatever the user has expanded.
     */
    private boolean isFirstEnter = true;
    /**
     * Null until a date is picked, and an empty string after the selection is cleared; sent as
     * signTime.
     */
    private String date;//选择的日期
    /**
     * Ids to approve, which the presenter reads through getId. The list is cleared once the
     * request is answered, in approveSuccess or tips.
     */
    private List<Integer> signinId = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_approve_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mActionbar.getMyToolBar(),null);
        init();
    }

    private void init() {
        mActionbar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();//调用activity的关闭方法
            }

            @Override
            public void onRightClick(View view) {
                goToHistorySingApproveActivity();
            }

            @Override
            public void onMiddClick(View view) {

            }
        });

        mTvDate.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View view) {
                BasicDateDialog dateDialog = new BasicDateDialog(SigninApproveActivity.this, new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // A year of 0 clears the filter. Either branch reloads the list at once.
                        if (year == 0) {
                            date = "";
                            mTvDate.setMenuText(getString(R.string.signin_choose_date));
                        } else {
                            date = DateUtil.parseToString(year + "-" + month + "-" + dayOfMonth, "yyyy-MM-dd");
                            mTvDate.setMenuText(date);
                        }
                        presenter.getApproveList();
                    }
                });
                dateDialog.showDateDialog();//显示日期选择框样式
            }
        });
        // The adapter must exist before the first load, because showApproveList calls
        // mAdapter.refreshData.
        setAdapter();
        presenter.getApproveList();;
        mActionbar.setRightTitle(R.string.signin_history_approval);;
    }

    /**
     * 前往历史签到审批
     */
    private void goToHistorySingApproveActivity() {
        Intent intent = new Intent(this, HistorySingApproveActivity.class);
        startActivity(intent);
    }

    private void setAdapter() {
        mAdapter = new CommonExpListAdapter<ApproveResponse.ApproveBean, ApproveDataEntity>(this, R.layout.signin_approve_group_item, R.layout.signin_approve_child_item, groupList, childList) {
            @Override
            public void convertGroup(BasicCommonAdapter.ViewHolder holder, final ApproveResponse.ApproveBean dataEntity, final int position, boolean isExpanded) {
                holder.setTextView(R.id.tv_date, dataEntity.getDate()) //日期名称
                        .setTextView(R.id.tv_week, DateUtil.getWeekOfDate(SigninApproveActivity.this, dataEntity.getDate(), 1))//星期
                        .setTextView(R.id.tv_sign_type, dataEntity.getConfigName())//签到类型
                        .setTextView(R.id.tv_time, dataEntity.getSignTimeRange());//起止时间

                // Decides whether to show the one-key button from whether any child is still
                // approvable. When the group's list is empty, the button's visibility is left
                // unchanged.
                if(!CollUtils.isNull(groupList.get(position).getList())) {
                    StringBuilder approvalId = new StringBuilder();
                    for (ApproveDataEntity bean : groupList.get(position).getList()) {
                        if (!bean.isApproval()) {//变成已审批的不再参与一键审批
                            continue;
                        }
                        approvalId.append(bean.getId());
                        approvalId.append(",");
                    }
                    if (TextUtils.isEmpty(approvalId.toString())) {
                        holder.getItemView(R.id.tv_one_key_ok).setVisibility(View.GONE);
                    } else {
                        holder.getItemView(R.id.tv_one_key_ok).setVisibility(View.VISIBLE);
                    }//end:if-else
                }

                holder.getItemView(R.id.tv_one_key_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collects the ids of approvable entries only. For example, approvable ids
                        // 4 and 9 give "4,9,"; cutting at the last comma leaves "4,9", which
                        // splits into 4 and 9. If no entry is approvable, a toast is shown and
                        // nothing is sent.
                        List<ApproveDataEntity> list = dataEntity.getList();
                        StringBuilder approvalId = new StringBuilder();
                        for (ApproveDataEntity bean : list) {
                            if (!bean.isApproval()) {//变成已审批的不再参与一键审批
                                continue;
                            }
                            approvalId.append(bean.getId());
                            approvalId.append(",");
                        }
                        String finalString = approvalId.toString();
                        if(TextUtils.isEmpty(finalString)){
                            AppToast.showToast(R.string.signin_tips_all_agree);
                            return;
                        }
                        String str = finalString.substring(0, finalString.lastIndexOf(","));
                        for (String id : str.split(",")) {
                            signinId.add(Integer.parseInt(id));
                        }
                        // The progress dialog is closed by dismissDialog in approveSuccess or
                        // tips.
                        tipsProgressDialog( getString(R.string.basic_submitting2));
                        presenter.approveSigin();
                    }
                });
            }

            @Override
            public void convertChild(BasicCommonAdapter.ViewHolder holder, final ApproveDataEntity listEntity, int groupPosition, int childPosition, boolean isLastChild) {
                String dept = listEntity.getDepts();
                // Several departments are shown as the first one plus "...", so "A,B" becomes
                // "A...".
                if (dept.contains(",")) {
                    dept = dept.split(",")[0] + "...";
                }
                String time = listEntity.getSignTime();
                // The sign time is parsed as a number and formatted as yy-MM-dd HH:mm; a null or
                // empty time is shown as it is.
                if (!StringUtils.isNull(time)) {
                    time = DateUtil.timeConvert(Long.parseLong(time), "yy-MM-dd HH:mm");
                }
                String signin = getString(R.string.signin_sigin);
                // Flag 2 shows the retroactive sign-in label; every other flag shows the plain
                // sign-in label.
                if (listEntity.getFlag() == 2) {
                    signin = getString(R.string.signin_retroactive);//补签
                }
                holder.setTextView(R.id.tv_teacher, listEntity.getStuname())//申请人 , 教师姓名
                        .setTextView(R.id.tv_type, signin)  //类型 
                        .setTextView(R.id.tv_department, dept)  //部门
                        .setTextView(R.id.tv_time, time)  //时间
                        .setTextView(R.id.tv_street, listEntity.getPlace()); //地点

                View agreeView = holder.getItemView(R.id.tv_agree);
                // Because rows are reused, the button has to be both hidden and shown explicitly
                // here. A visible button sends just this entry's id.
                if (!listEntity.isApproval()) {//不可审批时隐藏同意按钮
                    agreeView.setVisibility(View.GONE);
                } else {
                    agreeView.setVisibility(View.VISIBLE);
                    agreeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            signinId.add(listEntity.getId());
                            tipsProgressDialog( getString(R.string.basic_submitting2));
                            presenter.approveSigin();
                        }
                    });
                }
            }
        };
        mElv.setAdapter(mAdapter);
        //点击孩子跳转，取出bean传入
        mElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ApproveDataEntity bean = childList.get(groupPosition).get(childPosition);
                Intent intent = new Intent(SigninApproveActivity.this, SigninDetailActivity.class);
                // The extra carries the entity itself, so the detail screen receives the whole
                // record rather than an id.
                intent.putExtra("key_of_bean", bean);
                startActivity(intent);
                return false;
            }
        });
    }

    //初始列表参数
    @Override
    public JsonObject getListParam() {
        JsonObject jsonObject = new JsonObject();
        // Always asks for the first page of 25 entries. A null date, before any date is picked, is
        // stored by Gson as JSON null.
        jsonObject.addProperty("current", 1);//页数
        jsonObject.addProperty("signTime", date);//签到日期
        jsonObject.addProperty("size", 25);  //条数
        jsonObject.addProperty("state", 0);  //状态
        // showAll is added only for users holding the SYWXQDSP right; otherwise the key is
        // missing.
        if(RightService.getInstance().hasRight(RightConstants.Common.SYWXQDSP.toString())){
            jsonObject.addProperty("showAll",true);  //代表能查看到全部审批数据
        }
        return jsonObject;
    }

    //接受列表数据并展示
    @Override
    public void showApproveList(List<ApproveResponse.ApproveBean> approveList) {
        // An empty result shows the empty tip and leaves groupList and childList as they were.
        if (CollUtils.isNull(approveList)) {
            setTipsView(mLoadingView,1,mElv);
        } else {
            setTipsView(mLoadingView,3,mElv);
            groupList.clear();
            groupList.addAll(approveList);
            childList.clear();
            for (ApproveResponse.ApproveBean bean : groupList) {
                childList.add(bean.getList());
            }
            mAdapter.refreshData(groupList, childList);
            if (isFirstEnter) {
                mElv.expandGroup(0, true);
                isFirstEnter = false;
            }
        }
    }

    //审批返回结果
    @Override
    public void approveSuccess() {
        // Emptied before reloading, so the next approval starts with no ids left from this one.
        signinId.clear();
        presenter.getApproveList();//刷新列表
        dismissDialog();
    }

    //把指定的签到id传到服务器
    @Override
    public List<Integer> getId() {
        // Returns the live list, so ids added after this call are seen by whoever holds it.
        return signinId;
    }

    @Override
    protected ApprovePresenter createPresenter() {
        return new ApprovePresenter(this);
    }

    //加载展示
    @Override
    public void loading() {
        setTipsView(mLoadingView,2,mElv);
    }

    @Override
    public void tips(String tips) {
        dismissDialog();
        // Emptied on failure too, so a retry does not send the failed ids together with new ones.
        signinId.clear();
        AppToast.showToast(tips);
    }

    /**
     * 设置列表页面参数
     * @return
     */
    @Override
    public int getState() {
        // The presenter reads this fixed value; getListParam sends its own state value of 0
        // independently.
        return 2;
    }
}
