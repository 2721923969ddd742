/*
 * Shows one repair request and lets the user act on it. onCreate reads the repair id and a status
 * display name from the Intent and asks the presenter for the detail. showRepair stores the
 * entity, fills the top view, hands the right list to the presenter, then requests the log, whose
 * first entry fills the approval view. Each action button sets curAction (and, for some,
 * cancelflag) before calling presenter.approveRepair; getActionParam packs these fields into JSON
 * through the view interface. On success, showAction picks a toast from the same two fields and
 * returns to the list screen, while the show*Btn callbacks toggle the buttons.
 */
package net.allerex.school.repair.old;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicHVScrollView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.repair.R;
import net.allerex.school.repair.RepairService;
import net.allerex.school.repair.data.entity.RepairEntity;
import net.allerex.school.repair.data.entity.RepairLogEntity;
import net.allerex.school.repair.data.entity.RepairServerManEntity;
import net.allerex.school.repair.old.presenter.RepairDetailPresenter;
import net.allerex.school.repair.old.ui.RepairDetailApproveView;
import net.allerex.school.repair.old.ui.RepairDetailTopView;
import net.allerex.school.repair.old.view.IRepairDetailView;

public class RepairDetailActivity extends BaseActivity<IRepairDetailView, RepairDetailPresenter> implements IRepairDetailView, View.OnClickListener {
    /**
     * Intent key for the repair id, read as an int that defaults to 0 when absent; toUpdateView
     * reuses the same literal to pass the whole entity instead.
     */
    public static final String REPAIR_BEAN_FALG = "repair_bean";
    /**
     * Key for the status display name, which is passed unchanged to both the top view and the
     * approval view.
     */
    public static final String REPAIR_STATUS_NAME = "repair_status";

    private BasicToolBar mToolbar;
    private BasicTipsView mTipsView;
    private RepairDetailTopView topView;
    private RepairDetailApproveView approveView;
    private Button mStartBtn;//开始维修按钮
    private Button mCancelBtn;//取消维修按钮
    private Button mUpdateBtn;//修改按钮
    private Button mOverBtn;//结束维修按钮
    private Button mRejectedBtn;//驳回
    private Button mTbaBtn;//同意
    private Button mFinishBtn;//完成维修
    private Button mCancelCancelBtn;//同意取消
    private Button mCancelRejectedBtn;//驳回取消
    private TextView mActionTips;//若有四个以上的操作，显示操作提示。
    private BasicHVScrollView mActionLayout;
    /**
     * Set by showLogList and forwarded to the status history screen; it stays null until the log
     * has arrived.
     */
    private List<RepairLogEntity> repairLogs;
    /**
     * Filled in setRights from RepairService, then shared with the presenter and passed to the
     * approval view in showLogList.
     */
    private List<String> rightBeans;
    private ScrollView mScrollView;
    private int repairId;
    private String statusName;//报修状态
    private LinearLayout mActionButtonLayout;
    /**
     * Holds the status code sent by the next approveRepair call, which showAction reads back to
     * choose its toast; the handlers here use "1" to "6".
     */
    private String curAction;//审核操作
    /**
     * Holds the pick returned from the chooser screen and stays null until one comes back. While
     * it is null, tbaRepair refuses to submit and getActionParam leaves out both serviceman
     * fields.
     */
    RepairServerManEntity curServerman;
    /**
     * Only showRepair sets this field, so the click handlers and getStatusIndex assume the detail
     * has already loaded.
     */
    private RepairEntity repairBean;
    /**
     * Only showAction reads this flag, for codes "2", "1" and "6", where one status code is shared
     * by two different buttons.
     */
    private int cancelflag;//1.驳回取消 2.同意取消 3.结束维修 4.取消维修

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_old_detail_activity);

        // Views must be bound first, because the next line reads mToolbar.
        findViewById();
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);

        repairId = getIntent().getIntExtra(REPAIR_BEAN_FALG, 0);
        statusName = getIntent().getStringExtra(REPAIR_STATUS_NAME);

        // The tips view gets mode 2 before the request and is switched to mode 3 in showRepair
        // once data arrives.
        setTipsView(mTipsView, 2, mScrollView, mActionLayout, mActionTips);

        // Starts the detail request; getId and getRefId both return repairId, and the result comes
        // back through showRepair.
        presenter.getDetail();
    }

    private void findViewById() {
        mActionButtonLayout = (LinearLayout) findViewById(R.id.repair_bottom_btn_layout);
        mScrollView = (ScrollView) findViewById(R.id.repair_content_scrollview);
        mTipsView = (BasicTipsView) findViewById(R.id.repair_old_tipsview);
        mToolbar = (BasicToolBar) findViewById(R.id.repair_detail_toolbar);
        topView = (RepairDetailTopView) findViewById(R.id.repair_detail_topview);
        approveView = (RepairDetailApproveView) findViewById(R.id.repair_detail_approve);
        mActionTips = (TextView) findViewById(R.id.repair_detail_action_tips);
        mActionLayout = (BasicHVScrollView) findViewById(R.id.repair_detail_action_bar_layout);
        mStartBtn = (Button) findViewById(R.id.repair_detail_start_btn);
        mCancelBtn = (Button) findViewById(R.id.repair_detail_cancel_btn);
        mUpdateBtn = (Button) findViewById(R.id.repair_detail_update_btn);
        mOverBtn = (Button) findViewById(R.id.repair_detail_over_btn);
        mRejectedBtn = (Button) findViewById(R.id.repair_detail_rejected_btn);
        mTbaBtn = (Button) findViewById(R.id.repair_detail_tab_btn);
        mFinishBtn = (Button) findViewById(R.id.repair_detail_finish_btn);
        mCancelCancelBtn = (Button) findViewById(R.id.repair_detail_cancel_cancel_btn);
        mCancelRejectedBtn = (Button) findViewById(R.id.repair_detail_cancel_rejected_btn);

        mStartBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mUpdateBtn.setOnClickListener(this);
        mOverBtn.setOnClickListener(this);
        mRejectedBtn.setOnClickListener(this);
        mTbaBtn.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);
        mCancelCancelBtn.setOnClickListener(this);
        mCancelRejectedBtn.setOnClickListener(this);
        approveView.setOnClickListener(this);
        // Image taps on the top view reach onClick's repair_img branch, and the approval view's
        // ids are handled there as well.
        topView.setImgClick(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.repair_detail_start_btn) {
            startRepari();//开始维修
        } else if (v.getId() == R.id.repair_detail_cancel_btn) {//取消维修
            // Asks for confirmation first; on OK it sends "6" with cancelflag 4, so showAction
            // shows the generic cancel toast, since only flag 3 selects the stop toast.
            tipsDialog(getString(R.string.repair_publish_cancel_tips_msg), new BaseDialogControl() {
                @Override
                public void okBtnAction() {
                    super.okBtnAction();
                    tipsProgressDialog(getString(R.string.repair_info_submit_tips));
                    cancelflag = 4;
                    curAction = "6";
                    presenter.approveRepair();
                }

                @Override
                public boolean isShowCancelBtn() {
                    return true;
                }
            });
        } else if (v.getId() == R.id.repair_detail_update_btn) {//修改报修
            toUpdateView();
        } else if (v.getId() == R.id.repair_detail_over_btn) {//结束维修
            overRepair();
        } else if (v.getId() == R.id.repair_detail_rejected_btn) {//驳回
            rejectedRepair();
        } else if (v.getId() == R.id.repair_detail_tab_btn) {//同意
            tbaRepair();
        } else if (v.getId() == R.id.repair_detail_finish_btn) {//完成维修
            finishRepair();
        } else if (v.getId() == R.id.repair_detail_cancel_cancel_btn) {//同意取消
            cancelCancel();
        } else if (v.getId() == R.id.repair_detail_cancel_rejected_btn) {//驳回取消
            cancelRejected();
        } else if (v.getId() == R.id.repair_approve_choose_severman) {//选择(指定)维修人
            // A serviceman can only be chosen while the repair's status is "1"; taps in any other
            // status are ignored.
            if (repairBean.getStatus().equals("1")) {
                toChooseServerman();
            }

        } else if (v.getId() == R.id.repair_approve_man) {//执行维修人

        } else if (v.getId() == R.id.repair_approve_status_layout) {//查看维修状态
            toStatusActivity();
        } else if (v.getId() == R.id.repair_img) {
            // The preview holds only the single picture from getPicsummary, and nothing opens when
            // that string is empty.
            if (StringUtils.isNull(repairBean.getPicsummary())) {
                return;
            }
            ArrayList<String> pathList = new ArrayList<>();
            pathList.add(repairBean.getPicsummary());

            PhotoPreviewIntent intent = new PhotoPreviewIntent(this);

            intent.isShowDelIcon(false);
            intent.setCurrentItem(0);
            // 设置图片路径
            intent.setPhotoPaths(pathList);
            // 跳转
            startActivity(intent);
        }
    }

    @Override
    public void loading() {
    }

    @Override
    public int getId() {
        return repairId;
    }

    @Override
    public int getRefId() {
        return repairId;
    }

    @Override
    public JsonObject getActionParam() {
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isNull(approveView.getComment())) {
            jsonObject.addProperty("comment", approveView.getComment());
        }
        jsonObject.addProperty("conductor", getLoginUser().getLoginName());
        jsonObject.addProperty("id", Integer.valueOf(repairBean.getId()));
        if (curServerman != null) {
            jsonObject.addProperty("specifiedserviceman", curServerman.getName());
            jsonObject.addProperty("specifiedservicemanid", Integer.valueOf(curServerman.getId()));
        }

        jsonObject.addProperty("status", curAction);
        jsonObject.addProperty("conductor", getLoginUser().getLoginName());
        return jsonObject;
    }

    @Override
    public void showAction() {
        dismissDialog();
        switch (curAction) {
            case "4":
                AppToast.showToast(R.string.repair_done_success);
                break;
            case "3":
                AppToast.showToast(R.string.repair_start_success);
                break;
            case "5":
                AppToast.showToast(R.string.repair_reject_success);
                break;
            case "2":
                if (cancelflag == 1) {
                    AppToast.showToast(R.string.repair_cancel_reject_success);
                }else{
                    AppToast.showToast(R.string.repair_tab_success);
                }
                break;
            case "1":
                if (cancelflag == 1) {
                    AppToast.showToast(R.string.repair_cancel_reject_success);
                }else{
                    AppToast.showToast(R.string.repair_cancel_cancel_success);
                }
                break;
            case "6":
                if (cancelflag == 3) {
                    AppToast.showToast(R.string.repair_stop_success);
                }else{
                    AppToast.showToast(R.string.repair_publish_cancel_success);
                }
                break;
        }
        toListActivity();
    }

    @Override
    public void showRepair(RepairEntity repairBean) {
        this.repairBean = repairBean;
        setTipsView(mTipsView, 3, mScrollView, mActionLayout);
        topView.setRepairInfo(this.repairBean, statusName);
        // Rights must be set before the log request, so rightBeans is ready when showLogList
        // passes it to the approval view.
        setRights();
        if (repairBean != null) {
            presenter.getRepairLog();
        }

    }

    @Override
    public void showLogList(List<RepairLogEntity> logBeans) {
        // Only the first entry feeds the approval view. A null or empty list leaves that view
        // unchanged but is still stored for the history screen.
        if (!CollUtils.isNull(logBeans)) {
            approveView.setRepairInfo(logBeans.get(0), repairBean.getSpecifiedserviceman(), statusName, rightBeans);
        }
        this.repairLogs = logBeans;
    }

    public void setRights() {
        rightBeans = RepairService.getOldRepairRight();
        presenter.setRight(rightBeans);
    }

    @Override
    protected RepairDetailPresenter createPresenter() {
        return new RepairDetailPresenter(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void tips(String msg) {
        AppToast.showToast(msg);
    }

    public void toUpdateView() {
        // Passes on the device and place lists this activity received from its caller; each is
        // null if its extra was not supplied.
        List facilityTypeBeans = (List) getIntent().getSerializableExtra("device_flag");
        List areaBeans = (List) getIntent().getSerializableExtra("place_flag");
        Intent intent = new Intent(this, RepairPublishActivity.class);
        intent.putExtra("repair_bean", repairBean);
        intent.putExtra("device_flag", (Serializable) facilityTypeBeans);
        intent.putExtra("place_flag", (Serializable) areaBeans);
        startActivity(intent);
    }

    public void toListActivity() {
        // Closes any open RepairActivity and starts a fresh one, selecting a tab from the repair's
        // loaded status via getStatusIndex, then finishes this screen.
        dismissDialog();
        Utils.finishActivity(RepairActivity.class);
        Intent intent = new Intent(this, RepairActivity.class);
        intent.putExtra("update_repair", getStatusIndex());
        startActivity(intent);
        finish();
    }

    public void toChooseServerman() {
        Intent intent = new Intent(this, RepairSerManActivity.class);
        intent.putExtra("server_cur", curServerman);
        // Request code 101 is matched in onActivityResult, and the current pick, possibly null, is
        // passed along.
        startActivityForResult(intent, 101);
    }

    public void toStatusActivity() {
        Intent intent = new Intent(this, RepairDetailStautsActivity.class);
        // This key carries the whole log list, which the status screen casts back to a List.
        intent.putExtra(RepairDetailStautsActivity.REPAIR_ID, (Serializable) repairLogs);
        startActivity(intent);
    }

    /**
     * 开始维修
     */
    private void startRepari() {
        tipsProgressDialog(getString(R.string.repair_info_submit_tips));
        curAction = "3";
        presenter.approveRepair();
    }

    /**
     * 同意
     */
    private void tbaRepair() {
        // Needs both a chosen serviceman and a comment, checked in that order by checkApproveInfo,
        // before "2" is sent.
        if (checkApproveInfo()) {
            tipsProgressDialog(getString(R.string.repair_info_submit_tips));
            curAction = "2";
            presenter.approveRepair();
        }
    }

    /**
     * 结束维修
     */
    private void overRepair() {
        // A comment is required. The confirmed action sends "6" with cancelflag 3, which makes
        // showAction show the stop toast.
        if (StringUtils.isNull(approveView.getComment())) {
            AppToast.showToast(R.string.repair_approve_comment_hint);
            return;
        }
        tipsDialog(getString(R.string.repair_publish_ending_tips_msg), new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                super.okBtnAction();
                tipsProgressDialog(getString(R.string.repair_info_submit_tips));
                cancelflag = 3;
                curAction = "6";
                presenter.approveRepair();
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }
        });
    }

    /**
     * 驳回
     */
    private void rejectedRepair() {
        // Network is checked before the comment, so an offline user sees the connection toast even
        // when the comment is empty.
        if (!NetworkUtils.isConnected()) {
            AppToast.showToast(R.string.basic_cannot_connect);
            return;
        }
        if (StringUtils.isNull(approveView.getComment())) {
            AppToast.showToast(R.string.repair_approve_comment_hint);
            return;
        }
        tipsDialog(getString(R.string.repair_publish_reject_tips_msg), new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                super.okBtnAction();
                tipsProgressDialog(getString(R.string.repair_info_submit_tips));
                curAction = "5";
                presenter.approveRepair();
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }
        });

    }

    /**
     * 驳回取消
     */
    private void cancelRejected() {
        tipsDialog(getString(R.string.repair_publish_cancel_reject_tips_msg), new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                super.okBtnAction();
                tipsProgressDialog(getString(R.string.repair_info_submit_tips));
                // With no specified serviceman id the repair goes back to "1", otherwise to "2".
                // Flag 1 makes showAction show the cancel-reject toast in both cases.
                if (StringUtils.isNull(repairBean.getSpecifiedservicemanid())) {
                    curAction = "1";
                } else {
                    curAction = "2";
                }
                cancelflag = 1;
                presenter.approveRepair();
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }
        });
    }

    /**
     * 同意取消
     */
    private void cancelCancel() {
        tipsDialog(getString(R.string.repair_publish_cancel_cancel_tips_msg), new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                super.okBtnAction();
                // Sends "1" with flag 2, so showAction shows the cancel-cancel toast.
                cancelflag = 2;
                curAction = "1";
                presenter.approveRepair();
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }
        });
    }

    private boolean checkApproveInfo() {
        if (curServerman == null) {
            AppToast.showToast(R.string.repair_choose_approve_man_tips);
            return false;
        }
        if (StringUtils.isNull(approveView.getComment())) {
            AppToast.showToast(R.string.repair_approve_comment_hint);
            return false;
        }
        return true;
    }

    /**
     * 完成维修
     */
    private void finishRepair() {
        // Sends "4" at once, with no confirmation dialog and no comment check.
        tipsProgressDialog(getString(R.string.repair_info_submit_tips));
        curAction = "4";
        presenter.approveRepair();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with data is handled, and the result code is not checked. The returned
        // extra is assumed non-null, because getName is called on it.
        if (requestCode == 101 && data != null) {
            curServerman = (RepairServerManEntity) data.getSerializableExtra("server_cur");
            approveView.setServerman(curServerman.getName());
        }
    }

    @Override
    public void showStartBtn(boolean isShow) {
        mStartBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCancelBtn(boolean isShow) {
        mCancelBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUpdateBtn(boolean isShow) {
        mUpdateBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOverBtn(boolean isShow) {
        mOverBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRejectedBtn(boolean isShow) {
        mRejectedBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTbaBtn(boolean isShow) {
        mTbaBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFinishBtn(boolean isShow) {
        mFinishBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCancelCancelBtn(boolean isShow) {
        mCancelCancelBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCancelRejectBtn(boolean isShow) {
        mCancelRejectedBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void noActionRight() {
        mActionLayout.setVisibility(View.GONE);
        approveView.setCommentView(View.GONE);
    }

    @Override
    public RepairEntity getRepair() {
        return repairBean;
    }

    @Override
    public void showActionTips() {
        int visibleCount = 0;
        for (int i = 0; i < mActionButtonLayout.getChildCount(); i++) {
            boolean isVisible = mActionButtonLayout.getChildAt(i).getVisibility() == View.VISIBLE;
            if (isVisible)
                visibleCount++;
        }
        if (visibleCount > 3)
            mActionTips.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the loaded status to a list tab: "0" and "1" both go to 0, and "2" to "6" go to 1 to 5.
     * Any other value also falls back to 0.
     */
    private int getStatusIndex() {
        String status = repairBean.getStatus();
        int i = 0;
        switch (status) {
            case "0":
                i = 0;
                break;
            case "1":
                i = 0;
                break;
            case "2":
                i = 1;
                break;
            case "3":
                i = 2;
                break;
            case "4":
                i = 3;
                break;
            case "5":
                i = 4;
                break;
            case "6":
                i = 5;
                break;
        }
        return i;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This page-start call is paired with the page-end call in onPause.
        MobclickAgent.onPageStart("RepairDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RepairDetailActivity");
        MobclickAgent.onPause(this);
    }
}
