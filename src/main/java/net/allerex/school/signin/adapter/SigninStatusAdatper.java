/*
 * Lists users for the sign-in statistics screen in a ListView; each row shows a name, an optional
 * class name, an avatar and a status text. The status column has three modes chosen per row. When
 * state is set it shows each user's sign time; otherwise it marks users whose id is in the leave
 * list from setLeverUsers; otherwise it is hidden. The state, leave-list and teacher/class setters
 * only store values, while setData also calls notifyDataSetChanged, so calling setData after them
 * redraws the rows with every setting applied.
 */
package net.allerex.school.signin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.signin.R;
import net.allerex.school.signin.data.entity.SigninUserEntity;

/**
 * 数据统计列表
 */
public class SigninStatusAdatper extends BaseAdapter {

    /**
     * Identity ids of users on leave, matched against each row's getIdentityId.
     */
    private List<Integer> users;
    private List<SigninUserEntity> list;
    private Context context;
    /**
     * state selects the sign-time mode for every row; isTeacher hides the class column.
     */
    private boolean state, isTeacher;
    private String classname;//记录班级名称（老师不需要）

    public SigninStatusAdatper(Context context) {
        this.context = context;
    }

    public SigninStatusAdatper(Context context, List<SigninUserEntity> data) {
        this.context = context;
        this.list = data;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setLeverUsers(List<Integer> users) {
        this.users = users;
    }

    public void setTypeClassname(boolean isTech, String className) {
        isTeacher = isTech;
        classname = className;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so an adapter built with the one-argument constructor shows
        // nothing until setData.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        final SigninUserEntity bean = list.get(position);
        HolderView holder;
        if (view == null) {
            view = View.inflate(context, R.layout.signin_data_list, null);
            holder = new HolderView();
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_class_depart = view.findViewById(R.id.tv_class_depart);
            holder.tv_nosign_status = view.findViewById(R.id.tv_no_sign_status);
            holder.iv_icon = view.findViewById(R.id.iv_icon);
            view.setTag(holder);
        } else {
            holder = (HolderView) view.getTag();
        }
        holder.tv_name.setText(bean.getIdentityName());
        // Non-teacher rows all show the same single class name passed to setTypeClassname.
        if (isTeacher) {
            holder.tv_class_depart.setVisibility(View.GONE);
        } else {
            holder.tv_class_depart.setText(classname);
        }
        if (state) {//是否显示时间
            holder.tv_nosign_status.setVisibility(View.VISIBLE);
            // The sign time is epoch milliseconds as text, shown as "yy-MM-dd HH:mm". An empty
            // value gives blank text, and a non-numeric one throws NumberFormatException.
            if (!StringUtils.isNull(bean.getSignTime())) {
                //文字到分钟
                String time = DateUtil.timeConvert(Long.parseLong(bean.getSignTime()), "yy-MM-dd HH:mm");
                holder.tv_nosign_status.setText(time);
            } else {
                holder.tv_nosign_status.setText("");
            }
            holder.tv_nosign_status.setTextColor(context.getResources().getColor(R.color.basic_black));
        } else if (!CollUtils.isNull(users) && users.contains(bean.getIdentityId())) {//已请假
            holder.tv_nosign_status.setVisibility(View.VISIBLE);
            holder.tv_nosign_status.setText("已请假");
            holder.tv_nosign_status.setTextColor(context.getResources().getColor(R.color.basic_red));
        } else {
            holder.tv_nosign_status.setVisibility(View.GONE);
        }
        String picSummary = bean.getPicSummary();
        // Without a picture the bitmap is cleared and the default user icon is set, so a recycled
        // row does not keep another user's image.
        if (!StringUtils.isNull(picSummary)) {
            holder.iv_icon.setUrl(picSummary, 100);
        } else {
            holder.iv_icon.setImageBitmap(null);
            holder.iv_icon.setBackgroundResource(R.drawable.basic_icon_user);
        }
        return view;
    }

    static class HolderView {
        TextView tv_name, tv_class_depart, tv_nosign_status;
        BasicImageView iv_icon;
    }

    /**
     * The only setter here that also notifies the list.
     */
    public void setData(List<SigninUserEntity> data) {
        this.list = data;
        notifyDataSetChanged();
    }

}
