/*
 * Loads one leave request by the id in the parceled list item and fills the screen from the reply.
 * It then shows the approve panel or the own-request panel, depending on whether the request is
 * pending and which list state opened it. Approving and deleting share one callback from
 * changed(): on success it refreshes the message count, answers RESULT_OK and closes. Editing
 * opens the add screen with request code 0, and an OK from it is passed up the same way.
 */
package net.allerex.school.leave;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.message.MessageManager;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.leave.bean.ApprovedInfo;
import net.allerex.school.leave.bean.LeaveDetailsTeacherInfo;
import net.allerex.school.leave.bean.LeaveDetailsTeacherResponse;
import net.allerex.school.leave.bean.LeaveListItemInfo;
import net.allerex.school.leave.bean.LeavePersonInfo;
import net.allerex.school.leave.data.LeaveBiz;
import net.allerex.school.leave.utils.LeaveUtil;

/**
 * A teacher's leave request ("leave_Info") as the list of a state ("key_approve_state") opens it:
 * the request, the approvals so far and those to come, the copies. Waiting for one's approval (E)
 * it takes an agreement or a rejection with a reply; one's own pending request (M) may be edited
 * or withdrawn. A change answers RESULT_OK.
 */
public class LeaveTeacherDetailsActivity extends BaseActivity {
    /**
     * Holds every network call of this screen: the details load, the approval and the deletion.
     */
    private LeaveBiz biz = new LeaveBiz();
    /**
     * The parceled list entry. Its id is the key of every call, so the screen depends on this
     * extra being present.
     */
    private LeaveListItemInfo item;
    /** The request as loaded, handed to an edit ("leave_details") for its approvers and copies. */
    private LeaveDetailsTeacherInfo details;
    /**
     * Which list opened the screen. Together with a pending status it picks the panel shown in
     * show().
     */
    private LeaveListActivity.State state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_teacher_details_activity);
        BasicToolBar toolBar = findViewById(R.id.leave_teacher_details_activity_toolBar);
        toolBar.setTitle(getString(R.string.leave_details));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        item = getIntent().getParcelableExtra("leave_Info");
        state = (LeaveListActivity.State) getIntent().getSerializableExtra(LeaveListActivity.KEY_APPROVE_STATE);
        findViewById(R.id.leave_teacher_details_activity_btnConfirm).setOnClickListener(v -> approve());
        // details is whatever show() last stored, so it stays null until the load has answered.
        findViewById(R.id.leave_teacher_details_activity_btnEdit).setOnClickListener(v -> {
            startActivityForResult(new Intent(this, LeaveTeacherAddActivity.class).putExtra("leave_Info", item)
                    .putExtra("leave_details", details), 0);
        });
        findViewById(R.id.leave_teacher_details_activity_btnDelete).setOnClickListener(v ->
                biz.deleteLeave(item.getId(), changed()));
        // The load runs once per creation. The views are filled only from its success branch.
        biz.getDetailsForTeacher(item.getId(), new ResultCallback<LeaveDetailsTeacherResponse>() {
            @Override
            public void onSuccess(LeaveDetailsTeacherResponse response) {
                // The screen may have closed while the request was out. In that case nothing is
                // touched.
                if (isFinishing()) return;
                // A non-success code or a missing body leaves the fields empty and shows the
                // server's message instead.
                if (response.getCode() == Code.SUCCESS && response.getData() != null) {
                    show(response.getData());
                } else {
                    AppToast.showToast(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
            }
        });
    }

    /**
     * Casts the view found by id to a TextView and sets its text.
     */
    private void text(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    private void show(LeaveDetailsTeacherInfo info) {
        details = info;
        BasicImageView avatar = findViewById(R.id.leave_teacher_details_activity_ivAvatar);
        // Falls back to the default user icon when StringUtils.isNull reports no picture url.
        if (StringUtils.isNull(info.getApplyPic())) avatar.setDefaultImg(R.drawable.basic_icon_user);
        else avatar.setUrl(info.getApplyPic(), 24);
        text(R.id.leave_teacher_details_activity_tvName, info.getApplyUserName());
        text(R.id.leave_teacher_details_activity_tvDate, DateUtil.timeConvert(info.getApplyTime(), "yyyy-MM-dd"));
        // The label of the type gets a space and a name appended, but only the matter name for
        // TYPE_MATTER and only the disease name for TYPE_DISEASE, each only when non-null. A sick
        // request with diseaseName "Flu" reads as the sick label followed by " Flu". Any other
        // type shows the bare label.
        text(R.id.leave_teacher_details_activity_tvLeaveType, getString(LeaveUtil.getLeaveType(info.getLeaveType()))
                + (info.getLeaveType() == LeaveActivity.TYPE_MATTER && info.getMatterName() != null ? " " + info.getMatterName()
                : info.getLeaveType() == LeaveActivity.TYPE_DISEASE && info.getDiseaseName() != null ? " " + info.getDiseaseName() : ""));
        text(R.id.leave_teacher_details_activity_tvStartTime, DateUtil.timeConvert(info.getStartTime(), "yyyy-MM-dd HH:mm"));
        text(R.id.leave_teacher_details_activity_tvEndTime, DateUtil.timeConvert(info.getEndTime(), "yyyy-MM-dd HH:mm"));
        // The duration is end minus start in millis. For example, a start of 0 and an end of
        // 7,200,000 hand two hours' worth of millis to getDurationTimeByMillis.
        text(R.id.leave_teacher_details_activity_tvDuration, DateUtil.getDurationTimeByMillis(info.getEndTime() - info.getStartTime()));
        text(R.id.leave_teacher_details_activity_tvReason, info.getReason());
        text(R.id.leave_teacher_details_activity_tvState, getString(LeaveUtil.getLeaveState(info.getStatus())));
        StringBuilder approvals = new StringBuilder();
        if (info.getApproved() != null) {
            for (ApprovedInfo a : info.getApproved()) {
                // Only a result of exactly "1" counts as agreed. Any other value, null included,
                // is shown as rejected and takes its text from rejectMessage.
                boolean agreed = "1".equals(a.result);
                approvals.append(a.approverName).append(' ').append(getString(agreed ? R.string.leave_step7 : R.string.leave_step6));
                String reply = agreed ? a.replyMessage : a.rejectMessage;
                // The reply is appended after a colon only when there is one.
                if (!StringUtils.isNull(reply)) approvals.append(": ").append(reply);
                approvals.append('\n');
            }
        }
        // Approvers still to come are listed after the finished ones, each with the waiting label.
        if (info.getNextApproved() != null) {
            for (ApprovedInfo a : info.getNextApproved()) {
                approvals.append(a.approverName).append(' ').append(getString(R.string.leave_step8)).append('\n');
            }
        }
        // trim drops the newline after the last line, and the blank result when both lists are
        // empty or null.
        text(R.id.leave_teacher_details_activity_tvApprovers, approvals.toString().trim());
        StringBuilder copies = new StringBuilder();
        if (info.getCopyUsers() != null) {
            // A separator goes only before the second and later names, so X and Y become "X、Y".
            for (LeavePersonInfo p : info.getCopyUsers()) copies.append(copies.length() > 0 ? "、" : "").append(p.getName());
        }
        text(R.id.leave_teacher_details_activity_tvCopies, copies.toString());
        // Neither panel shows for a request that is no longer pending. A state other than E or M
        // hides both panels as well.
        boolean pending = info.getStatus() == LeaveActivity.STATUS_PENDING;
        findViewById(R.id.leave_teacher_details_activity_llApprove)
                .setVisibility(pending && state == LeaveListActivity.State.E ? View.VISIBLE : View.GONE);
        findViewById(R.id.leave_teacher_details_activity_llOwn)
                .setVisibility(pending && state == LeaveListActivity.State.M ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs one of the two radio buttons checked, otherwise it only asks for a choice. The body
     * carries the id, the trimmed reply and the accept or reject status.
     */
    private void approve() {
        RadioButton accept = findViewById(R.id.leave_teacher_details_activity_rbAccept);
        RadioButton overrule = findViewById(R.id.leave_teacher_details_activity_rbOverrule);
        if (!accept.isChecked() && !overrule.isChecked()) {
            AppToast.showToast(R.string.leave_agree_or_not);
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", item.getId());
        json.addProperty("replyMessage", ((EditText) findViewById(R.id.leave_teacher_details_activity_etReply)).getText().toString().trim());
        json.addProperty("status", accept.isChecked() ? LeaveActivity.STATUS_ACCEPT : LeaveActivity.STATUS_REJECT);
        // The progress dialog opened here is closed by either branch of changed().
        tipsProgressDialog(getString(R.string.basic_submitting));
        biz.approveLeave(json, changed());
    }

    /**
     * Success needs Code.SUCCESS. Any other code shows the server's message and keeps the screen
     * open, and a network error shows the generic submit failure. The message count is refreshed
     * because the change can alter the pending numbers.
     */
    private ResultCallback<BaseBean> changed() {
        return new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                dismissDialog();
                if (response.getCode() == Code.SUCCESS) {
                    MessageManager.getInstance().updateMessageNum();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AppToast.showToast(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                dismissDialog();
                AppToast.showToast(R.string.basic_submit_faile);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the edit launch. An edited request makes this view stale, so the
        // screen passes OK on and closes.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * No presenter is used, since every call goes through biz.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
