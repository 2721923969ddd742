/*
 * Shows a name and avatar for each LeavePersonInfo in the caller's list. Every row gets the same
 * click listener, and its tag is set to the bound item so the handler can tell which person was
 * tapped.
 */
package net.allerex.school.leave.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.leave.R;
import net.allerex.school.leave.bean.LeavePersonInfo;

public class LeavePersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LeavePersonInfo> mList;


    /**
     * Shared by all rows; the clicked view's tag carries the person.
     */
    private View.OnClickListener mClickListener;

    public LeavePersonAdapter(List<LeavePersonInfo> list, View.OnClickListener clickListener){
        mList = list;
        mClickListener = clickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_list_item_person,parent,false);
        return new LeavePersonAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LeavePersonAdapterViewHolder viewHolder = (LeavePersonAdapterViewHolder) holder;
        LeavePersonInfo item = mList.get(position);
        viewHolder.tvName.setText(item.getName());
        // A null or empty head URL shows the default user icon; otherwise the URL is loaded with a
        // size argument of 24.
        if(StringUtils.isNull(item.getHead())){
            viewHolder.ivAvatar.setDefaultImg(R.drawable.basic_icon_user);
        }else {
            viewHolder.ivAvatar.setUrl(item.getHead(),24);
        }
        // The tag and listener are set on every bind, so a recycled row always points at its
        // current item.
        viewHolder.itemView.setTag(item);
        viewHolder.itemView.setOnClickListener(mClickListener);
    }



    @Override
    public int getItemCount() {
        // Follows the caller's list size, so changes to that list need an adapter notify.
        return mList.size();
    }

    static class LeavePersonAdapterViewHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        BasicImageView ivAvatar;


        public LeavePersonAdapterViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.leave_list_item_person_tvName);
            ivAvatar = itemView.findViewById(R.id.leave_list_item_person_ivAvatar);
        }
    }

}
