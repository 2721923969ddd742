/*
 * Shows a list of LeavePersonInfo in a RecyclerView as cells with an avatar and a name, optionally
 * followed by one extra cell whose avatar is an add icon. The hasAdd flag given to the constructor
 * drives getItemCount, getItemViewType and onBindViewHolder together. When it is set, the count is
 * one past the list size and the extra last position becomes the add cell. Clicks go to the two
 * listeners passed in, and the delete icon carries its person as the view tag so itemClick can
 * tell which entry was tapped.
 */
package net.allerex.school.leave.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.leave.R;
import net.allerex.school.leave.bean.LeavePersonInfo;

public class SelectedPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both view types use the same layout and holder; the type only changes how onBindViewHolder
     * fills the views.
     */
    private static final int ITEM_TYPE_PERSON = 0;
    private static final int ITEM_TYPE_ADD = 1;

    /**
     * Read on every count and bind, so it must not be null; the adapter holds the caller's list by
     * reference.
     */
    private List<LeavePersonInfo> mList;
    private boolean hasAdd;
    /**
     * Attached only to the avatar of the trailing add cell.
     */
    private View.OnClickListener itemAdd;
    /**
     * Attached to the delete icon of person cells; the tapped person is available from the view's
     * tag.
     */
    private View.OnClickListener itemClick;

    public SelectedPersonAdapter(List<LeavePersonInfo> list, boolean hasAdd, View.OnClickListener itemAdd, View.OnClickListener itemClick) {
        mList = list;
        this.hasAdd = hasAdd;
        this.itemAdd = itemAdd;
        this.itemClick = itemClick;
    }

    /**
     * The viewType argument is ignored, so a recycled holder may have shown either kind of cell
     * before and binding must reset every view's visibility.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_list_item_person_selected, parent, false);
        return new SelectedPersonAdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectedPersonAdapterViewHolder personViewHolder = (SelectedPersonAdapterViewHolder) holder;

        if (ITEM_TYPE_ADD == getItemViewType(position)) {
            personViewHolder.ivDelete.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the name's space in the layout while hiding it.
            personViewHolder.tvName.setVisibility(View.INVISIBLE);
            personViewHolder.ivAvatar.setDefaultImg(R.mipmap.basic_ic_add_circular);
            personViewHolder.ivAvatar.setOnClickListener(itemAdd);
        } else {
            LeavePersonInfo personBean = mList.get(position);
            // Made visible again because this holder may last have been bound as the add cell,
            // which hid the name.
            personViewHolder.tvName.setVisibility(View.VISIBLE);
            personViewHolder.tvName.setText(personBean.getName());
            // When StringUtils.isNull reports no head value, a default user icon is shown instead
            // of loading a URL.
            if (StringUtils.isNull(personBean.getHead())) {
                personViewHolder.ivAvatar.setDefaultImg(R.drawable.basic_icon_user);
            } else {
                personViewHolder.ivAvatar.setUrl(personBean.getHead(), 24);
            }
            // The tag lets the shared itemClick listener find which LeavePersonInfo's delete icon
            // was tapped.
            personViewHolder.ivDelete.setTag(personBean);
            personViewHolder.ivDelete.setOnClickListener(itemClick);
            // Only the last person gets a delete icon, and only when the add cell is shown. For
            // example, with 3 persons and hasAdd, position 2 shows it and positions 0 and 1 hide
            // it; without hasAdd, none show it.
            if (hasAdd && position == mList.size() - 1) {
                personViewHolder.ivDelete.setVisibility(View.VISIBLE);
            } else {
                personViewHolder.ivDelete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With hasAdd, an empty list still yields 1 cell, the add cell alone; a list of 3 yields
        // 4.
        if (hasAdd) {
            return mList.size() + 1;
        }
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell sits at index mList.size(), just past the last person. For example, with 3
        // persons it is at position 3.
        if (hasAdd && position == mList.size()) {
            return ITEM_TYPE_ADD;
        }
        return ITEM_TYPE_PERSON;
    }

    static class SelectedPersonAdapterViewHolder extends RecyclerView.ViewHolder {
        BasicImageView ivAvatar;
        ImageView ivDelete;
        TextView tvName;

        public SelectedPersonAdapterViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.leave_list_item_person_selected_ivAvatar);
            ivDelete = itemView.findViewById(R.id.leave_list_item_person_selected_ivDelete);
            tvName = itemView.findViewById(R.id.leave_list_item_person_selected_tvName);
        }
    }
}
