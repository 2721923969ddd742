/*
 * Shows one class's scores for a date in a RecyclerView. Position 0 is a head with the class name,
 * the day's total and a scale, and each later position is one MoralEduEntity with its total and
 * its today and yesterday points as bars. Callers must use the setters before rows are bound,
 * because the head always reads the score summary and the bars are scaled to the two maxima.
 * Tapping any item row starts ClassScoreDetailsActivity with the adapter's date and class.
 */
package net.allerex.school.classscore.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.classscore.ClassScoreDetailsActivity;
import net.allerex.school.classscore.R;
import net.allerex.school.classscore.date.entity.MoralEduEntity;
import net.allerex.school.classscore.date.resposne.MoralEduResponse;
import net.allerex.school.classscore.ui.ScaleView;
import net.allerex.school.classscore.ui.TextProgressBar;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;

/**
 * A class's scores for one date: a head with the class and its day total over a scale, then one
 * row per scoring type with today's and yesterday's points as bars. A row opens the scored items
 * of that class and date.
 */
public class CSBzrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;
    private final Context context;
    private final List<MoralEduEntity> list;
    private final String date;
    /**
     * May stay null. The head then takes its name from the summary, and the details screen gets a
     * null class extra.
     */
    private ClassesEntity classesBean;
    private MoralEduResponse.MoralEduBean classScoreBean;
    /**
     * Upper bounds for the today and yesterday bars, always set together through setMax.
     */
    private int todayMax, yesterdayMax;

    public CSBzrAdapter(Context context, List<MoralEduEntity> list, String date) {
        this.context = context;
        this.list = list;
        this.date = date;
    }

    public void setClassesBean(ClassesEntity classesBean) {
        this.classesBean = classesBean;
    }

    /**
     * Only stores the values. Rows already on screen keep their old bars until the adapter is
     * notified.
     */
    public void setMax(int todayMax, int yesterdayMax) {
        this.todayMax = todayMax;
        this.yesterdayMax = yesterdayMax;
    }

    public void setClassScoreBean(MoralEduResponse.MoralEduBean classScoreBean) {
        this.classScoreBean = classScoreBean;
    }

    @Override
    public int getItemViewType(int position) {
        // The head always takes position 0, so every list entry sits one position later.
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEAD) {
            return new HeadHolder(inflater.inflate(R.layout.classscore_bzr_head, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.classscore_bzr_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadHolder) {
            HeadHolder head = (HeadHolder) holder;
            // A class set through setClassesBean wins. Without it the name comes from the summary,
            // which must then be set.
            head.tvName.setText(classesBean != null ? classesBean.getClassname() : classScoreBean.getFirstclassname());
            head.tvTotal.setText(context.getString(R.string.classscore_today_total, classScoreBean.getTodaytotalnum()));
            // The scale spans the larger of the two maxima, so both days fit on it. For example,
            // today 8 and yesterday 12 give 12.
            head.scaleView.setMax(Math.max(todayMax, yesterdayMax));
            return;
        }
        ItemHolder item = (ItemHolder) holder;
        // Subtracts one for the head, so position 1 reads list index 0.
        MoralEduEntity entity = list.get(position - 1);
        item.tvType.setText(entity.getScoringtypename());
        item.tvTotal.setText(String.valueOf(entity.getTotalnum()));
        // The floor of 1 keeps the maximum above zero on a day with no points. A todayMax of 0
        // becomes 1, and a progress of 0 then shows an empty bar.
        item.today.setMaximum(Math.max(todayMax, 1));
        item.today.setProgress(entity.getTodaynum());
        item.yesterday.setMaximum(Math.max(yesterdayMax, 1));
        item.yesterday.setProgress(entity.getYesterdaynum());
        // The listener is replaced on each bind and reads date and classesBean at tap time. The
        // row's scoring type is not passed, so every row opens the same class and date.
        item.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClassScoreDetailsActivity.class);
                intent.putExtra(ClassScoreDetailsActivity.EXTRA_DATE, date);
                intent.putExtra(ClassScoreDetailsActivity.EXTRA_CLASSID, classesBean);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the list for the head, so an empty list still shows the head.
        return list.size() + 1;
    }

    static class HeadHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvTotal;
        ScaleView scaleView;

        HeadHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.classscore_bzr_head_name);
            tvTotal = itemView.findViewById(R.id.classscore_bzr_head_total);
            scaleView = itemView.findViewById(R.id.classscore_bzr_head_scale);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvType, tvTotal;
        TextProgressBar today, yesterday;

        ItemHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.classscore_bzr_item_type);
            tvTotal = itemView.findViewById(R.id.classscore_bzr_item_total);
            today = itemView.findViewById(R.id.classscore_bzr_item_today);
            yesterday = itemView.findViewById(R.id.classscore_bzr_item_yesterday);
        }
    }
}
