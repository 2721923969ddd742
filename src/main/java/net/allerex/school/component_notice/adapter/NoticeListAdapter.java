/*
 * Shows a list of notices in a RecyclerView, with an optional system-notice header row at position
 * 0 that carries a badge count. getItemCount, getItemViewType and getItem all apply the same
 * one-position offset while showSystemNotice is true, so they must stay in step. The noticeType
 * given at construction decides whether item rows show a read/unread label, a menu icon, or
 * neither. The three listeners passed in handle all clicks: item rows and menu icons carry their
 * NoticeInfo as a view tag, while the header gets headerClickListener.
 */
package net.allerex.school.component_notice.adapter;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicBadgeView;
import net.allerex.school.component_notice.NoticeActivity;
import net.allerex.school.component_notice.R;
import net.allerex.school.component_notice.bean.NoticeInfo;

/**
 * Description :通知列表适配器
 */
public class NoticeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned for the header row, which is position 0 only while showSystemNotice is true; every
     * other row uses VIEW_TYPE_ITEM.
     */
    private static final int VIEW_TYPE_SYSTEM = 1;
    private static final int VIEW_TYPE_ITEM = 0;
    private List<NoticeInfo> noticeInfoList;
    private View.OnClickListener itemClickListener;//item点击监听
    private View.OnClickListener headerClickListener;//系统通知点击监听
    private View.OnClickListener menuClickListener;//item菜单点击事件
    /**
     * Read in onBindViewHolder to choose each item row's extra views; the constructor argument
     * replaces this initial value.
     */
    private int noticeType = NoticeActivity.NOTICE_TYPE_MINE;//信息类型
    private boolean showSystemNotice = false;//系统通知是否显示
    /**
     * Shown on the header badge; a value of zero or below hides the badge.
     */
    private int systemNoticeCount = 0;//系统通知消息条数


    /**
     * 创建适配器
     *
     * @param itemClickListener 列表项点击事件
     * @param menuClickListener 菜单点击事件
     */
    public NoticeListAdapter(List<NoticeInfo> noticeInfoList, boolean showSystemNotice, int noticeType, View.OnClickListener itemClickListener, View.OnClickListener headerClickListener, View.OnClickListener menuClickListener) {
        // The list is stored as given and must not be null, because getItemCount calls size on it.
        this.noticeType = noticeType;
        this.noticeInfoList = noticeInfoList;
        this.showSystemNotice = showSystemNotice;
        this.itemClickListener = itemClickListener;
        this.headerClickListener = headerClickListener;
        this.menuClickListener = menuClickListener;
    }

    /**
     * 设置系统通知是否显示
     *
     * @param showSystemNotice
     */
    public void setSystemNoticeShow(boolean showSystemNotice) {
        // Turning the header on or off shifts every row by one position, so the whole list is
        // refreshed rather than a single item.
        this.showSystemNotice = showSystemNotice;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType comes from getItemViewType: VIEW_TYPE_SYSTEM inflates the header layout, and
        // any other value inflates the general notice layout.
        if (viewType == VIEW_TYPE_SYSTEM) {
            View view = inflater.inflate(R.layout.notice_list_item_system, parent, false);
            return new NoticeSystemViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.notice_list_item_general, parent, false);
            return new NoticeItemViewHolder(view);
        }
    }

    /**
     * 设置系统通知消息数量
     *
     * @param systemNoticeCount
     */
    public void setSystemNoticeCount(int systemNoticeCount) {
        // Only position 0 is refreshed, the slot the header row occupies when it is shown.
        this.systemNoticeCount = systemNoticeCount;
        notifyItemChanged(0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_SYSTEM) {
            NoticeSystemViewHolder mholder = (NoticeSystemViewHolder) holder;
            // The count is set first and visibility decided after it; for example, 3 shows the
            // badge, while 0 hides it with GONE so it takes no space.
            mholder.tvCount.setBadgeCount(systemNoticeCount);
            mholder.itemView.setOnClickListener(headerClickListener);

            if (systemNoticeCount > 0) {
                mholder.tvCount.setVisibility(View.VISIBLE);
            } else {
                mholder.tvCount.setVisibility(View.GONE);
            }
        } else {
            final NoticeItemViewHolder mholder = (NoticeItemViewHolder) holder;
            final NoticeInfo noticeInfo = getItem(position);
            // Storing the notice as the row's tag lets the one shared itemClickListener work out
            // which notice was clicked.
            mholder.itemView.setTag(noticeInfo);
            mholder.itemView.setOnClickListener(itemClickListener);
            // Both optional views are reset to GONE before the switch because holders are
            // recycled. A row must not keep a view from an earlier bind that the switch does not
            // turn on, and a noticeType matching no case shows neither.
            mholder.ivMenu.setVisibility(View.GONE);
            mholder.tvState.setVisibility(View.GONE);
            Resources resources = mholder.tvState.getContext().getResources();
            switch (noticeType) {
                // Case NOTICE_TYPE_MINE has no body or break, so it falls through and types 1
                // and 4 share the read-state display.
                case NoticeActivity.NOTICE_TYPE_MINE:

                case NoticeActivity.NOTICE_TYPE_SYSTEM:
                    mholder.tvState.setVisibility(View.VISIBLE);
                    // A readStatus of "0" gets the unread text and background; any other value is
                    // shown as read.
                    if (noticeInfo.readStatus.equals("0")) {
                        mholder.tvState.setText(resources.getString(R.string.notice_unread2));
                        mholder.tvState.setBackground(resources.getDrawable(R.drawable.notice_read_state_1));
                    } else {
                        mholder.tvState.setBackground(resources.getDrawable(R.drawable.notice_read_state_2));
                        mholder.tvState.setText(resources.getString(R.string.notice_readed2));
                    }
                    break;
                case NoticeActivity.NOTICE_TYPE_MY_PUBLISH:
                    mholder.ivMenu.setVisibility(View.VISIBLE);
                    // The menu icon carries its own tag, so menuClickListener gets the notice
                    // straight from the icon it was set on.
                    mholder.ivMenu.setTag(noticeInfo);
                    mholder.ivMenu.setOnClickListener(menuClickListener);
                    break;
            }

            String time = DateUtil.timeConvert(noticeInfo.sendtime, "yyyy-MM-dd HH:mm");
            mholder.tvDate.setText(time);
            mholder.tvTitle.setText(noticeInfo.title);
            mholder.tvPublisher.setText(noticeInfo.publisher);

            // When StringUtils.isNull is true for bak4, the default portrait is shown; otherwise
            // bak4 is passed to setUrl as the image source.
            if (StringUtils.isNull(noticeInfo.bak4)) {
                mholder.ivAvatar.setDefaultImg(R.mipmap.basic_portrait_default);
            } else {
                mholder.ivAvatar.setUrl(noticeInfo.bak4, 24);
            }
        }
    }

    private NoticeInfo getItem(int position) {
        // With the header shown, positions run one ahead of list indexes: position 3 reads element
        // 2. Only item rows call this, so position 0 never reaches it while the header is on.
        if (showSystemNotice) {
            return noticeInfoList.get(position - 1);
        }
        return noticeInfoList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (showSystemNotice && position == 0) {
            return VIEW_TYPE_SYSTEM;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra row is the header: 5 notices give 6 rows when showSystemNotice is true and 5
        // otherwise.
        if (showSystemNotice) {
            return noticeInfoList.size() + 1;
        }
        return noticeInfoList.size();
    }

    /**
     * 信息条目项
     */
    static class NoticeItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvState;//已读、未读
        TextView tvTitle;//标题
        TextView tvPublisher;//发布人
        TextView tvDate;//发布日期
        ImageView ivMenu;//菜单项
        BasicImageView ivAvatar;//头像

        /**
         * Each child view is looked up once here, and the references are reused on every bind of
         * this holder.
         */
        public NoticeItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.notice_list_item_general_tvTitle);
            tvDate = itemView.findViewById(R.id.notice_list_item_general_tvDate);
            tvPublisher = itemView.findViewById(R.id.notice_list_item_general_tvPublisher);
            tvState = itemView.findViewById(R.id.notice_list_item_general_tvState);
            ivMenu = itemView.findViewById(R.id.notice_list_item_general_ivMenu);
            ivAvatar = itemView.findViewById(R.id.notice_list_item_general_ivAvatar);
        }
    }

    /**
     * 系统通知
     */
    static class NoticeSystemViewHolder extends RecyclerView.ViewHolder {
        BasicBadgeView tvCount;//未读消息条数

        public NoticeSystemViewHolder(View itemView) {
            super(itemView);
            tvCount = itemView.findViewById(R.id.notice_list_item_system_tvCount);
        }
    }
}
