/*
 * Lists the growth-manual state of each pupil in a class, or of the pupils found by name, for one
 * semester. onViewCreated reads the semester, class and optional name from the activity's intent,
 * builds an inline adapter over mList and calls load. setSemester and the tips view's retry call
 * load again. load asks GrowthBiz for page 1 and, on success, replaces mList, sets the submitted
 * count and refreshes the list. A tapped pupil opens GrowthStudentActivity.
 */
package net.allerex.school.growth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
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
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.growth.bean.GrowthMyStudentStatusResponse;
import net.allerex.school.growth.bean.GrowthStatusInfo;
import net.allerex.school.growth.data.GrowthBiz;

/**
 * The growth manuals of a class for a semester (or, with "student_name", of the students of that
 * name): the submitted count, then each pupil with the state of the manual; a pupil opens the
 * manual.
 */
public class GrowthTeacherFragment extends BaseFragment {
    /**
     * Owned by the fragment and read by the adapter at bind time. load clears and refills it in
     * place, so the adapter keeps the same list object.
     */
    private final List<GrowthStatusInfo> mList = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private BasicTipsView mTipsView;
    private View mContent;
    private TextView tvCount;
    private int semesterId;
    private int classId;
    private String studentName;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter. This fragment calls GrowthBiz directly in load.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.growth_teacher_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = mActivity.getIntent();
        // Intent extras take precedence. The logged-in user's semester and class are used only
        // when the extras are absent.
        semesterId = intent.getIntExtra(GrowthActivity.KEY_SEMESTER_ID, getLoginUser().getSemesterId());
        classId = intent.getIntExtra(GrowthActivity.KEY_CLASS_ID, getLoginUser().getClassId());
        // Null when the extra is missing. That selects the class query in load and the plain name
        // in each row.
        studentName = intent.getStringExtra(GrowthActivity.KEY_STUDENT_NAME);
        mTipsView = view.findViewById(R.id.growth_teacher_fragment_tipsView);
        mContent = view.findViewById(R.id.growth_teacher_fragment_llContent);
        tvCount = view.findViewById(R.id.growth_teacher_fragment_tvCount);
        RecyclerView recyclerView = view.findViewById(R.id.growth_teacher_fragment_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(mActivity).inflate(R.layout.growth_commit_item, parent, false);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                GrowthStatusInfo info = mList.get(position);
                ((TextView) holder.itemView.findViewById(R.id.growth_commit_item_tvName)).setText(
                        studentName == null ? info.stuName : info.stuName + "(" + info.className + ")");
                ((TextView) holder.itemView.findViewById(R.id.growth_commit_item_tvGrade)).setText(
                        "1".equals(info.commitStatus) ? R.string.growth_committed : R.string.growth_uncommitted);
                // The lambda captures this bind's info, so a tap opens the pupil most recently
                // bound to the row.
                holder.itemView.setOnClickListener(v -> open(info));
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        // The tips view retries by calling load again with the current filters.
        mTipsView.setOnTipsClickListener(this::load);
        load();
    }

    /**
     * Shows the manuals of another semester (picked from the earlier reports).
     */
    public void setSemester(int id) {
        // The class or name filter is kept. Only the semester changes before reloading.
        semesterId = id;
        load();
    }

    private void open(GrowthStatusInfo info) {
        Intent intent = new Intent(mActivity, GrowthStudentActivity.class);
        intent.putExtra(GrowthActivity.KEY_TITLE, info.stuName);
        intent.putExtra(GrowthActivity.KEY_GROWTH_ID, info.id);
        // Passes the fragment's current semester, which setSemester may have changed, and the
        // pupil's own class rather than the fragment's classId.
        intent.putExtra(GrowthActivity.KEY_SEMESTER_ID, semesterId);
        intent.putExtra(GrowthActivity.KEY_CLASS_ID, info.classid);
        startActivity(intent);
    }

    private void load() {
        setTipsView(mTipsView, 2, mContent);
        JsonObject json = new JsonObject();
        json.addProperty("current", 1);
        // Asks only for page 1 with up to 200 records. No later page is requested.
        json.addProperty("size", 200);
        json.addProperty("semesterid", semesterId);
        // The name filter replaces the class filter: when a name is given, classid is not sent.
        if (studentName != null) {
            json.addProperty("studentName", studentName);
        } else {
            json.addProperty("classid", classId);
        }
        new GrowthBiz().getMyClassStudentStatus(json, new ResultCallback<GrowthMyStudentStatusResponse>() {
            @Override
            public void onSuccess(GrowthMyStudentStatusResponse response) {
                // The answer can arrive after the user has left. Without this check the callback
                // would touch a finishing activity or a destroyed view.
                if (mActivity.isFinishing() || getView() == null) return;
                // A failure code or a missing body returns before mList is touched, so the old
                // rows remain and only the tips state changes.
                if (response.getCode() != Code.SUCCESS || response.data == null) {
                    setTipsView(mTipsView, 0, mContent);
                    return;
                }
                mList.clear();
                // Either nested level may be null, and then the list stays empty.
                if (response.data.studentGrowhManuals != null && response.data.studentGrowhManuals.records != null) {
                    mList.addAll(response.data.studentGrowhManuals.records);
                }
                // ccommintCount and cstuCount fill growth_commit_count in that order.
                tvCount.setText(getString(R.string.growth_commit_count, response.data.ccommintCount, response.data.cstuCount));
                mAdapter.notifyDataSetChanged();
                // An empty result and a filled one get different tips states, chosen by
                // mList.isEmpty().
                setTipsView(mTipsView, mList.isEmpty() ? 1 : 3, mContent);
            }

            @Override
            public void onError(String errMsg) {
                // The same leave check as in onSuccess. A failed request changes only the tips
                // state and keeps the old rows.
                if (mActivity.isFinishing() || getView() == null) return;
                setTipsView(mTipsView, 0, mContent);
            }
        });
    }
}
