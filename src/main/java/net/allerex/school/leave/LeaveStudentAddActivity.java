/*
 * Builds the leave form, loads the two sub-type lists (matters and diseases) and refills the
 * spinner whenever the checked type changes or a list arrives. checked() validates the fields,
 * then submit() sends a JSON body to add or edit the request. The add, edit and delete calls all
 * share the done() callback. The protected accessors, the biz and editing fields and isTeacherForm
 * let LeaveTeacherAddActivity reuse the whole form and replace only submit.
 */
package net.allerex.school.leave;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.leave.bean.LeaveListItemInfo;
import net.allerex.school.leave.bean.LeaveSubTypeResponse;
import net.allerex.school.leave.bean.SubTypeInfo;
import net.allerex.school.leave.data.LeaveBiz;

/**
 * A parent (or pupil) applies for the child's leave: type, the common matter or disease, start and
 * end ("yyyy-MM-dd HH:mm") and the reason. Started with "leave_Info" it edits that pending request,
 * which may also be withdrawn. RESULT_OK tells the list to reload.
 */
public class LeaveStudentAddActivity extends BaseActivity {
    /**
     * Used both to show an edited request's times and to parse what the user typed, so both sides
     * use the same format.
     */
    protected static final String TIME = "yyyy-MM-dd HH:mm";
    protected LeaveBiz biz = new LeaveBiz();
    /**
     * Null for a new request; otherwise the pending request being edited, which also decides add
     * versus edit and shows the delete action.
     */
    protected LeaveListItemInfo editing;
    protected BasicToolBar toolBar;
    private RadioGroup typeGroup;
    private Spinner subTypeSpinner;
    private EditText startView, endView, reasonView;
    /**
     * matters and diseases are filled by the two requests in onCreate; shown points at whichever
     * list the spinner currently displays, or at a fresh empty list.
     */
    private List<SubTypeInfo> matters = new ArrayList<>(), diseases = new ArrayList<>(), shown = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_add_activity);
        toolBar = findViewById(R.id.leave_add_activity_toolBar);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        typeGroup = findViewById(R.id.leave_add_activity_rgType);
        subTypeSpinner = findViewById(R.id.leave_add_activity_spSubType);
        startView = findViewById(R.id.leave_add_activity_etStart);
        endView = findViewById(R.id.leave_add_activity_etEnd);
        reasonView = findViewById(R.id.leave_add_activity_etReason);
        findViewById(R.id.leave_add_activity_btnSubmit).setOnClickListener(v -> submit());
        // The business type is offered only when a subclass's isTeacherForm returns true, and this
        // is read during onCreate.
        findViewById(R.id.leave_add_activity_rbBusiness).setVisibility(isTeacherForm() ? View.VISIBLE : View.GONE);
        // The listener is set before check() below, so checking the edited request's type already
        // runs showSubTypes.
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> showSubTypes());
        editing = getIntent().getParcelableExtra("leave_Info");
        toolBar.setTitle(getString(editing == null ? R.string.leave_leave : R.string.leave_edit));
        if (editing != null) {
            typeGroup.check(typeButton(editing.getLeaveType()));
            startView.setText(DateUtil.timeConvert(editing.getStartTime(), TIME));
            endView.setText(DateUtil.timeConvert(editing.getEndTime(), TIME));
            reasonView.setText(editing.getReason());
            toolBar.setRightTitle(R.string.leave_delete);
            toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
                @Override
                public void onLeftClick(View v) {
                    finish();
                }

                @Override
                public void onRightClick(View v) {
                    // Delete reuses done(): on success the screen closes with RESULT_OK like a
                    // save.
                    biz.deleteLeave(editing.getId(), done());
                }

                @Override
                public void onMiddClick(View v) {
                }
            });
        }
        // Each reply calls showSubTypes again, so the spinner is filled once the list for the
        // checked type has arrived, and an edited request's sub-type is reselected then.
        biz.getMatterList(subTypes(matters));
        biz.getDiseaseList(subTypes(diseases));
    }

    /** Whether the form offers the teachers' "business" type and their approvers and copies. */
    protected boolean isTeacherForm() {
        return false;
    }

    private ResultCallback<LeaveSubTypeResponse> subTypes(List<SubTypeInfo> into) {
        return new ResultCallback<LeaveSubTypeResponse>() {
            @Override
            public void onSuccess(LeaveSubTypeResponse response) {
                // A failed or empty reply leaves the list empty but still refreshes the spinner; a
                // network error only shows a toast.
                if (response.getCode() == Code.SUCCESS && response.getData() != null) into.addAll(response.getData());
                showSubTypes();
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
            }
        };
    }

    /**
     * Maps a leave type to its radio button; any type not named in the cases falls to the rbBusy
     * button.
     */
    private static int typeButton(int type) {
        switch (type) {
            case LeaveActivity.TYPE_DISEASE:
                return R.id.leave_add_activity_rbSick;
            case LeaveActivity.TYPE_OTHER:
                return R.id.leave_add_activity_rbOther;
            case LeaveActivity.TYPE_BUSINESS:
                return R.id.leave_add_activity_rbBusiness;
            default:
                return R.id.leave_add_activity_rbBusy;
        }
    }

    protected int leaveType() {
        int checked = typeGroup.getCheckedRadioButtonId();
        // Returns the first type from 1 to 4 whose button is checked. With nothing checked, the
        // group returns -1, which matches no id, so the result is 0.
        for (int type = 1; type <= 4; type++) if (typeButton(type) == checked) return type;
        return 0;
    }

    private void showSubTypes() {
        int type = leaveType();
        // shown takes the same list object the spinner names come from, so subType can index into
        // it by the spinner position.
        shown = type == LeaveActivity.TYPE_MATTER ? matters : type == LeaveActivity.TYPE_DISEASE ? diseases : new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (SubTypeInfo info : shown) names.add(info.getName());
        subTypeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        subTypeSpinner.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
        if (editing != null) {
            // For any type other than matter, the disease name is looked up; if it is not among
            // the names, the spinner keeps its first item.
            String name = type == LeaveActivity.TYPE_MATTER ? editing.getMatterName() : editing.getDiseaseName();
            if (names.contains(name)) subTypeSpinner.setSelection(names.indexOf(name));
        }
    }

    protected String subType() {
        int i = subTypeSpinner.getSelectedItemPosition();
        // An invalid position such as -1, or a spinner with no items, gives null, and that is sent
        // as the sub-type.
        return i >= 0 && i < shown.size() ? String.valueOf(shown.get(i).getId()) : null;
    }

    protected String start() {
        return startView.getText().toString().trim();
    }

    protected String end() {
        return endView.getText().toString().trim();
    }

    protected String reason() {
        return reasonView.getText().toString().trim();
    }

    /** Checks the form; a toast says what is missing. */
    protected boolean checked() {
        // Text that cannot be parsed with TIME gives null and fails the time check below.
        Date start = DateUtil.parseToDate(start(), TIME), end = DateUtil.parseToDate(end(), TIME);
        if (leaveType() == 0) {
            AppToast.showToast(R.string.leave_choose_type);
        } else if (start == null || end == null || !end.after(start)) {
            AppToast.showToast(R.string.leave_wrong_time);
        } else if (StringUtils.isNull(reason())) {
            AppToast.showToast(R.string.leave_input_reason);
        } else {
            return true;
        }
        return false;
    }

    protected void submit() {
        if (!checked()) return;
        JsonObject json = new JsonObject();
        // The id is sent only when editing, which is how the server tells an edit from an add.
        if (editing != null) json.addProperty("id", editing.getId());
        json.addProperty("leaveType", leaveType());
        json.addProperty("leaveSubType", subType());
        json.addProperty("startTime", start());
        json.addProperty("endTime", end());
        json.addProperty("reason", reason());
        // The progress dialog stays up until done() dismisses it on success or error.
        tipsProgressDialog(getString(R.string.basic_submitting));
        if (editing == null) {
            biz.addStudentLeave(json, done());
        } else {
            biz.editStudentLeave(json, done());
        }
    }

    protected ResultCallback<BaseBean> done() {
        return new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                dismissDialog();
                if (response.getCode() == Code.SUCCESS) {
                    // RESULT_OK tells the calling screen to reload its list.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // On a failure code the form stays open and the server's message is shown.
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
    protected BasePresenter createPresenter() {
        return null;
    }
}
