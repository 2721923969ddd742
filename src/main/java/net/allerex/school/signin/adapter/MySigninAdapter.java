/*
 * Adapts a caller-owned list of the user's sign-in slots to rows. Each slot's signFlag picks the
 * icon, button text, background and enabled state. Flags 0 and 2 attach a click handler that
 * checks the hand-sign permission and then calls judgeTime. judgeTime either checks that the
 * current time falls within the slot's range and opens the map screen, or opens the retroactive
 * screen directly, passing the entity under "key_of_bean" in both cases.
 */
package net.allerex.school.signin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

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

public class MySigninAdapter extends BaseAdapter {
    private Context context;
    private List<SigninRecordEntity> mList;

    /**
     * The list is kept by reference, so the caller must call notifyDataSetChanged after changing
     * it.
     */
    public MySigninAdapter(Context context, List<SigninRecordEntity> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SigninRecordEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.signin_my_sign_item, null);
            holderView.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
            holderView.iv_sign = (ImageView) convertView.findViewById(R.id.iv_sign);
            holderView.tv_signType = (TextView) convertView.findViewById(R.id.tv_sign_type);
            holderView.tv_signTime = (TextView) convertView.findViewById(R.id.tv_sign_time);
            holderView.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        final SigninRecordEntity entity = getItem(position);
        holderView.tv_signType.setText(entity.getConfigName());
        holderView.tv_signTime.setText(entity.getSignTimeRange());
        // The sign time is shown only for flag 1 with a non-empty value. It goes through
        // Long.parseLong, so a non-numeric value throws out of getView.
        if (!StringUtils.isNull(entity.getSignTime()) && entity.getSignFlag() == 1) {
            holderView.tv_create_time.setText(DateUtil.timeConvert(Long.parseLong(entity.getSignTime()), "HH:mm"));
        } else {
            holderView.tv_create_time.setText("");
        }
        // The flag values are 0 sign, 1 signed, 2 make-up and 3 signed. A value outside these
        // leaves the icon, text and listener of whatever row this recycled view last showed.
        switch (entity.getSignFlag()) {
            case 0:  //签到
                holderView.iv_sign.setBackgroundResource(R.mipmap.qian_green);
                holderView.tv_sign.setText("签到");
                holderView.tv_sign.setBackgroundResource(R.drawable.signin_shape_sign_yellowbtn);
                holderView.tv_sign.setEnabled(true);
                // `entity` is final so the listener captures this row's entry. Rebinding the view
                // replaces the listener.
                holderView.tv_sign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SigninRightService.hasHandSignRight()) {
                            judgeTime(entity, true);
                        } else {
                            AppToast.showToast("未配置手动签到权限");
                        }
                    }
                });
                break;
            case 1:  //已签
                holderView.iv_sign.setBackgroundResource(R.mipmap.qian_gray);
                holderView.tv_sign.setText("已签");
                holderView.tv_sign.setBackgroundResource(R.drawable.signin_shape_sign_graybtn);
                // Disables the button for signed slots. The listener from an earlier flag-0 or
                // flag-2 row is not removed, only disabled.
                holderView.tv_sign.setEnabled(false);
                break;
            case 2:  //补签
                holderView.iv_sign.setBackgroundResource(R.mipmap.qian_green);
                holderView.tv_sign.setText("补签");
                holderView.tv_sign.setBackgroundResource(R.drawable.signin_shape_sign_yellowbtn);
                holderView.tv_sign.setEnabled(true);
                holderView.tv_sign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SigninRightService.hasHandSignRight())
                            judgeTime(entity, false);
                        else
                            AppToast.showToast("未配置手动签到权限");
                    }
                });
                break;
            case 3:  //已签
                holderView.iv_sign.setBackgroundResource(R.mipmap.qian_gray);
                holderView.tv_sign.setText("已签");
                holderView.tv_sign.setBackgroundResource(R.drawable.signin_shape_sign_graybtn);
                holderView.tv_sign.setEnabled(false);
                break;
        }
        return convertView;
    }

    /**
     * isSign is true for the sign button and false for make-up. Only a sign is limited by time.
     */
    private void judgeTime(SigninRecordEntity bean, boolean isSign) {
        String time = bean.getSignTimeRange();
        //签到：需在签到时间范围内
        if (isSign) {
            try {
                // The range is split on "-" into its start and end HH:mm parts, for example
                // "08:00-08:30".
                String[] strs = time.split("-");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                Calendar beginTime = Calendar.getInstance();
                Calendar endTime = Calendar.getInstance();
                Calendar currentTime = Calendar.getInstance();
                //设置开始时间
                beginTime.setTime(simpleDateFormat.parse(strs[0]));
                //设置结束时间
                endTime.setTime(simpleDateFormat.parse(strs[1]));
                //设置当前时间
                String format = simpleDateFormat.format(new Date());
                // The current time is formatted to HH:mm and parsed back, so all three Calendars
                // share the same day and only hours and minutes are compared.
                currentTime.setTime(simpleDateFormat.parse(format));
                //比较当前时间与开始、结束时间
                int byBegin = currentTime.compareTo(beginTime);
                int byEnd = currentTime.compareTo(endTime);
                // Both ends are inclusive. At 08:15, byBegin is positive and byEnd is negative, so
                // the map screen opens. At 08:31, byEnd is positive, so the error toast shows.
                if (byBegin >= 0 && byEnd <= 0) {
                    //如果当前时间在签到时间范围内就可以签到
                    Intent intent = new Intent(context, SigninMapActivity.class);
                    intent.putExtra("key_of_bean", bean);
                    context.startActivity(intent);
                } else {
                    AppToast.showToast(R.string.signin_singn_error_time);
                }
            } catch (Exception e) {
                // A bad range, such as one with no "-" or an unparsable time, is only printed.
                // Nothing opens and no toast is shown.
                e.printStackTrace();
            }
        } else {
            //补签
            Intent intent = new Intent(context, SigninRetroactiveActivity.class);
            intent.putExtra("key_of_bean", bean);
            context.startActivity(intent);
        }
    }

    class HolderView {
        ImageView iv_sign;
        TextView tv_sign;
        TextView tv_signType;
        TextView tv_signTime;
        TextView tv_create_time;
    }
}
