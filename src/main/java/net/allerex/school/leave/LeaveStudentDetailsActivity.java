/*
 * Shows one leave application passed in the launching intent and lets the viewer approve or reject
 * it with an optional reply. onCreate reads the item, then findView fills every detail view from
 * it and wires the confirm button to toApprove. toApprove builds a JSON body from the item id, the
 * trimmed reply and the chosen status, and sends it through LeaveBiz. On a success code it
 * refreshes the message count, returns RESULT_OK to the caller and closes.
 */
package net.allerex.school.leave;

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
import net.allerex.school.leave.bean.LeaveListItemInfo;
import net.allerex.school.leave.data.LeaveBiz;
import net.allerex.school.leave.utils.LeaveUtil;

public class LeaveStudentDetailsActivity extends BaseActivity
{
    /**
     * Free-text reply; its trimmed text is sent as replyMessage, so an empty box sends an empty
     * string.
     */
    private EditText tvReply;
    /**
     * rbAccept and rbOverrule decide the status sent; confirming with neither checked only shows a
     * toast.
     */
    private RadioButton rbAccept;
    private RadioButton rbOverrule;
    /**
     * Item read from the "leave_Info" extra; when it is absent the detail views keep their layout
     * defaults.
     */
    private LeaveListItemInfo itemInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_student_details_activity);
        // Must run before findView, which reads itemInfo to fill the views.
        itemInfo = getIntent().getParcelableExtra("leave_Info");
        findView();
    }

    private void findView() {
        BasicToolBar toolbar=(BasicToolBar)findViewById(R.id.leave_student_details_activity_toolBar);
        toolbar.setTitle(getString(R.string.leave_reply2));
        setOrChangeTranslucentColor(toolbar.getMyToolBar(), null);

        TextView tvClass=(TextView)findViewById(R.id.leave_student_details_activity_tvClass);
        TextView tvDate=(TextView)findViewById(R.id.leave_student_details_activity_tvDate);
        TextView tvDuration=(TextView)findViewById(R.id.leave_student_details_activity_tvDuration);
        TextView tvEndTime=(TextView)findViewById(R.id.leave_student_details_activity_tvEndTime);
        TextView tvLeaveSubType=(TextView)findViewById(R.id.leave_student_details_activity_tvLeaveSubType);
        TextView tvLeaveType=(TextView)findViewById(R.id.leave_student_details_activity_tvLeaveType);
        TextView tvName=(TextView)findViewById(R.id.leave_student_details_activity_tvName);
        TextView tvReason=(TextView)findViewById(R.id.leave_student_details_activity_tvReason);
        TextView tvStartTime=(TextView)findViewById(R.id.leave_student_details_activity_tvStartTime);
        BasicImageView imgAvatar = (BasicImageView) findViewById(R.id.leave_student_details_activity_ivAvatar);
        tvReply=(EditText)findViewById(R.id.leave_student_details_activity_tvReply);
        rbAccept=(RadioButton) findViewById(R.id.leave_student_details_activity_rbAccept);
        rbOverrule=(RadioButton)findViewById(R.id.leave_student_details_activity_rbOverrule);
        findViewById(R.id.leave_student_details_activity_btnConfirm).setOnClickListener(v -> toApprove());
        if(itemInfo!=null)
        {
            // Items without an avatar URL get the default user icon instead of a network load.
            if (StringUtils.isNull(itemInfo.getAvatar()))
                imgAvatar.setDefaultImg(R.drawable.basic_icon_user);
            else
            {
                imgAvatar.setUrl(itemInfo.getAvatar(), 24);
            }
            tvName.setText(itemInfo.getName());
            // The apply date shows the day only, while the start and end times below also show
            // hour and minute.
            tvDate.setText(DateUtil.timeConvert(itemInfo.getApplyTime(), "yyyy-MM-dd"));
            tvClass.setText(itemInfo.getClassName());
            tvEndTime.setText(DateUtil.timeConvert(itemInfo.getEndTime(), "yyyy-MM-dd HH:mm"));
            tvStartTime.setText(DateUtil.timeConvert(itemInfo.getStartTime(), "yyyy-MM-dd HH:mm"));
            tvLeaveType.setText(LeaveUtil.getLeaveType(itemInfo.getLeaveType()));
            tvReason.setText(itemInfo.getReason());
            // For TYPE_DISEASE the subtype line shows the disease name, for TYPE_MATTER the matter
            // name; any other type leaves that view as laid out.
            if(itemInfo.getLeaveType()==LeaveActivity.TYPE_DISEASE)
                tvLeaveSubType.setText(itemInfo.getDiseaseName());
            else if(itemInfo.getLeaveType()==LeaveActivity.TYPE_MATTER)
                tvLeaveSubType.setText(itemInfo.getMatterName());
            // Duration is the end time minus the start time, formatted by DateUtil.
            tvDuration.setText(DateUtil.getDurationTimeByMillis(itemInfo.getEndTime()-itemInfo.getStartTime()));
        }
    }

    private void toApprove() {
        // Neither choice selected: warn and send nothing.
        if (!rbAccept.isChecked() && !rbOverrule.isChecked())
        {
            AppToast.showToast(R.string.leave_agree_or_not);
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", itemInfo.getId());
        json.addProperty("replyMessage", tvReply.getText().toString().trim());
        // Accept wins if checked; otherwise reject, which the guard above ensures is the checked
        // one.
        if (rbAccept.isChecked())
        {
            json.addProperty("status", LeaveActivity.STATUS_ACCEPT);
        }
        else
        {
            json.addProperty("status", LeaveActivity.STATUS_REJECT);
        }
        // The progress dialog stays up until one of the two callbacks dismisses it.
        tipsProgressDialog(getString(R.string.basic_submitting));
        new LeaveBiz().approveLeave(json, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean)
            {
                dismissDialog();
                // A response that arrives with a non-success code is handled the same way as a
                // network error: a toast, and the screen stays open.
                if(baseBean.getCode() == Code.SUCCESS)
                {
                    MessageManager.getInstance().updateMessageNum();//更新消息数量
                    // RESULT_OK tells the launching screen the item changed so it can reload.
                    LeaveStudentDetailsActivity.this.setResult(RESULT_OK);
                    finish();
                }
                else
                {
                    AppToast.showToast(R.string.basic_submit_faile);
                }
            }
            @Override
            public void onError(String message) {
                dismissDialog();
                AppToast.showToast(R.string.basic_submit_faile);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
