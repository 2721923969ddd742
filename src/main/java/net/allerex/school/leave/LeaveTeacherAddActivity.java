/*
 * Reuses the student form through super.onCreate, then shows the person rows and two horizontal
 * chip lists bound to the approvers and copies lists. An add chip opens LeaveChoosePersonActivity,
 * and onActivityResult appends the returned person to the list matching the request code. submit
 * checks the form and requires an approver. It then sends both lists as comma-joined ids in a
 * LeaveParameterAddBean instead of the student JSON.
 */
package net.allerex.school.leave;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.leave.adapter.SelectedPersonAdapter;
import net.allerex.school.leave.bean.ApprovedInfo;
import net.allerex.school.leave.bean.LeaveDetailsTeacherInfo;
import net.allerex.school.leave.bean.LeaveParameterAddBean;
import net.allerex.school.leave.bean.LeavePersonInfo;

/**
 * A teacher applies for leave (or edits a pending one, "leave_Info", starting from the approvers
 * and copies of its details, "leave_details"): the student form with the business type, plus the
 * approvers, one a level (each picked from that level's list), and the colleagues who get a copy.
 * Only the last chosen person of each row can be removed.
 */
public class LeaveTeacherAddActivity extends LeaveStudentAddActivity {
    /**
     * The request codes tell onActivityResult which list receives the chosen person.
     */
    private static final int CHOOSE_APPROVER = 1, CHOOSE_COPY = 2;
    /**
     * The adapters show these lists directly; every change is followed by notifyDataSetChanged.
     */
    private final List<LeavePersonInfo> approvers = new ArrayList<>(), copies = new ArrayList<>();
    private SelectedPersonAdapter approverAdapter, copyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already set up the form, and this shows the block that holds the two
        // person rows.
        findViewById(R.id.leave_add_activity_llPersons).setVisibility(View.VISIBLE);
        approverAdapter = chips(R.id.leave_add_activity_rvApprover, approvers,
                LeaveChoosePersonActivity.PERSON_TYPE_APPROVE, CHOOSE_APPROVER);
        copyAdapter = chips(R.id.leave_add_activity_rvCopy, copies,
                LeaveChoosePersonActivity.PERSON_TYPE_COPY, CHOOSE_COPY);
        LeaveDetailsTeacherInfo details = getIntent().getParcelableExtra("leave_details");
        if (details != null) {
            // the levels approved so far, then those to come; a list the server left out is null
            List<ApprovedInfo> levels = new ArrayList<>();
            if (details.getApproved() != null) levels.addAll(details.getApproved());
            if (details.getNextApproved() != null) levels.addAll(details.getNextApproved());
            for (ApprovedInfo level : levels) {
                // Each approval level becomes one approver chip, kept in level order.
                approvers.add(new LeavePersonInfo(level.getApproverId(), level.getApproverName(), level.getPicSummary()));
            }
            if (details.getCopyUsers() != null) copies.addAll(details.getCopyUsers());
        }
    }

    private SelectedPersonAdapter chips(int listId, List<LeavePersonInfo> people, int personType, int request) {
        RecyclerView list = findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A one-element array lets the remove lambda reach the adapter it is passed to while that
        // adapter is being built.
        SelectedPersonAdapter[] adapter = new SelectedPersonAdapter[1];
        adapter[0] = new SelectedPersonAdapter(people, true, v -> {
            Intent intent = new Intent(this, LeaveChoosePersonActivity.class);
            intent.putExtra(LeaveChoosePersonActivity.KEY_PERSON_TYPE, personType);
            // The current size is passed as the index of the next person, so the chooser knows
            // which level or position it fills.
            intent.putExtra(LeaveChoosePersonActivity.KEY_PERSON_INDEX, people.size());
            startActivityForResult(intent, request);
        }, v -> {
            // getTag returns an Object, so this removes the first equal person rather than
            // removing by index.
            people.remove(v.getTag());
            adapter[0].notifyDataSetChanged();
        });
        list.setAdapter(adapter[0]);
        return adapter[0];
    }

    @Override
    protected boolean isTeacherForm() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, or one that returns no data, changes nothing.
        if (resultCode != RESULT_OK || data == null) return;
        LeavePersonInfo person = data.getParcelableExtra(LeaveChoosePersonActivity.KEY_PERSON_INFO);
        if (requestCode == CHOOSE_APPROVER) {
            approvers.add(person);
            approverAdapter.notifyDataSetChanged();
        } else if (requestCode == CHOOSE_COPY) {
            copies.add(person);
            copyAdapter.notifyDataSetChanged();
        }
    }

    private static String ids(List<LeavePersonInfo> people) {
        StringBuilder ids = new StringBuilder();
        // Joins the ids in list order with commas, so ids 5 and 9 give "5,9"; an empty list gives
        // "".
        for (LeavePersonInfo person : people) ids.append(ids.length() > 0 ? "," : "").append(person.getId());
        return ids.toString();
    }

    @Override
    protected void submit() {
        if (!checked()) return;
        // A teacher's request needs at least one approver, while copies may be empty.
        if (approvers.isEmpty()) {
            AppToast.showToast(R.string.leave_select_approval);
            return;
        }
        LeaveParameterAddBean bean = new LeaveParameterAddBean();
        // This bean takes the type as a string, unlike the number in the student JSON.
        bean.setLeaveType(String.valueOf(leaveType()));
        bean.setLeaveSubType(subType());
        bean.setStartTime(start());
        bean.setEndTime(end());
        bean.setReason(reason());
        bean.setApproverLevel(ids(approvers));
        bean.setCopyUser(ids(copies));
        tipsProgressDialog(getString(R.string.basic_submitting));
        if (editing == null) {
            biz.addLeave(bean, done());
        } else {
            // The id is set only when editing, and the edit goes to the teachers' endpoint.
            bean.setId(editing.getId());
            biz.editTeacherLeave(bean, done());
        }
    }
}
