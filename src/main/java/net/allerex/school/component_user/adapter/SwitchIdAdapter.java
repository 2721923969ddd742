/*
 * Binds a list of RoleEntity items to list rows, one row per item in list order. getView reuses
 * rows through a HolderView kept in each row's tag and shows the role name beside a fixed teacher
 * icon. When the role has a user, the first one fills the name and a login or status label.
 */
package net.allerex.school.component_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.data.db.entity.RoleEntity;
import net.allerex.school.compoent_basic.data.db.entity.RoleUserEntity;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.common.UserContants;

public class SwitchIdAdapter extends BaseAdapter {
    private List<RoleEntity> role;
    private Context con;
    /**
     * Keeps the given list itself rather than a copy, so changes to it appear after
     * notifyDataSetChanged; a null list would make getCount throw.
     */
    public SwitchIdAdapter(List<RoleEntity> role,Context con){
        this.role = role;
        this.con = con;
    }

    @Override
    public int getCount() {
        return role.size();
    }

    @Override
    public Object getItem(int position) {
        return role.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // A row is inflated only when no recycled view is given, and its child views are found
        // once and stored in the tag. Inflating with a null parent drops the root layout's own
        // layout parameters.
        if(convertView == null){
            holderView = new HolderView();
            convertView = LayoutInflater.from(con).inflate(R.layout.user_switch_id_item,null);
            holderView.mTitleImg = (ImageView)convertView.findViewById(R.id.user_switch_img);
            holderView.mRoleName = (TextView)convertView.findViewById(R.id.user_switch_role);
            holderView.mName = (TextView)convertView.findViewById(R.id.user_switch_name);
            holderView.mLogin =(TextView) convertView.findViewById(R.id.user_switch_login);
            convertView.setTag(holderView);
        }else{
            holderView = (HolderView) convertView.getTag();
        }
        RoleEntity roleEntity = (RoleEntity)getItem(position);
        holderView.mRoleName.setText(roleEntity.getRoleName());
        holderView.mTitleImg.setImageResource(R.mipmap.user_teacher);
        // With no users, the role name also fills the name field. Otherwise only the first user in
        // the list is shown, even when the role has several.
        if(CollUtils.isNull(roleEntity.getUsers())){
            holderView.mName.setText(roleEntity.getRoleName());
        }else {
            RoleUserEntity user = roleEntity.getUsers().get(0);
            holderView.mName.setText(user.getName());
            // Normal status shows user_loged in red when isLogin() is true and user_login in gray
            // otherwise. The two other handled statuses show a fixed label in red.
            if (user.getStatus() == UserContants.USER_STATUS_NORMAL) {
                if (user.isLogin()) {
                    holderView.mLogin.setText(R.string.user_loged);
                    holderView.mLogin.setTextColor(con.getResources().getColor(R.color.basic_text_color_red));
                } else {
                    holderView.mLogin.setText(R.string.user_login);
                    holderView.mLogin.setTextColor(con.getResources().getColor(R.color.basic_text_color_gray));
                }
            } else if (user.getStatus() == UserContants.USER_STATUS_ZXLZ) {
                holderView.mLogin.setText(R.string.user_status_lz); //已离职
                holderView.mLogin.setTextColor(con.getResources().getColor(R.color.basic_text_color_red));
            } else if (user.getStatus() == UserContants.USER_STATUS_CXJY) {
                holderView.mLogin.setText(R.string.user_status_jy); //已禁用
                holderView.mLogin.setTextColor(con.getResources().getColor(R.color.basic_text_color_red));
            }
        }

        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than on each
     * bind.
     */
    class HolderView{
        ImageView mTitleImg;
        TextView mRoleName;
        TextView mName;
        TextView mLogin;
    }
}
