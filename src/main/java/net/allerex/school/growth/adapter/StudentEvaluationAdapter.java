/*
 * Shows a read-only list of evaluation rows, each with its project name and a status area rebuilt
 * on every bind. The status area holds an optional icon loaded from the row's picImage url,
 * followed by a new text view with evaName.
 */
package net.allerex.school.growth.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.growth.R;
import net.allerex.school.growth.bean.GrowthDetailsResponse;

/**
 * The self-evaluation, read only: each assessment project with the status chosen for it.
 */
public class StudentEvaluationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<GrowthDetailsResponse.StudentEvaluation> mList;

    public StudentEvaluationAdapter(List<GrowthDetailsResponse.StudentEvaluation> list) {
        mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.growth_evaluation_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GrowthDetailsResponse.StudentEvaluation evaluation = mList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.growth_evaluation_item_tvProject)).setText(evaluation.projName);
        LinearLayout status = holder.itemView.findViewById(R.id.growth_evaluation_item_llStatus);
        // Rows are recycled, so the views added on an earlier bind are cleared first; otherwise
        // icons and names would pile up.
        status.removeAllViews();
        // A null or empty url adds no icon, and the row then shows only the status name.
        if (evaluation.picImage != null && !evaluation.picImage.isEmpty()) {
            BasicImageView icon = new BasicImageView(status.getContext());
            icon.setUrl(evaluation.picImage, 0);
            // LayoutParams take pixels, so the icon is 48 by 48 pixels whatever the screen
            // density.
            status.addView(icon, new LinearLayout.LayoutParams(48, 48));
        }
        TextView name = new TextView(status.getContext());
        name.setText(evaluation.evaName);
        status.addView(name);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
