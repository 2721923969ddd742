/*
 * Binds a student's own sign-in records to a RecyclerView using the same row layout and
 * day-grouping logic as the teacher list. Each row's date string is compared with its neighbours
 * to choose the date header, thin line or bottom separator. The status is read-only: signed in
 * black for flag 1 and not signed in red for any other flag, with no click handling. setRecordList
 * stores the list without notifying, and getItemCount reads it directly, so the list must be set
 * before layout.
 */
package net.allerex.school.signin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.signin.R;
import net.allerex.school.signin.data.entity.SigninRecordEntity;

public class StuSignMyRecordAdapter extends RecyclerView.Adapter<StuSignMyRecordAdapter.HolderView> {

    private Context mContext;
    private List<SigninRecordEntity> myRecordBeanList;

    public StuSignMyRecordAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only swaps the reference; the caller has to notify the adapter for the list to redraw.
     */
    public void setRecordList(List<SigninRecordEntity> data) {
        this.myRecordBeanList = data;
    }


    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.signin_my_record_item, viewGroup, false);
        return new HolderView(convertView);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public void onBindViewHolder(@NonNull HolderView holder, int position) {
        SigninRecordEntity item = myRecordBeanList.get(position);
        String sDate = "";
        String sCurrentDate = "";
        // Built with a space, the same way nextDate is built below, so the next-row comparison
        // matches records from the same day.
        String sNextDate = DateUtil.parseToString(item.getSearchDate(), "yyyy-MM-dd") + " " + DateUtil.getWeekOfDate(mContext, item.getSearchDate(), 1);

        try {
            sCurrentDate = DateUtil.parseToString(item.getSearchDate(), "yyyy-MM-dd") + DateUtil.getWeekOfDate(mContext, item.getSearchDate(), 1);//当前Item的日期这里做了重新计算
            // For position 0 the lookup at index -1 throws. The catch prints it and sDate stays
            // empty, so the first row shows a header.
            int index = position - 1;
            sDate = DateUtil.parseToString(myRecordBeanList.get(index).getSearchDate(), "yyyy-MM-dd") + DateUtil.getWeekOfDate(mContext, myRecordBeanList.get(index).getSearchDate(), 1);//上条数据的日期这里做了重新计算
            if (index < 0) {
                sDate = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With two same-day records followed by one from the next day, rows 0 and 2 show the
        // header and row 1 hides it.
        if (!sCurrentDate.equals(sDate)) {
            holder.mTitleLayout.setVisibility(View.VISIBLE);
            String weekOfDate = DateUtil.getWeekOfDate(mContext, item.getSearchDate(), 1);
            holder.mDateTitle.setText(DateUtil.parseToString(item.getSearchDate(), "yyyy-MM-dd") + " " + weekOfDate);
        } else {
            holder.mTitleLayout.setVisibility(View.GONE);
        }

        // A same-day next record gives the thin line, a different day gives the separator, and the
        // last row gets neither.
        int nextIndex = position + 1;
        if (nextIndex < myRecordBeanList.size() && myRecordBeanList.get(nextIndex) != null) {//若是最后一条数据则不显示灰线
            SigninRecordEntity nextItem = myRecordBeanList.get(nextIndex);
            String nextDate = DateUtil.parseToString(nextItem.getSearchDate(), "yyyy-MM-dd") + " " + DateUtil.getWeekOfDate(mContext, nextItem.getSearchDate(), 1);
            if (!nextDate.equals(sNextDate)) {//若下一条与当前Item的日期不是同一天则隐藏灰线显示分隔条
                holder.mLine.setVisibility(View.GONE);
                holder.mBottomSplit.setVisibility(View.VISIBLE);
            } else {
                holder.mLine.setVisibility(View.VISIBLE);
                holder.mBottomSplit.setVisibility(View.GONE);
            }
        } else {
            holder.mLine.setVisibility(View.GONE);
            holder.mBottomSplit.setVisibility(View.GONE);
        }

        holder.mSignTitle.setText(item.getConfigName() + "（" + item.getSignTimeRange() + "）");

        // Only flag 1 counts as signed. Flags 0, 2 and 3 all show the red not-signed text.
        if (item.getSignFlag() == 1)  //已签到
        {
            holder.mSignStatus.setText(R.string.signin_already_sign);
            holder.mSignStatus.setTextColor(mContext.getResources().getColor(R.color.basic_black));
        }
        else  //待签到补签
        {
            holder.mSignStatus.setText(R.string.signin_no_sign);
            holder.mSignStatus.setTextColor(mContext.getResources().getColor(R.color.basic_red));
        }

        //保留到分钟
        if (!StringUtils.isNull(item.getSignTime())) {
            // signTime is epoch milliseconds as text and is shown as hours and minutes. A
            // non-numeric value throws NumberFormatException out of the bind.
            String time = DateUtil.timeConvert(Long.parseLong(item.getSignTime()), "HH:mm");
            holder.mSignDate.setText(time);
        } else {
            holder.mSignDate.setText("");
        }

    }

    @Override
    public int getItemCount() {
        // Throws if setRecordList was never called.
        return myRecordBeanList.size();
    }

    /**
     * Caches the row's views once per inflated layout, with the same ids as the teacher list's
     * holder.
     */
    class HolderView extends RecyclerView.ViewHolder {
        TextView mDateTitle;
        TextView mSignTitle;
        TextView mSignStatus;
        ImageView mLine;
        LinearLayout mTitleLayout;
        LinearLayout mBottomSplit;
        TextView mSignDate;

        public HolderView(View view) {
            super(view);
            mDateTitle = view.findViewById(R.id.sign_my_record_date);
            mSignTitle = view.findViewById(R.id.sign_my_record_title);
            mSignStatus = view.findViewById(R.id.sign_my_record_status);
            mLine = view.findViewById(R.id.sign_my_record_bottom_line);
            mTitleLayout = view.findViewById(R.id.sign_my_record_title_layout);
            mBottomSplit = view.findViewById(R.id.sign_my_record_bottom_split);
            mSignDate = view.findViewById(R.id.sign_date);
        }
    }
}
