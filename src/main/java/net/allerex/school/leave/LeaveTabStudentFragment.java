/*
 * Leave dashboard tab showing counts for four leave states and opening the matching lists.
 * onViewCreated binds the entry rows, hides the my-approving row for non class masters and the
 * approving row when showApprovingLayout is false, and calls getCount for each visible state. Each
 * getCount sends one request and writes its result into the counter for its state, hiding the
 * counter when the count is zero. Taps open LeaveListActivity or LeaveListTodayActivity with
 * request code 0, and RESULT_OK back from any of them re-requests all four counts.
 */
package net.allerex.school.leave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.leave.bean.LeaveCountBean;
import net.allerex.school.leave.data.LeaveBiz;

public class LeaveTabStudentFragment extends BaseFragment implements View.OnClickListener {
    /**
     * tvCount1 to tvCount4 hold the counts for states E, W, P and A in that order; tvCount1 shows
     * the bare number, the others append a person unit.
     */
    TextView tvCount1;
    TextView tvCount2;
    TextView tvCount3;
    TextView tvCount4;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leave_tab_student_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        LinearLayout llMyApproving = (LinearLayout) v.findViewById(R.id.leave_tab_student_fragment_llMyApproving);
        LinearLayout llApproving = (LinearLayout) v.findViewById(R.id.leave_tab_student_fragment_llApproving);
        LinearLayout llApproved = (LinearLayout) v.findViewById(R.id.leave_tab_student_fragment_llApproved);
        tvCount1 = (TextView) v.findViewById(R.id.leave_tab_student_fragment_tvCount1);
        tvCount2 = (TextView) v.findViewById(R.id.leave_tab_student_fragment_tvCount2);
        tvCount3 = (TextView) v.findViewById(R.id.leave_tab_student_fragment_tvCount3);
        tvCount4 = (TextView) v.findViewById(R.id.leave_tab_student_fragment_tvCount4);
        llApproved.setOnClickListener(this);
        v.findViewById(R.id.leave_tab_student_fragment_llTodayLeave).setOnClickListener(this);
        llMyApproving.setOnClickListener(this);
        llApproving.setOnClickListener(this);

        // The E count is requested only when its row is shown; a hidden row skips the request
        // here.
        if (Utils.isClassMaster()) {
            getCount(LeaveListActivity.State.E);
            llMyApproving.setVisibility(View.VISIBLE);
        } else
            llMyApproving.setVisibility(View.GONE);

        if (showApprovingLayout()) {//审批数量
            getCount(LeaveListActivity.State.W);
            llApproving.setVisibility(View.VISIBLE);
        } else
            llApproving.setVisibility(View.GONE);

        // The P and A rows are never hidden, so their counts are always requested.
        getCount(LeaveListActivity.State.P);//审批数量
        getCount(LeaveListActivity.State.A);
    }

    /**
     * 显示审批未审批入口
     *
     * @return 班级管理老师，班级被管理老师，班主任老师，只管理自己班级老师false不显示审批入口
     */
    private boolean showApprovingLayout() {
        // Returns false without XSQJDSP. With it, returns false only when the user also has QJSYBJ
        // and manages exactly one class whose id equals the login user's class id; every other
        // case returns true. Example: managing classes [5] with own class 5 gives false, managing
        // [5, 7] gives true.
        if (RightService.getInstance().hasRight(RightConstants.Common.XSQJDSP.toString())) {
            if (RightService.getInstance().hasRight(RightConstants.Common.QJSYBJ.toString())) {
                List<ClassesEntity> listAllManageClass = ClassService.getInstance().getAllManageClass();
                // A null or empty managed-class list does not count as only-my-class, so the row
                // is shown.
                boolean onlyMyClass =
                        listAllManageClass != null && listAllManageClass.size() == 1 && listAllManageClass.get(0).getId() == getLoginUser().getClassId();
                if (onlyMyClass) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        // Every entry passes person type "P"; the list entries also pass the state matching the
        // counter shown beside them.
        if (id == R.id.leave_tab_student_fragment_llApproving) {
            intent = new Intent(mActivity, LeaveListActivity.class);
            intent.putExtra("key_person_type", "P");
            intent.putExtra("key_approve_state", LeaveListActivity.State.W);
            // All four entries use request code 0, which onActivityResult checks before refreshing
            // the counts.
            startActivityForResult(intent, 0);
        } else if (id == R.id.leave_tab_student_fragment_llApproved) {
            intent = new Intent(mActivity, LeaveListActivity.class);
            intent.putExtra("key_person_type", "P");
            intent.putExtra("key_approve_state", LeaveListActivity.State.P);
            startActivityForResult(intent, 0);
        } else if (id == R.id.leave_tab_student_fragment_llTodayLeave) {
            intent = new Intent(mActivity, LeaveListTodayActivity.class);
            intent.putExtra("key_person_type", "P");
            startActivityForResult(intent, 0);
        } else if (id == R.id.leave_tab_student_fragment_llMyApproving) {
            intent = new Intent(mActivity, LeaveListActivity.class);
            intent.putExtra("key_person_type", "P");
            intent.putExtra("key_approve_state", LeaveListActivity.State.E);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four counts are requested here, including E and W whose rows may be hidden; their
        // results still update the hidden TextViews.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {//处理审批后刷新数据
            getCount(LeaveListActivity.State.E);//待审批数量
            getCount(LeaveListActivity.State.W);//待审批数量
            getCount(LeaveListActivity.State.P);//全部审批数量
            getCount(LeaveListActivity.State.A);//审批未通过数量
        }
    }

    /**
     * Fetches the count for one state with type "P" and the same showAll flag as the student list,
     * then routes the number to the TextView for that state. Non-success codes leave the counter
     * as it was.
     */
    private void getCount(final LeaveListActivity.State state) {
        JsonObject params = new JsonObject();
        params.addProperty("type", "P");
        params.addProperty("state", state.toString());
        //查看班级请假信息权限 true:查看班级  false:默认查看只看自己信息
        params.addProperty("showAll", RightService.getInstance().hasRight(RightConstants.Common.QJXSSY.toString()));
        LeaveBiz biz = new LeaveBiz();
        biz.getCount(params, new ResultCallback<LeaveCountBean>() {
            @Override
            public void onSuccess(LeaveCountBean baseResponse) {
                // Responses arriving after the activity starts finishing are ignored.
                if (mActivity.isFinishing())
                    return;
                if (baseResponse.getCode() == Code.SUCCESS) {
                    if (state == LeaveListActivity.State.E) {//待一审审批数量
                        // A count of zero or below hides the badge; a count of 3 shows as "3"
                        // here.
                        if (baseResponse.getData() > 0) {
                            tvCount1.setText("" + baseResponse.getData());
                            tvCount1.setVisibility(View.VISIBLE);
                        } else
                            tvCount1.setVisibility(View.GONE);
                    } else if (state == LeaveListActivity.State.W) {//待审批数量
                        if (baseResponse.getData() > 0) {
                            // The other counters append a unit suffix, so a count of 3 shows as
                            // "3" followed by that unit.
                            tvCount2.setText(baseResponse.getData() + "人");
                            tvCount2.setVisibility(View.VISIBLE);
                        } else
                            tvCount2.setVisibility(View.GONE);
                    } else if (state == LeaveListActivity.State.P) {//全部审批数量
                        if (baseResponse.getData() > 0) {
                            tvCount3.setText(baseResponse.getData() + "人");
                            tvCount3.setVisibility(View.VISIBLE);
                        } else
                            tvCount3.setVisibility(View.GONE);
                    } else if (state == LeaveListActivity.State.A) {//未通过人数
                        if (baseResponse.getData() > 0) {
                            tvCount4.setText(baseResponse.getData() + "人");
                            tvCount4.setVisibility(View.VISIBLE);
                        } else
                            tvCount4.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

}
