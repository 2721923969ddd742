/*
 * Shows a list of stories in a RecyclerView, one story_list_item row per StoryBean. Each bind
 * fills the row's text, cover, avatar, praise icon and, in "my stories" mode, a review-status
 * label. Taps and long presses go to one BasicRvItemListener. setStoryList, isMyStory and
 * setOnItemClickListener only store values and never notify the adapter, so the caller must
 * trigger a refresh after using them.
 */
package net.allerex.school.story.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.oss.OSSUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.view.BasicRvItemListener;
import net.allerex.school.story.R;
import net.allerex.school.story.data.entity.StoryBean;

public class StoryListAdapter extends RecyclerView.Adapter<StoryListAdapter.HolderView> {
    private Context context;
    /**
     * Defaults to false. While false, onBindViewHolder leaves the status label as the layout
     * inflated it.
     */
    private boolean isMy = false;
    /**
     * Starts empty, so getItemCount returns 0 before setStoryList is called. setStoryList stores
     * the caller's list itself, so a null list makes getItemCount throw.
     */
    private List<StoryBean> storyList;
    /**
     * May stay null. Clicks and long presses are then ignored.
     */
    private BasicRvItemListener onItemClick;

    public StoryListAdapter(Context context) {
        this.context = context;
        storyList = new ArrayList<>();
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's layout params and leaves
        // attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.story_list_item, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, final int position) {
        // RecyclerView only binds positions below getItemCount, so the list is non-empty here and
        // getItem's null-on-empty branch is not reached.
        final StoryBean item = (StoryBean) getItem(position);
        String title = item.getTitle();
        String speaker = item.getSpeaker();
        String className = item.getClassName();
        String content = item.getContent();
        holder.mStoryName.setText(title);
        // The theme name and helper name are inserted into format string resources rather than
        // shown raw.
        holder.mStoryThemeTitle.setText(context.getString(R.string.story_audio_subject,item.getThemeName()));
        holder.mStorySpeaker.setText(speaker);
        holder.mStoryHelp.setText(context.getString(R.string.story_help_name,item.getHelpUser()));
        holder.mStoryDate.setText(DateUtil.timeConvert(item.getPublishTime(),"yy-MM-dd HH:mm:ss"));
        // Concatenating with "" makes these counts Strings. If a count is an int, setText(int)
        // would instead look it up as a string resource id.
        holder.mStoryView.setText(item.getClickCount()+"");
        holder.mStoryComment.setText(item.getDiscussCount()+"");
        holder.mStoryLike.setText(item.getPraiseCount()+"");
        holder.mClassName.setText(className);
        holder.mStoryIntro.setText(content);
        //封面
        String jpgUrl = item.getJpgUrl();
        // A null or empty cover URL hides the image. A URL containing OSSUtils.ALI_PATH has that
        // part swapped for ALI_IMAGE_PATH and gets the OSS resize query, a 100x100 fill. Any other
        // URL is loaded unchanged.
        if (!TextUtils.isEmpty(jpgUrl)) {
            // url keeps the original value, so only OSS URLs are rewritten.
            String url=jpgUrl;
            if (jpgUrl.contains(OSSUtils.ALI_PATH)) {
                jpgUrl=jpgUrl.replace(OSSUtils.ALI_PATH,OSSUtils.ALI_IMAGE_PATH);
                url=jpgUrl+"?x-oss-process=image/resize,m_fill,h_100,w_100";
            }
            holder.mIamge.setVisibility(View.VISIBLE);
            holder.mIamge.setUrl(url, 0);
        } else {
            holder.mIamge.setVisibility(View.GONE);
        }
        //用户头像
        String headPic = item.getHeadPic();
        // The avatar follows the same rewrite rule as the cover, but it appends "@50p" instead of
        // a query. Its visibility is never changed.
        if (!TextUtils.isEmpty(headPic)) {
            String url=headPic;
            if (headPic.contains(OSSUtils.ALI_PATH)) {
                headPic=headPic.replace(OSSUtils.ALI_PATH,OSSUtils.ALI_IMAGE_PATH);
                url=headPic+"@50p";
            }
            holder.mUserImage.setUrl(url, 100);
        } else {
            // Clearing the bitmap stops a recycled row from showing the previous story's avatar.
            holder.mUserImage.setImageBitmap(null);
        }
        // Both branches set a background, so a reused row never keeps the other state's icon.
        if(item.isPraise()){
            holder.mLikeImg.setBackgroundResource(R.drawable.icon_praise_s);
        }else{
            holder.mLikeImg.setBackgroundResource(R.drawable.icon_praise_n);
        }
        // The label is set only in "my stories" mode, and only for status "N" or "F". Any other
        // status hides the label.
        if(isMy){
            // A null status throws NullPointerException here, because equals is called on it.
            if(item.getStatus().equals("N")){
                holder.mStatus.setVisibility(View.VISIBLE);
                holder.mStatus.setText(R.string.story_check_status);
            }else if(item.getStatus().equals("F")){
                holder.mStatus.setVisibility(View.VISIBLE);
                holder.mStatus.setText(R.string.story_check_nopass);
            }else{
                holder.mStatus.setVisibility(View.GONE);
            }
        }

        // The listener captures the position from bind time. The same listener serves the like
        // area and the whole row, so the receiver tells them apart by the View argument.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClick!=null){
                    onItemClick.OnItemClickListener(v,position);
                }
            }
        };
        View.OnLongClickListener longListener=new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(onItemClick!=null){
                    onItemClick.OnLongItemClickListener(v,position);
                }
                // Returning true consumes the long press, so the row's plain click does not also
                // fire.
                return true;
            }
        };
        holder.mLikeLayout.setOnClickListener(listener);
        holder.itemView.setOnLongClickListener(longListener);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return storyList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null only for an empty list. On a non-empty list, an out-of-range position throws
     * IndexOutOfBoundsException from List.get.
     */
    public Object getItem(int position) {
        if (storyList.size() == 0) {
            return null;
        }
        return storyList.get(position);
    }

    /**
     * Affects only rows bound after the call. Rows already on screen change only when they are
     * rebound.
     */
    public void isMyStory(boolean isMy){
        this.isMy=isMy;
    }

    public void setOnItemClickListener(BasicRvItemListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setStoryList(List<StoryBean> storyList) {
        this.storyList = storyList;
    }

    /**
     * Looks up each child view once per inflated row, so binds do not repeat findViewById.
     */
    class HolderView extends RecyclerView.ViewHolder{
        TextView mStoryName;  //标题
        TextView mStorySpeaker; //讲述人
        TextView mStoryHelp; //辅导人
        TextView mStoryDate; //发布时间
        TextView mStoryView; //浏览量
        TextView mStoryComment; //评论量
        TextView mStoryLike;  //点赞量
        BasicImageView mIamge;
        TextView mStoryThemeTitle;
        TextView mStoryIntro;
        TextView mClassName;
        TextView mStatus;
        BasicImageView mUserImage;  //操作人头像
        RelativeLayout mLikeLayout;
        ImageView mLikeImg;
        public HolderView(View view) {
            super(view);
            mStoryName=view.findViewById(R.id.story_name);
            mStorySpeaker=view.findViewById(R.id.story_speaker);
            mStoryHelp=view.findViewById(R.id.story_help);
            mStoryDate=view.findViewById(R.id.story_date);
            mStoryView=view.findViewById(R.id.story_views);
            mStoryComment=view.findViewById(R.id.story_comment);
            mStoryLike=view.findViewById(R.id.story_like);
            mIamge=view.findViewById(R.id.story_img);
            mLikeImg=view.findViewById(R.id.story_like_img);
            mStatus=view.findViewById(R.id.story_status);
            mStoryThemeTitle=view.findViewById(R.id.story_theme_title);
            mClassName=view.findViewById(R.id.story_class_name);
            mStoryIntro=view.findViewById(R.id.story_intro_tv);
            mUserImage=view.findViewById(R.id.story_user_icon);
            mLikeLayout=view.findViewById(R.id.story_like_layout);
        }
    }
}
