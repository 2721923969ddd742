/*
 * Shows a list of comments in a RecyclerView, one CommentItemView per row, filled from the bean
 * list the caller hands to setCommentBeans. Each row shows the publisher name, icon, text, time
 * and a 1-based floor number. A list holding only a bean with id -1 yields one hidden row instead
 * of a visible comment. An optional listener gets long-clicks with the row's view and position.
 */
package allerex.school.net.component_recommend.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import allerex.school.net.component_recommend.R;
import allerex.school.net.component_recommend.data.RecommCommentResponse;

import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.school.compoent_basic.view.CommentItemView;

public class RecommCommentAdapter extends RecyclerView.Adapter<RecommCommentAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, and package-private, so other classes in this package can
     * read or replace it directly.
     */
    List<RecommCommentResponse.CommentBean> commentBeans;

    private BasicRvItemClickListener onRvItemClickListener;
    public RecommCommentAdapter(Context context){
        this.context = context;
    }

    /**
     * Only stores the reference and does not notify the adapter, so the caller must call a notify
     * method afterwards for the rows to redraw.
     */
    public void setCommentBeans(List<RecommCommentResponse.CommentBean> commentBeans){
        this.commentBeans = commentBeans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recomm_comment_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * There is no bounds check: a bad position throws IndexOutOfBoundsException, and calling this
     * before a list is set throws NullPointerException.
     */
    public RecommCommentResponse.CommentBean getItem(int pos){
        return commentBeans.get(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        RecommCommentResponse.CommentBean bean = getItem(position);
        // a single item with id -1 is a placeholder for an empty comment list
        if(commentBeans.size() == 1 && bean.getId() == -1){
            holder.commentItemView.setVisibility(View.GONE);
        } else {
            holder.commentItemView.setVisibility(View.VISIBLE);
            // The bean's generic fields carry the row data: bak1 is shown as the publisher name,
            // bak2 as the user icon and name as the comment text.
            holder.commentItemView.setPublishName(bean.getBak1());
            holder.commentItemView.setUserIcon(bean.getBak2());
            holder.commentItemView.setContent(bean.getName());
            holder.commentItemView.setTime(bean.getInputtime());
            // The floor number counts from one, so position 0 shows "1" and position 4 shows "5".
            holder.commentItemView.setLouceng((position+1) + "");
        }

        // The listener is read at bind time, so rows bound before setOnItemClick is called get no
        // long-click handler until they are bound again.
        if(null != onRvItemClickListener){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onRvItemClickListener.OnItemClickListener(v, position);
                    // Returning false leaves the long-press unconsumed, so other long-click
                    // handling on the view can still run.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A list that CollUtils.isNull flags counts as empty, which also keeps getItem from being
        // called before a list is set.
        return CollUtils.isNull(commentBeans) ? 0 : commentBeans.size();
    }



    public void setOnItemClick(BasicRvItemClickListener listener){
        onRvItemClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        CommentItemView commentItemView;
        public ViewHolder(View itemView) {
            super(itemView);

            commentItemView = (CommentItemView)itemView.findViewById(R.id.recomm_comment_view);
        }
    }
}
