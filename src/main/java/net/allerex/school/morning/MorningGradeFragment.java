/*
 * Shows today's morning-check summary for every grade and opens a grade's classes on tap. Once the
 * view exists it requests the grade counts for today's date. It then fills two lists kept in step,
 * the grade records and their display rows, and lets the adapter redraw. A tapped row's tag gives
 * the index into the grade list, and that grade's id and name, with the same date, go to
 * MorningClassActivity.
 */
package net.allerex.school.morning;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.morning.adapter.RoutineCountAdapter;
import net.allerex.school.morning.bean.GradeRoutineCountResponse;
import net.allerex.school.morning.data.MorningBiz;

/**
 * Today's morning-check scores of every grade; a grade opens its classes (MorningClassActivity).
 */
public class MorningGradeFragment extends BaseFragment {
    /**
     * Kept in the same order as rows, so a row's position finds its grade.
     */
    private final List<GradeRoutineCountResponse.GradeRoutineCount> grades = new ArrayList<>();
    private final List<String[]> rows = new ArrayList<>();
    private RoutineCountAdapter adapter;
    /**
     * Kept so that the class screen opens on the day shown here.
     */
    private String date;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.morning_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        date = DateUtil.getToday();
        ((TextView) view.findViewById(R.id.morning_fragment_tvDate)).setText(date);
        RecyclerView recyclerView = view.findViewById(R.id.morning_fragment_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new RoutineCountAdapter(rows, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set by the adapter at bind time is the row's position, unboxed from
                // Integer.
                GradeRoutineCountResponse.GradeRoutineCount grade = grades.get((int) v.getTag());
                Intent intent = new Intent(mActivity, MorningClassActivity.class);
                intent.putExtra(MorningActivity.KEY_GRADE_ID, grade.gradeId);
                intent.putExtra(MorningActivity.KEY_GRADE_NAME, grade.gradeName);
                intent.putExtra(MorningActivity.KEY_DATE, date);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        JsonObject body = new JsonObject();
        body.addProperty("date", date);
        new MorningBiz().getRoutineGradeCount(body, new ResultCallback<GradeRoutineCountResponse>() {
            @Override
            public void onSuccess(GradeRoutineCountResponse response) {
                // A reply that arrives after the activity began finishing is dropped.
                if (mActivity.isFinishing()) return;
                // A failed code or null data keeps the rows already shown.
                if (response.getCode() != Code.SUCCESS || response.data == null) {
                    AppToast.showToast(R.string.basic_loaded_error);
                    return;
                }
                // Both lists are cleared together, so their indexes stay matched.
                grades.clear();
                rows.clear();
                for (GradeRoutineCountResponse.GradeRoutineCount grade : response.data) {
                    grades.add(grade);
                    // For example, 3 of 5 classes checked with a score of 8.5 fills the format
                    // with checked 3, classes 5 and score 8.5.
                    rows.add(new String[]{grade.gradeName, getString(R.string.morning_grade_score,
                            grade.checkedCount, grade.classCount, grade.score)});
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                // On failure the list stays as it was.
                AppToast.showToast(R.string.basic_loaded_error);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
