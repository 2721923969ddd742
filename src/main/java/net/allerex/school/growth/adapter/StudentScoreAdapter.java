/*
 * Shows a list of score rows, binding the course name and three score fields into the four text
 * views of growth_score_item on each bind. Views are looked up by id on every bind instead of
 * being cached, and the list is kept by reference, so the caller's later edits appear only after a
 * notify call.
 */
package net.allerex.school.growth.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.growth.R;
import net.allerex.school.growth.bean.GrowthDetailsResponse;

/**
 * A pupil's scores of the semester: course, then its three scores as the server gives them.
 */
public class StudentScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<GrowthDetailsResponse.StudentScore> mList;

    public StudentScoreAdapter(List<GrowthDetailsResponse.StudentScore> list) {
        mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.growth_score_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GrowthDetailsResponse.StudentScore score = mList.get(position);
        // All four fields are set on every bind, so a recycled row keeps no values from its
        // previous entry.
        View v = holder.itemView;
        ((TextView) v.findViewById(R.id.growth_score_item_tvCourse)).setText(score.coursename);
        ((TextView) v.findViewById(R.id.growth_score_item_tvScore)).setText(score.score);
        ((TextView) v.findViewById(R.id.growth_score_item_tvScore1)).setText(score.score1);
        ((TextView) v.findViewById(R.id.growth_score_item_tvScore2)).setText(score.score2);
    }

    @Override
    public int getItemCount() {
        // The list must not be null: its size is read without a check.
        return mList.size();
    }
}
