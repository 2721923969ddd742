/*
 * Adapts a list to an AdapterView using one row layout. getView asks ViewHolder for a row, which
 * either inflates a new one or reuses the holder stored in a recycled view's tag. It then hands
 * the holder and the item to the subclass's convert to fill the row. The holder caches child views
 * by id, so repeated binds skip findViewById.
 */
package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * A ListView/GridView adapter over a list, one row layout; subclasses fill a row in convert().
 */
public abstract class BasicCommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private final int layoutId;

    public BasicCommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the AdapterView never asks getItem for it.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    /** One row's views, found once by id and kept on the row. */
    public static class ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();
        private final View convertView;

        private ViewHolder(View convertView) {
            this.convertView = convertView;
            // Storing the holder in the row's tag is what lets get() recover it for a recycled
            // row.
            convertView.setTag(this);
        }

        static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
            if (convertView == null) {
                // Inflating against the parent without attaching gives the row the parent's layout
                // params; the adapter view attaches the row itself.
                return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
            }
            return (ViewHolder) convertView.getTag();
        }

        public View getConvertView() {
            return convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getItemView(int id) {
            // Checks the cache first; on a miss it runs findViewById once and stores the result
            // under that id.
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        /**
         * The setters return the holder so calls can be chained inside convert.
         */
        public ViewHolder setTextView(int id, CharSequence text) {
            ((TextView) getItemView(id)).setText(text);
            return this;
        }

        /** Shows a drawable: an image view's picture, any other view's background. */
        public ViewHolder setImageView(int id, int resId) {
            View view = getItemView(id);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
            } else {
                view.setBackgroundResource(resId);
            }
            return this;
        }
    }
}
