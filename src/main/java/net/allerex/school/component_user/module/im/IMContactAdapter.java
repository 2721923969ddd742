/*
 * Displays the contact list one row per UserInfoBean, in the order of the list it is given. Rows
 * are grouped by the first character of each bean's pinyin field: the first row of a group shows
 * that character as a header, and the divider under a row is drawn only when the next row is in
 * the same group. The list must therefore be sorted with each group contiguous before binding, as
 * IMContactActivity does. Each row also loads an avatar, shows the subject to non-teachers and
 * forwards taps to a listener set by the caller.
 */
package net.allerex.school.component_user.module.im;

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

import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.oss.OSSUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.data.entity.UserInfoBean;

public class IMContactAdapter extends RecyclerView.Adapter<IMContactAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; the owner edits it and then calls notifyDataSetChanged.
     */
    List<UserInfoBean> data;
    private Context context;
    private BasicRvItemClickListener onRvItemClickListener;

    public IMContactAdapter(Context context, List<UserInfoBean> datas) {
        this.context = context;
        this.data = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View layout = LayoutInflater.from(context).inflate(R.layout.user_contact_user_item, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        UserInfoBean userInfo = data.get(position);
        // Example: pinyin fields A, A, B give a header "A" at 0, none at 1 and a header "B" at 2;
        // each bind scans from the top to find its group's first row.
        int mSection = getSectionForPosition(position);
        if (position == getPositionForSection(mSection)) {
            holder.mSortLayout.setVisibility(View.VISIBLE);
            holder.mSort.setText(userInfo.getPinyin());
        } else {
            holder.mSortLayout.setVisibility(View.GONE);
        }
        // In the same example the divider shows at 0 (next is A) and is hidden at 1 (next is B)
        // and at 2 (last row).
        if(position + 1 < getItemCount() && data.get(position + 1) != null) {
            if(data.get(position+1).getPinyin().charAt(0) != mSection) {
                holder.mSplitLine.setVisibility(View.GONE);
            } else {
                holder.mSplitLine.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mSplitLine.setVisibility(View.GONE);
        }

        holder.mName.setText(userInfo.getName());
        String picUrl = userInfo.getPicsummary();
        if (!StringUtils.isNull(picUrl)) {
            // Links containing OSSUtils.ALI_PATH are pointed at ALI_IMAGE_PATH and get
            // "@250w_250h_0e" appended; other non-empty links are used unchanged, and null or
            // empty ones show the default portrait.
            if (picUrl.contains(OSSUtils.ALI_PATH)) {
                picUrl = picUrl.replace(OSSUtils.ALI_PATH,OSSUtils.ALI_IMAGE_PATH) + "@"
                        + "250" + "w_" + "250"+ "h_0e";
            }

            holder.mHeadIcon.setUrl(picUrl, 20);
        } else {
            holder.mHeadIcon.setImageResource(R.mipmap.user_contact_pic_default);
        }
        // Teachers never see the subject; everyone else sees getSubject.
        if (Utils.isTeacher()) {
            holder.mSubject.setVisibility(View.GONE);
        } else {
            holder.mSubject.setText(userInfo.getSubject());
        }
        // The tap reports the position captured at bind time; with no listener set, the tap is
        // ignored.
        holder.mAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRvItemClickListener != null) {
                    onRvItemClickListener.OnItemClickListener(view, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnRvItemClickListener(BasicRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }

    /**
     * Returns the first character as stored, not upper-cased; getPositionForSection upper-cases,
     * so the two agree when pinyin starts with an upper-case letter or "#", as the activity stores
     * it.
     */
    public int getSectionForPosition(int position) {
        return data.get(position).getPinyin().charAt(0);
    }


    /**
     * 返回首字母（大写）等于 section 的第一条数据的位置
     *
     * @param section 首字母
     * @return 位置，没有则返回 -1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < data.size(); i++) {
            String sortStr = data.get(i).getPinyin().toUpperCase();
            char firstLetter = sortStr.charAt(0);
            if (firstLetter == section) {
                return i;
            }
        }
        return -1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private BasicImageView mHeadIcon;
        private TextView mName;
        private TextView mSubject;
        private TextView mSort;
        private LinearLayout mSortLayout;
        private LinearLayout mAddressLayout;
        private ImageView mSplitLine;

        /**
         * Finds each row view once when the row is inflated, so binding only sets contents.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mSort = itemView.findViewById(R.id.address_sort);
            mName = itemView.findViewById(R.id.address_name);
            mSubject = itemView.findViewById(R.id.address_subject);
            mHeadIcon = itemView.findViewById(R.id.address_portrait_pic);
            mSortLayout = itemView.findViewById(R.id.address_sort_layout);
            mAddressLayout = itemView.findViewById(R.id.address_layout);
            mSplitLine = itemView.findViewById(R.id.address_line);
        }
    }

}
