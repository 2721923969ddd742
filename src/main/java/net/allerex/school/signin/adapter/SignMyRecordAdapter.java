/*
 * Binds a teacher's own sign-in records to a RecyclerView and groups the rows by day. Each row
 * compares its date string with the previous and next records to choose between a date header, a
 * thin line and a bottom separator. Rows waiting for sign-in or make-up get a click handler that
 * checks the manual sign-in right and copies the record's config fields into a new entity. It then
 * hands that entity to judgeTime, which either checks the current time against the allowed range
 * and opens the map screen, or opens the make-up screen with the record's date.
 */
package net.allerex.school.signin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.signin.R;
import net.allerex.school.signin.data.entity.SigninRecordEntity;
import net.allerex.school.signin.teacher.SigninMapActivity;
import net.allerex.school.signin.teacher.SigninRetroactiveActivity;
import net.allerex.school.signin.teacher.SigninRightService;

/**
 * 我的签到
 */
public class SignMyRecordAdapter extends RecyclerView.Adapter<SignMyRecordAdapter.HolderView> {

    private Context mContext;
    /**
     * Read directly by getItemCount and onBindViewHolder, so it must be set through setRecordList
     * before the list first lays out.
     */
    private List<SigninRecordEntity> myRecordBeanList;

    public SignMyRecordAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only swaps the reference; the RecyclerView redraws only after the caller notifies the
     * adapter.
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

    /**
     * The position is returned as the id, so an id follows the slot and not the record in it.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public void onBindViewHolder(@NonNull HolderView holder, int position) {
        // Declared final because the click listeners below capture it and read its config fields
        // when tapped.
        final SigninRecordEntity item = myRecordBeanList.get(position);
        String sDate = "";
        String sCurrentDate = "";
        // Built with a space, the same way nextDate is built further down, so two records from the
        // same day give equal strings in the next-row check.
        String sNextDate = DateUtil.parseToString(item.getSearchDate(), "yyyy-MM-dd") + " " + DateUtil.getWeekOfDate(mContext, item.getSearchDate(), 1);

        // sCurrentDate and sDate have the same form without a space; they are compared only with
        // each other to decide the header.
        try {
            sCurrentDate = DateUtil.parseToString(item.getSearchDate(), "yyyy-MM-dd") + DateUtil.getWeekOfDate(mContext, item.getSearchDate(), 1);//当前Item的日期这里做了重新计算
            // The first row has no previous record, so sDate stays empty and the header is shown
            // for position 0.
            if (position > 0) {
                int index = position - 1;
                sDate = DateUtil.parseToString(myRecordBeanList.get(index).getSearchDate(), "yyyy-MM-dd") + DateUtil.getWeekOfDate(mContext, myRecordBeanList.get(index).getSearchDate(), 1);//上条数据的日期这里做了重新计算
                if (index < 0) {
                    sDate = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For three records where the first two share a day and the third is a day later, rows 0
        // and 2 show the header and row 1 hides it.
        if (!sCurrentDate.equals(sDate)) {
            holder.mTitleLayout.setVisibility(View.VISIBLE);
            String weekOfDate = DateUtil.getWeekOfDate(mContext, item.getSearchDate(), 1);
            holder.mDateTitle.setText(DateUtil.parseToString(item.getSearchDate(), "yyyy-MM-dd") + " " + weekOfDate);
        } else {
            holder.mTitleLayout.setVisibility(View.GONE);
        }

        // In the same three-record example, row 0 shows the thin line and row 1 shows the
        // separator. Row 2 is last, so it shows neither.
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

        // Flags 0 and 2 give a yellow, clickable sign or make-up button. Flags 1 and 3 both give a
        // gray, disabled signed label.
        switch (item.getSignFlag()) {
            case 0:    //签到待打卡
                holder.mSignStatus.setText("签到");
                holder.mSignStatus.setBackgroundResource(R.drawable.signin_shape_sign_yellowbtn);
                holder.mSignStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The permission is checked on each tap, not at bind time, so a right that
                        // changes later takes effect without rebinding.
                        if (!SigninRightService.hasHandSignRight()) {
                            Toast.makeText(mContext, "未配置手动签到权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The new entity carries only config id, card flag, time range and name,
                        // which are the fields the next screens receive.
                        SigninRecordEntity bean = new SigninRecordEntity();
                        bean.setConfigId(item.getConfigId());
                        bean.setSignCardFlag(item.getSignCardFlag());
                        bean.setSignTimeRange(item.getSignTimeRange());
                        bean.setConfigName(item.getConfigName());
                        // true sends the entity through the time-window check before the map
                        // screen opens.
                        judgeTime(bean, true, item.getSearchDate());
                    }
                });
                // Re-enabled because a recycled holder may have been disabled when it last showed
                // a signed row.
                holder.mSignStatus.setEnabled(true);
                break;
            case 1:  //已签到
                holder.mSignStatus.setText("已签");
                holder.mSignStatus.setBackgroundResource(R.drawable.signin_shape_sign_graybtn);
                holder.mSignStatus.setEnabled(false);
                break;
            case 2://签到待补卡
                holder.mSignStatus.setText("补签");
                holder.mSignStatus.setBackgroundResource(R.drawable.signin_shape_sign_yellowbtn);
                holder.mSignStatus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!SigninRightService.hasHandSignRight()) {
                            Toast.makeText(mContext, "未配置手动签到权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        SigninRecordEntity bean = new SigninRecordEntity();
                        bean.setConfigId(item.getConfigId());
                        bean.setSignCardFlag(item.getSignCardFlag());
                        bean.setSignTimeRange(item.getSignTimeRange());
                        bean.setConfigName(item.getConfigName());
                        // false skips the time check and passes the record's search date on to the
                        // make-up screen.
                        judgeTime(bean, false, item.getSearchDate());
                    }
                });
                holder.mSignStatus.setEnabled(true);
                break;
            case 3:   //已签到
                holder.mSignStatus.setText("已签");
                holder.mSignStatus.setBackgroundResource(R.drawable.signin_shape_sign_graybtn);
                holder.mSignStatus.setEnabled(false);
                break;
        }

        //保留到分钟
        if (!StringUtils.isNull(item.getSignTime())) {
            // signTime holds epoch milliseconds as text and is shown as hours and minutes. A
            // non-numeric value throws NumberFormatException out of the bind.
            String time = DateUtil.timeConvert(Long.parseLong(item.getSignTime()), "HH:mm");
            holder.mSignDate.setText(time);
        } else {
            holder.mSignDate.setText("");
        }

    }

    /**
     * Throws if setRecordList was never called, since the list is not null-checked.
     */
    @Override
    public int getItemCount() {
        return myRecordBeanList.size();
    }

    /**
     * 点击签到或补签判断签到时间段是否正确
     */
    private void judgeTime(SigninRecordEntity bean, boolean isSign, String searchDate) {
        // The range is expected as start and end times in HH:mm form joined by a dash.
        String time = bean.getSignTimeRange();
        if (isSign) {
            try {
                String[] signTime = time.split("-");
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                Calendar beginTime = Calendar.getInstance();
                Calendar endTime = Calendar.getInstance();
                Calendar nowTime = Calendar.getInstance();
                Date d = new Date();
                // Parsing HH:mm alone puts both bounds on the same base day, so only the time of
                // day is compared.
                beginTime.setTime(sdf.parse(signTime[0]));
                endTime.setTime(sdf.parse(signTime[1]));
                // Formatting now to HH:mm and parsing it back moves it to that same base day and
                // drops seconds, which makes the comparison fair.
                nowTime.setTime(sdf.parse(sdf.format(d)));
                int nowCompare = nowTime.compareTo(beginTime);
                int nowEndCompare = nowTime.compareTo(endTime);

                // Both bounds are inclusive. For a range of 08:00 to 09:00, a tap at 09:00 opens
                // the map and a tap at 09:01 shows the error toast.
                if (!(nowCompare >= 0 && nowEndCompare <= 0)) {
                    AppToast.showToast(R.string.signin_singn_error_time);
                    return;
                }

                Intent intent = new Intent(mContext, SigninMapActivity.class);
                intent.putExtra("key_of_bean", bean);
                mContext.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The make-up path has no time-window check.
            Intent intent = new Intent(mContext, SigninRetroactiveActivity.class);
            intent.putExtra("key_of_bean", bean);
            intent.putExtra("key_of_date", searchDate);
            mContext.startActivity(intent);
        }
    }

    /**
     * Caches the row's views once per inflated layout so binding does no lookups.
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
