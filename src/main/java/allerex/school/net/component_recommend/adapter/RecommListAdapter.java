/*
 * Shows recommendation entries as RecyclerView rows, binding each RecomEntity from the list given
 * to setRecommList. Each row shows the title, cleaned content, a formatted date and counts for
 * views, likes and comments, each count with a left-hand icon. The like icon switches to its
 * selected form when the entry is marked as liked by the current user. An optional picture shows
 * only when a summary image URL is present. Row clicks go to a listener that is read when the
 * click happens.
 */
package allerex.school.net.component_recommend.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import allerex.school.net.component_recommend.R;

import net.allerex.school.compoent_basic.data.db.entity.RecomEntity;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.EncodeUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;

public class RecommListAdapter extends RecyclerView.Adapter<RecommListAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference and never copied, so changes made by the caller show only after the
     * adapter is notified.
     */
    private List<RecomEntity> recomms;
    private BasicRvItemClickListener onItemClickListener;

    public RecommListAdapter(Context context){
        this.context = context;
    }

    /**
     * Only replaces the reference. It sends no change notification, so the caller must refresh the
     * adapter.
     */
    public void setRecommList(List<RecomEntity> recomms){
        this.recomms = recomms;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recomm_list_item_layout, parent, false);
        return new ViewHolder(view);
    }

    public RecomEntity getItem(int position){
        // No bounds or null check: this throws if the list is unset or the position is out of
        // range.
        return recomms.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        RecomEntity recomm = getItem(position);
        holder.titleTv.setText(recomm.getTitle());
        // The raw content goes through EncodeUtils.replaceChart before display, not straight to
        // the TextView.
        holder.contentTv.setText(EncodeUtils.replaceChart(recomm.getContent()));
        // inputtime is parsed as a long for DateUtil.timeConvert. When it is null or empty,
        // the date is cleared. A non-numeric value throws NumberFormatException.
        if(!StringUtils.isNull(recomm.getInputtime())){
            // The pattern gives a two-digit year, month and day, then a 24-hour hour and minute.
            holder.dateTv.setText(DateUtil.timeConvert(Long.parseLong(recomm.getInputtime()), "yy-MM-dd HH:mm"));
        } else {
            holder.dateTv.setText("");
        }

        // Appending an empty string turns each count into a String. A raw int passed to setText
        // would be read as a string resource id instead.
        holder.seeTv.setText(recomm.getBrowse() + "");
        holder.likeTv.setText(recomm.getPraise() + "");
        holder.commentTv.setText(recomm.getCommentinfos() + "");

        // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon is first
        // sized to its minimum width and height.
        Drawable seeDrawable = ContextCompat.getDrawable(context, R.mipmap.recommend_see);
        seeDrawable.setBounds(0, 0, seeDrawable.getMinimumWidth(), seeDrawable.getMinimumHeight());
        holder.seeTv.setCompoundDrawables(seeDrawable, null, null, null);

        Drawable likeDrawable = ContextCompat.getDrawable(context, R.mipmap.basic_comment_like_n);
        // Only the value 1 picks the selected icon. Any other value keeps the unselected one
        // loaded above.
        if(recomm.getIsPraiseMe() == 1){
            likeDrawable = ContextCompat.getDrawable(context, R.mipmap.basic_comment_like_s);
        }
        likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
        holder.likeTv.setCompoundDrawables(likeDrawable, null, null, null);

        Drawable commentDrawable = ContextCompat.getDrawable(context, R.mipmap.basic_comment_information);
        commentDrawable.setBounds(0, 0, commentDrawable.getMinimumWidth(), commentDrawable.getMinimumHeight());
        holder.commentTv.setCompoundDrawables(commentDrawable, null, null, null);

        if(StringUtils.isNull(recomm.getPicsummary())){
            // INVISIBLE rather than GONE keeps the image's space, so rows with and without a
            // picture keep the same layout.
            holder.imageView.setVisibility(View.INVISIBLE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setUrl(recomm.getPicsummary(), 10);
        }

        // The listener is checked inside onClick, so one set after binding still gets clicks. The
        // position is the one captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != onItemClickListener){
                    onItemClickListener.OnItemClickListener(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An unset or CollUtils-null list yields zero rows, so getItem is never reached without
        // data.
        return CollUtils.isNull(recomms) ? 0 : recomms.size();
    }

    public void setOnItemClickListener(BasicRvItemClickListener listener){
        onItemClickListener = listener;
    }

    /**
     * Looks up every child view once per inflated row so that rebinding needs no further
     * findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        BasicImageView imageView;
        TextView titleTv, contentTv, dateTv, seeTv, likeTv, commentTv;
        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView)itemView.findViewById(R.id.recomm_item_title);
            contentTv = (TextView)itemView.findViewById(R.id.recomm_item_content);
            dateTv = (TextView)itemView.findViewById(R.id.recomm_item_data);
            seeTv = (TextView)itemView.findViewById(R.id.recomm_item_see);
            likeTv = (TextView)itemView.findViewById(R.id.recomm_item_like);
            commentTv = (TextView)itemView.findViewById(R.id.recomm_item_comment);
            imageView = (BasicImageView)itemView.findViewById(R.id.recom_item_view_type_iv);
        }
    }
}
