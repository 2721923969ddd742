/*
 * Shows theme subjects as RecyclerView cards from story_subject_item. Each card has a title,
 * content, publish date, story count, the click, discuss and praise counts, and an optional cover.
 * Tapping a card opens StorySubjectDetailActivity with that subject. setStorySubjectList provides
 * the data and there is no default list, so it must run before RecyclerView asks for the item
 * count.
 */
package net.allerex.school.story.adapter;

import android.content.Context;
import android.content.Intent;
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
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.school.story.R;
import net.allerex.school.story.data.entity.StorySubjectBean;
import net.allerex.school.story.teacher.StorySubjectDetailActivity;

public class StorySubjectAdapter extends RecyclerView.Adapter<StorySubjectAdapter.HolderView> {
    private Context context;
    /**
     * Null until setStorySubjectList is called. getItemCount and getItem throw
     * NullPointerException before then.
     */
    private List<StorySubjectBean> storySubjectList;
    private BasicRvItemClickListener onRvItemClick;
    private StorySubjectBean curSubject;

    public StorySubjectAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.story_subject_item, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, int position) {
        final StorySubjectBean subject = storySubjectList.get(position);
        holder.mSubjectName.setText(subject.getTitle());
        holder.mSubjectContent.setText(subject.getContent());
        // The date is set only when publishTime is non-null and non-blank. A present value must be
        // all digits, or Long.parseLong throws.
        if (!StringUtils.isNull(subject.getPublishTime())) {
            holder.mSubjectDate.setText(DateUtil.timeConvert(Long.parseLong(subject.getPublishTime()), "yyyy-MM-dd HH:mm:ss"));
        }

        // The story count is passed as a String into the story_subject_story_num format resource.
        holder.mSubjectStoryNum.setText(context.getString(R.string.story_subject_story_num, subject.getStoryCount() + ""));
        holder.mStoryView.setText(subject.getClickTimes() + "");
        holder.mStoryComment.setText(subject.getDiscussCount() + "");
        holder.mStoryLike.setText(subject.getPraiseCount() + "");
        String jpgUrl = subject.getJpgUrl();
        // The cover shows only for a non-empty URL and is loaded unchanged, with no OSS path
        // rewrite.
        if (jpgUrl != null && jpgUrl.length() > 0) {
            holder.mIamge.setVisibility(View.VISIBLE);
            holder.mIamge.setUrl(jpgUrl, 10);
        } else {
            holder.mIamge.setVisibility(View.GONE);
        }
        // A new listener is made on every bind and captures this subject, so a tap opens the
        // subject the row shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toStoryList(subject);
            }
        });
    }

    @Override
    public int getItemCount() {
        return storySubjectList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the list index directly. An out-of-range position throws IndexOutOfBoundsException.
     */
    public StorySubjectBean getItem(int position) {
        return storySubjectList.get(position);
    }

    public void setStorySubjectList(List<StorySubjectBean> storySubjectList) {
        this.storySubjectList = storySubjectList;
    }

    /**
     * Sends the same extras as StorySelSubjectAdapter does: type_flag 4 and the bean under
     * "type_theme_flag".
     */
    private void toStoryList(StorySubjectBean bean) {
        Intent intent = new Intent(context, StorySubjectDetailActivity.class);
        intent.putExtra("type_flag", 4);
        intent.putExtra("type_theme_flag", bean);
        context.startActivity(intent);
    }

    public void setOnRvItemClick(BasicRvItemClickListener onRvItemClick) {
        this.onRvItemClick = onRvItemClick;
    }

    /**
     * Caches one card's child views, looked up once when the holder is created.
     */
    class HolderView extends RecyclerView.ViewHolder {
        TextView mSubjectName;
        TextView mSubjectContent;
        TextView mSubjectDate;
        TextView mSubjectStoryNum;
        TextView mStoryView;
        TextView mStoryComment;
        TextView mStoryLike;
        LinearLayout mLikeLayout;
        ImageView mLikeImg;
        BasicImageView mIamge;

        public HolderView(View view) {
            super(view);
            mSubjectName = view.findViewById(R.id.stroy_subject_name);
            mSubjectContent = view.findViewById(R.id.story_subject_content);
            mSubjectDate = view.findViewById(R.id.story_subject_date);
            mSubjectStoryNum = view.findViewById(R.id.story_subject_num);
            mStoryView = view.findViewById(R.id.story_subject_views);
            mStoryComment = view.findViewById(R.id.story_subject_comment);
            mStoryLike = view.findViewById(R.id.story_subject_like);
            mIamge = view.findViewById(R.id.stroy_subject_img);
        }
    }
}
