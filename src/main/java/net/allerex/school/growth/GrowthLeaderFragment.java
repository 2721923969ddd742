/*
 * Shows growth-manual submission counts per grade for one semester, each grade expanding into its
 * classes, and lets the user open grade or class details or search for a student by name. The
 * semester comes from the locally stored list: the first entry is chosen during setup and passed
 * to the hosting GrowthLeaderActivity, and each pick in the dropdown reloads the counts. getData
 * clears and refills mGradeCountList, the list given to the adapter, and then notifies the
 * adapter. initView has to run before getData, because getData reads the mSemester chosen in
 * initSemester and uses mAdapter.
 */
package net.allerex.school.growth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.school.compoent_basic.data.db.service.SemesterService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.growth.adapter.LeaderAdapter;
import net.allerex.school.growth.bean.GradeCountResponse;
import net.allerex.school.growth.bean.GradeCountResponse.ClassCountBean;
import net.allerex.school.growth.bean.GradeCountResponse.GradeCountBean;
import net.allerex.school.growth.bean.GrowthMyStudentStatusResponse;
import net.allerex.school.growth.data.GrowthBiz;

public class GrowthLeaderFragment extends BaseFragment {
    private ExpandableListView mListView;
    private LeaderAdapter mAdapter;
    private BasicDropDownMenu dmSemester;
    private SemesterEntity mSemester;
    private EditText etName;

    /**
     * Filled only by getData. The child click listener indexes into it by group and child
     * position, so it has to match the rows the adapter shows.
     */
    private List<GradeCountBean> mGradeCountList = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.growth_leader_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView chooses the first semester, so this first load asks for that semester's counts.
        // With no stored semesters, getData returns without sending a request.
        initView(view);
        getData();
    }

    private void initView(@NonNull View view) {
        mListView = view.findViewById(R.id.growth_leader_fragment_listView);
        dmSemester = view.findViewById(R.id.growth_leader_fragment_dmSemester);
        etName = view.findViewById(R.id.growth_leader_fragment_etName);
        view.findViewById(R.id.growth_leader_fragment_ivSearch).setOnClickListener(v -> search());

        initSemester(dmSemester);

        // Grade row action. The clicked view's tag is expected to be the GradeCountBean. Both
        // counts are taken from the first class entry only, so 40 students with 30 commits sends
        // 30 committed and 10 uncommitted. Nothing happens when the tag is missing or the grade
        // has no classes.
        mAdapter = new LeaderAdapter(mActivity, mGradeCountList, v -> {
            GradeCountBean gradeCountBean = (GradeCountBean) v.getTag();
            if (gradeCountBean != null && gradeCountBean.classlist != null && gradeCountBean.classlist.size() > 0) {
                Intent intent = new Intent(mActivity, GrowthCommitActivity.class);
                intent.putExtra("key_commit", gradeCountBean.classlist.get(0).ccommintCount);
                intent.putExtra("key_uncommit", gradeCountBean.classlist.get(0).cstuCount - gradeCountBean.classlist.get(0).ccommintCount);
                intent.putExtra("Key_select_class", true);
                intent.putExtra("key_title", gradeCountBean.gradeName);
                intent.putExtra("grade_id", gradeCountBean.gid);
                intent.putExtra("semester_Id", (int) mSemester.id);
                startActivity(intent);
            }
        });
        mListView.setAdapter(mAdapter);

        // Class row action: opens the teacher screen for that class. Title and semester extras are
        // added only when a semester is selected. Returning false reports the click as not
        // consumed.
        mListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            ClassCountBean classCountBean = mGradeCountList.get(groupPosition).classlist.get(childPosition);
            Intent intent = new Intent(mActivity, GrowthTeacherActivity.class);
            if (mSemester != null) {
                intent.putExtra("title", mSemester.name);
                intent.putExtra("semester_Id", (int) mSemester.id);
            }
            intent.putExtra("class_id", classCountBean.id);
            startActivity(intent);
            return false;
        });
    }

    private void initSemester(BasicDropDownMenu dmSemester) {
        // Semesters come from local storage. The first entry becomes the default selection.
        List<SemesterEntity> dataList = SemesterService.getInstance().getDataList();
        if (dataList != null && dataList.size() > 0) {
            dmSemester.setMenuHint(dataList.get(0).name);
            mSemester = dataList.get(0);
            ((GrowthLeaderActivity) getActivity()).setSemester(mSemester);
            // Position indexes dataList, the same list handed to the menu. Each pick updates the
            // hint and the host activity, then reloads the counts.
            dmSemester.setLists(dataList, (SemesterEntity item) -> item.name, (parent, view, position, id) -> {
                        mSemester = dataList.get(position);
                        dmSemester.setMenuHint(mSemester.name);
                        ((GrowthLeaderActivity) getActivity()).setSemester(mSemester);
                        getData();
                    }
            );
        } else {
            // With no semesters, mSemester stays null, so tapping the menu only shows a toast, and
            // both getData and search stop early.
            dmSemester.setOnMenuClickListen(view -> {
                AppToast.showToast(R.string.basic_no_semester);
            });
        }
    }

    private void getData() {
        if (mSemester == null)
            return;
        new GrowthBiz().getGradeByStudentGrowthCount((int) mSemester.id, new ResultCallback<GradeCountResponse>() {
            @Override
            public void onSuccess(GradeCountResponse entity) {
                // Drops the result while the host activity is finishing, so views that are being
                // torn down are not touched.
                if (mActivity.isFinishing())
                    return;
                // Only a success code with non-null data replaces the list. Any other reply, and
                // onError, leave the counts already shown.
                if (entity.getCode() == Code.SUCCESS && entity.data != null) {
                    mGradeCountList.clear();
                    mGradeCountList.addAll(entity.data);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String errMsg) {

            }
        });
    }

    /**
     * Looks up a student by name in the selected semester. An empty or whitespace-only name stops
     * with a toast and sends no request.
     */
    private void search() {
        final String stuName = etName.getText().toString().trim();
        if (stuName.isEmpty()) {
            AppToast.showToast(R.string.growth_input_name);
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("current", 1);
        if (mSemester == null) {
            AppToast.showToast(R.string.basic_no_semester);
            return;
        }
        // A page size of 2 is enough to tell apart no match, one match and several matches.
        jsonObject.addProperty("size", 2);
        jsonObject.addProperty("semesterid", mSemester.id);
        jsonObject.addProperty("studentName", stuName);

        new GrowthBiz().getStudentGrowthByStatus(jsonObject, new ResultCallback<GrowthMyStudentStatusResponse>() {
            @Override
            public void onSuccess(GrowthMyStudentStatusResponse entity) {
                if (entity.getCode() == Code.SUCCESS) {
                    if (entity.data != null && entity.data.studentGrowhManuals.records != null) {
                        // Exactly one match opens that student's manual directly, using its record
                        // id as growth_id.
                        if (entity.data.studentGrowhManuals.records.size() == 1) {
                            Intent intent = new Intent(mActivity, GrowthStudentActivity.class);
                            intent.putExtra("title", entity.data.studentGrowhManuals.records.get(0).stuName);
                            intent.putExtra("growth_id", entity.data.studentGrowhManuals.records.get(0).id);
                            intent.putExtra("semester_Id", (int) mSemester.id);
                            startActivity(intent);
                        } else if (entity.data.studentGrowhManuals.records.size() > 1) {
                            Intent intent = new Intent(mActivity, GrowthTeacherActivity.class);
                            intent.putExtra("title", stuName);
                            intent.putExtra("student_name", stuName);
                            intent.putExtra("semester_Id", (int) mSemester.id);
                            startActivity(intent);
                        } else {
                            AppToast.showToast(R.string.basic_data_empty_msg);
                        }
                    } else {
                        AppToast.showToast(R.string.basic_data_empty_msg);
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                getLoginUser().getSemesterId();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
