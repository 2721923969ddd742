/*
 * RecyclerView adapter over the activity's sorted user list, where each user's pinyin is a
 * one-character key. Each row shows a letter header when it is the first row with its key and a
 * divider when the next row shares the key, plus name, avatar and subject. Row clicks are
 * forwarded with their position to a listener set from outside.
 */
package net.allerex.school.module.contact;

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

import net.allerex.school.R;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.oss.OSSUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.school.component_user.data.entity.UserInfoBean;

public class IMContactAdapter extends RecyclerView.Adapter<IMContactAdapter.ViewHolder> {

    private Context context;
    /**
     * The constructor stores the caller's list reference, so changes made by the activity appear
     * after it notifies the adapter.
     */
    List<UserInfoBean> data;
    private BasicRvItemClickListener onRvItemClickListener;

    public IMContactAdapter(Context context, List<UserInfoBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.contact_user_item, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        UserInfoBean bean = data.get(i);

        // The key's first character as an int, so a "Z" key gives 90.
        int section = getSectionForPosition(i);


        // The header appears only on the first row of a section: with keys A, A, B, rows 0 and 2
        // get headers.
        if (i == getPositionForSection(section)) {
            viewHolder.mSortLayout.setVisibility(View.VISIBLE);
            viewHolder.mSort.setText(bean.getPinyin());
        } else
            viewHolder.mSortLayout.setVisibility(View.GONE);

        // The divider shows only when the next row has the same key. The last row and the last row
        // of each section get none.
        if (i + 1 < getItemCount() && null != data.get(i + 1)) {

            char firstChar = data.get(i + 1).getPinyin().charAt(0);
            if (firstChar != section) {
                viewHolder.mSplitLine.setVisibility(View.GONE);
            } else {
                viewHolder.mSplitLine.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.mSplitLine.setVisibility(View.GONE);
        }
        viewHolder.mName.setText(bean.getName());
        String avatar = bean.getPicsummary();
        // Avatar paths containing OSSUtils.ALI_PATH are rewritten to the image path with a size
        // suffix. Empty avatars fall back to the default picture.
        if (!StringUtils.isNull(avatar)) {
            if (avatar.contains(OSSUtils.ALI_PATH))
                avatar = avatar.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH)
                        + "@250w_250h_0e";
            viewHolder.mHeadIcon.setUrl(avatar, 20);
        } else {
            viewHolder.mHeadIcon.setImageResource(R.mipmap.contact_pic_default);
        }
        //如果是老师
        if (Utils.isTeacher()) {
            viewHolder.mSubject.setVisibility(View.GONE);
        } else {
            viewHolder.mSubject.setText(bean.getSubject());
        }

        // The captured position i is the one passed to the click listener.
        viewHolder.mAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onRvItemClickListener) {
                    onRvItemClickListener.OnItemClickListener(v, i);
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

    public int getSectionForPosition(int position) {
        // Reads the key's character as is, while getPositionForSection compares uppercase. The two
        // agree because the activity stores keys that are already uppercase or "#".
        return data.get(position).getPinyin().charAt(0);
    }

    public int getPositionForSection(int section) {
        // Linear scan for the first row whose key matches, returning -1 when none does.
        // onBindViewHolder calls it for every bound row.
        for (int i = 0; i < data.size(); i++) {
            String sortStr = data.get(i).getPinyin().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Caches each row's views once, so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mSort;
        TextView mName;
        TextView mSubject;
        BasicImageView mHeadIcon;
        LinearLayout mSortLayout;
        LinearLayout mAddressLayout;
        ImageView mSplitLine;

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
