/*
 * Inflates the approval layout into itself and fills it from the latest history entry, the chosen
 * serviceman and the viewer's rights. The detail screen reads the typed comment back with
 * getComment and shows a picked serviceman with setServerman.
 */
package net.allerex.school.repair.old.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.repair.R;
import net.allerex.school.repair.data.entity.RepairLogEntity;

/**
 * Approval part of the repair detail: the latest step of the history (a tap opens the whole
 * history), the serviceman chosen or assigned, and the comment the next operation sends. Its
 * click listener goes to the children the detail screen tells apart by id.
 */
public class RepairDetailApproveView extends LinearLayout {
    private TextView lastStepView;
    private TextView chooseServermanView;
    private TextView servermanView;
    private EditText commentView;

    public RepairDetailApproveView(Context context) {
        this(context, null);
    }

    public RepairDetailApproveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.repair_old_detail_approve_view, this, true);
        lastStepView = findViewById(R.id.repair_approve_last_step);
        chooseServermanView = findViewById(R.id.repair_approve_choose_severman);
        servermanView = findViewById(R.id.repair_approve_man);
        commentView = findViewById(R.id.repair_approve_comment);
    }

    /**
     * Doesn't make this view itself clickable: the listener goes to the status row, the
     * choose-serviceman view and the serviceman view, so one listener must tell them apart by id.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        findViewById(R.id.repair_approve_status_layout).setOnClickListener(listener);
        chooseServermanView.setOnClickListener(listener);
        servermanView.setOnClickListener(listener);
    }

    public String getComment() {
        return commentView.getText().toString().trim();
    }

    public void setRepairInfo(RepairLogEntity log, String specifiedserviceman, String statusName, List<String> rights) {
        // The step is the name, two spaces and the status name, then the time if present and the
        // comment on a new line. Example: username "A", statusName "Done", no time and comment
        // "ok" give "A  Done\nok".
        String step = log.getUsername() + "  " + statusName;
        if (!StringUtils.isNull(log.getCreatetime())) {
            // createtime must be decimal milliseconds text when set, because Long.parseLong reads
            // it; it is shown as yy-MM-dd HH:mm.
            step += "  " + DateUtil.timeConvert(Long.parseLong(log.getCreatetime()), "yy-MM-dd HH:mm");
        }
        if (!StringUtils.isNull(log.getComment())) {
            step += "\n" + log.getComment();
        }
        lastStepView.setText(step);
        servermanView.setText(specifiedserviceman);
        // The choose view shows only when the rights contain GZAP; null rights hide it.
        boolean canAssign = rights != null && rights.contains(RightConstants.Repair.GZAP.toString());
        chooseServermanView.setVisibility(canAssign ? VISIBLE : GONE);
    }

    public void setServerman(String name) {
        // The picked name goes on the choose view, not on servermanView.
        chooseServermanView.setText(name);
    }

    public void setCommentView(int visibility) {
        commentView.setVisibility(visibility);
    }
}
