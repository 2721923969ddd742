/*
 * Binds a list of articles to rows that show a title, content, a formatted date and an optional
 * picture. Row clicks are reported by position to a listener set from outside. The list is held by
 * reference, so whoever set it adds to it and then asks for a refresh.
 */
package net.allerex.school.module.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;

public class HomeArticleAdapter extends RecyclerView.Adapter<HomeArticleAdapter.HolderView> {
    private Context context;
    private List<HomeArticleEntity> mList;
    private BasicRvItemClickListener onItemClickListener;

    public HomeArticleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Must be called before the adapter is attached, because getItemCount and onBindViewHolder
     * read the list directly.
     */
    public void setList(List<HomeArticleEntity> mList) {
        this.mList = mList;
    }

    public void setOnItemClickListener(BasicRvItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.home_school_article_item,parent,false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, final int position) {
        HomeArticleEntity articleEntity=mList.get(position);
        holder.mTitleTv.setText(articleEntity.getTitle());
        holder.mContentTv.setText(articleEntity.getContent());
        // The archived time is parsed with Long.parseLong, which throws NumberFormatException on a
        // null or non-numeric string, and is then formatted with the given pattern.
        holder.mDateTv.setText(DateUtil.timeConvert(Long.parseLong(articleEntity.getArchievedTime()),"yy-MM-dd HH:mm"));
        // A row with a picture has its background cleared before the image loads. A row without
        // one shows no image and gets the layout's background back.
        if(!StringUtils.isNull(articleEntity.getPicsummary())) {
            holder.basicImageView.setBackground(null);
            holder.basicImageView.setUrl(articleEntity.getPicsummary(),10);
        } else {
            // A load still on its way for the row's earlier article is dropped with it.
            Glide.with(context).clear(holder.basicImageView);
            holder.basicImageView.setImageDrawable(null);
            holder.basicImageView.setBackground(holder.defaultImgBackground);
        }
        // Each bind sets a new listener, which replaces the one left by the row's previous
        // article, and the position is captured at bind time. The listener field is read at click
        // time, so rows bound before setOnItemClickListener still report clicks once a listener is
        // set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null) onItemClickListener.OnItemClickListener(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds a row's views, looked up once per inflated row so that binding does no view lookups.
     */
    class HolderView extends RecyclerView.ViewHolder{
        TextView mTitleTv,mContentTv,mDateTv;
        BasicImageView basicImageView;
        Drawable defaultImgBackground;
        public HolderView(View itemView) {
            super(itemView);
            mTitleTv=itemView.findViewById(R.id.school_notice_subject);
            mContentTv=itemView.findViewById(R.id.school_notice_content);
            mDateTv=itemView.findViewById(R.id.school_notice_date);
            basicImageView =itemView.findViewById(R.id.school_notice_img);
            // Saved before any bind clears it, so that a reused row whose new article has no
            // picture can get the layout's background back.
            defaultImgBackground = basicImageView.getBackground();
        }
    }
}
