/*
 * Binds a list of RoleUserEntity students to list rows, one row per entry in list order. getView
 * reuses rows through a HolderView kept in each row's tag. It fills the name, a school and class
 * line and the picture from the student's URL, then sets a choose or status label from the
 * student's status.
 */
package net.allerex.school.component_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.data.db.entity.RoleUserEntity;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.common.UserContants;

public class SwitchStuAdapter extends BaseAdapter {
    private List<RoleUserEntity> students;
    private Context con;
    /**
     * Keeps the given list itself, so changes to it appear after notifyDataSetChanged, and every
     * position passed to getView must lie within it.
     */
    public SwitchStuAdapter(List<RoleUserEntity> students,Context con){
        this.students = students;
        this.con = con;
    }

    @Override
    public int getCount() {
        return students.size();
    }

    @Override
    public Object getItem(int position) {
        return students.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A row is inflated only when no recycled view is given. Its child views are found once
        // and stored in the tag, which a recycled row reads back.
        if(convertView == null){
            holderView = new HolderView();
            convertView = LayoutInflater.from(con).inflate(R.layout.user_switch_stu_item,null);
            holderView.mStuName = (TextView)convertView.findViewById(R.id.user_stu_name);
            holderView.mClassName = (TextView) convertView.findViewById(R.id.user_stu_class);
            holderView.mImage = (BasicImageView)convertView.findViewById(R.id.user_stu_img);
            holderView.mChoose = (TextView)convertView.findViewById(R.id.user_switch_stu_name);
            holderView.mSchool = (TextView)convertView.findViewById(R.id.user_stu_school);
            convertView.setTag(holderView);
        }else{
            holderView = (HolderView) convertView.getTag();
        }
        // Reads the entry straight from the list rather than through getItem, which returns the
        // same object.
        RoleUserEntity student = students.get(position);
        holderView.mStuName.setText(student.getName());
        // School and class names are joined by three spaces, so school North and class 3B show as
        // North   3B.
        holderView.mSchool.setText(student.getShoolName() + "   " + student.getClassName());
        String imageUrl = student.getPicUrl();
        holderView.mImage.setUrl(imageUrl,50);
        // Status 1 shows chosen (red) or choosable (gray) according to isLogin(). Statuses 2 to 5
        // show a fixed label in red. Values outside 1–5 clear the text of mChoose.
        switch(student.getStatus()){
            case UserContants.USER_STATUS_NORMAL: //在校
                if(student.isLogin()){//是否登陆
                    holderView.mChoose.setText(R.string.user_choosed);
                    holderView.mChoose.setTextColor(con.getResources().getColor(R.color.basic_text_color_red));
                }else{
                    holderView.mChoose.setText(R.string.user_choose);
                    holderView.mChoose.setTextColor(con.getResources().getColor(R.color.basic_text_color_gray));
                }
                break;
            case UserContants.USER_STATUS_ZXLZ:
                holderView.mChoose.setText(R.string.user_status_zx);
                holderView.mChoose.setTextColor(con.getResources().getColor(R.color.basic_text_color_red));
                break;
            case UserContants.USER_STATUS_CXJY: //辍学
                holderView.mChoose.setText(R.string.user_status_cx);
                holderView.mChoose.setTextColor(con.getResources().getColor(R.color.basic_text_color_red));
                break;
            case UserContants.USER_STATUS_BY: //毕业
                holderView.mChoose.setText(R.string.user_status_by);
                holderView.mChoose.setTextColor(con.getResources().getColor(R.color.basic_text_color_red));
                break;
            case UserContants.USER_STATUS_SJY: //禁用
                holderView.mChoose.setText(R.string.user_status_jy);
                holderView.mChoose.setTextColor(con.getResources().getColor(R.color.basic_text_color_red));
                break;
            default:
                // Clearing matters for recycled rows, which would otherwise keep the label of the
                // student they showed before.
                holderView.mChoose.setText("");
                break;
        }
        return convertView;
    }
    /**
     * Static, so a holder keeps no reference to the adapter; its views are looked up once per
     * inflated row.
     */
    static class HolderView{
        TextView mStuName;
        TextView mClassName;
        BasicImageView mImage;
        TextView mChoose;
        TextView mSchool;
    }
}
