/*
 * Shows one day's morning-check results by class. The date and a flag type come from the
 * arguments, and the flag picks the request: type 4 asks for the user's own class, type 1 adds a
 * grade id, and other types send the date alone. Replies arrive through the view model's live
 * data; each one rebuilds the shared rows and refreshes the adapter.
 */
package net.allerex.school.morning;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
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
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.morning.adapter.RoutineCountAdapter;
import net.allerex.school.morning.bean.ClassRoutineCountResponse;
import net.allerex.school.morning.viewmodel.MorningViewModel;

/**
 * The morning-check scores of classes on a day (KEY_DATE, today when absent). KEY_FLAG_TYPE: 1 the
 * classes of grade KEY_GRADE_ID, 2 (class master) and 3 the classes of the user, 4 the class master's
 * own class.
 */
public class MorningClassFragment extends BaseFragment {
    /**
     * A name and score text for each class, shared with the adapter, which reads the list in
     * place.
     */
    private final List<String[]> rows = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.morning_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments act as an empty bundle, so the defaults below apply.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Flag type 3 is used when none is given.
        int flagType = args.getInt(MorningActivity.KEY_FLAG_TYPE, 3);
        String date = args.getString(MorningActivity.KEY_DATE);
        if (date == null) date = DateUtil.getToday();
        ((TextView) view.findViewById(R.id.morning_fragment_tvDate)).setText(date);
        RecyclerView recyclerView = view.findViewById(R.id.morning_fragment_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // There is no click listener, so tapping a class row does nothing.
        final RoutineCountAdapter adapter = new RoutineCountAdapter(rows, null);
        recyclerView.setAdapter(adapter);

        MorningViewModel viewModel = ViewModelProviders.of(this).get(MorningViewModel.class);
        viewModel.getLiveDate().observe(this, new Observer<ClassRoutineCountResponse>() {
            @Override
            public void onChanged(@Nullable ClassRoutineCountResponse response) {
                // A failed or empty reply keeps the rows already shown.
                if (response == null || response.getCode() != Code.SUCCESS || response.data == null) {
                    AppToast.showToast(R.string.basic_loaded_error);
                    return;
                }
                rows.clear();
                for (ClassRoutineCountResponse.ClassRoutineCount count : response.data) {
                    // An unchecked class shows the not-checked text instead of its score.
                    rows.add(new String[]{count.className, count.checked
                            ? getString(R.string.morning_class_score, count.score) : getString(R.string.morning_not_checked)});
                }
                adapter.notifyDataSetChanged();
            }
        });
        JsonObject body = new JsonObject();
        body.addProperty("date", date);
        if (flagType == 4) {
            viewModel.getMyClassRoutineCount(body);
        } else {
            // For example, flag 1 with grade 7 sends the date plus "gradeId": 7, while flags 2 and
            // 3 send the date alone.
            if (flagType == 1) body.addProperty("gradeId", args.getInt(MorningActivity.KEY_GRADE_ID));
            viewModel.getClassRoutineCount(body);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen works through the view model and needs no presenter.
        return null;
    }
}
