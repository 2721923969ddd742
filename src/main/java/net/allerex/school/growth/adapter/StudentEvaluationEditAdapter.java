/*
 * Shows each evaluation row with one tappable option per status in mStates, marking the option
 * whose id equals the row's evaId. Statuses arrive separately through setEvaluationState, which
 * replaces them and rebinds every row; before that call each row shows only its project name. A
 * tap writes the status id and name straight into the row's StudentEvaluation object, which is the
 * caller's element, and rebinds just that row, so reading the list afterwards gives the choices
 * made.
 */
package net.allerex.school.growth.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.growth.R;
import net.allerex.school.growth.bean.EvaluationStatusResponse;
import net.allerex.school.growth.bean.GrowthDetailsResponse.StudentEvaluation;

/**
 * The self-evaluation being filled in: each assessment project offers every evaluation status
 * (lit icon when chosen, unlit otherwise); tapping one writes it into the row (evaId, evaName).
 */
public class StudentEvaluationEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<StudentEvaluation> mList;
    /**
     * The adapter's own copy of the statuses, filled only by setEvaluationState; it starts empty.
     */
    private final List<EvaluationStatusResponse.EvaluationStatusInfo> mStates = new ArrayList<>();

    public StudentEvaluationEditAdapter(Context context, List<StudentEvaluation> list) {
        mContext = context;
        mList = list;
    }

    public void setEvaluationState(List<EvaluationStatusResponse.EvaluationStatusInfo> states) {
        mStates.clear();
        // Copies the entries, so later changes to the caller's list don't reach the adapter; a
        // null argument throws from addAll.
        mStates.addAll(states);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.growth_evaluation_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StudentEvaluation evaluation = mList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.growth_evaluation_item_tvProject)).setText(evaluation.projName);
        LinearLayout status = holder.itemView.findViewById(R.id.growth_evaluation_item_llStatus);
        // Recycled rows still hold the previous options, so these are removed before the loop adds
        // one option per status.
        status.removeAllViews();
        for (EvaluationStatusResponse.EvaluationStatusInfo state : mStates) {
            TextView option = new TextView(mContext);
            // Only options whose id matches evaId are marked; if none matches, every option shows
            // as unchosen.
            boolean chosen = state.id == evaluation.evaId;
            option.setText(state.name);
            option.setPadding(12, 8, 12, 8);
            option.setSelected(chosen);
            option.setTextColor(mContext.getResources().getColor(chosen ? R.color.basic_text_color_green : R.color.basic_text_color_gray));
            // drawable is shown for the chosen option and drawable1 for the others; either may be
            // null, leaving that option text-only.
            Drawable icon = chosen ? state.drawable : state.drawable1;
            if (icon != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so without this the
                // icon would have no size; 48 is in pixels.
                icon.setBounds(0, 0, 48, 48);
                option.setCompoundDrawables(null, icon, null, null);
            }
            option.setOnClickListener(v -> {
                evaluation.evaId = state.id;
                evaluation.evaName = state.name;
                // The position is read at tap time rather than captured at bind time, since the
                // row may have moved after it was bound.
                notifyItemChanged(holder.getAdapterPosition());
            });
            status.addView(option);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
