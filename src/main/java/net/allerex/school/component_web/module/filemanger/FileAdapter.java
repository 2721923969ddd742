/*
 * Supplies an AdapterView with one row per File, showing the file's name and a readable size.
 * getView inflates the row layout only when no recycled view is offered. It caches the two
 * TextViews in a HolderView stored as the row's tag, so later calls skip findViewById.
 */
package net.allerex.school.component_web.module.filemanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import net.allerex.school.compoent_basic.utils.FileUtils;
import net.allerex.school.component_web.R;

public class FileAdapter extends BaseAdapter {

    private Context context;

    private List<File> files;

    class HolderView {
        TextView mFileName;
        TextView mFileSize;
    }

    /**
     * Keeps the caller's list itself rather than a copy. The list must be non-null, and later
     * changes to it appear once the adapter is notified.
     */
    public FileAdapter(Context context, List<File> files) {
        this.context = context;

        this.files = files;
    }

    public int getCount() {
        return files.size();
    }


    public Object getItem(int position) {
        return files.get(position);
    }


    /**
     * Positions are used as ids, so an item's id changes when the list is reordered.
     */
    public long getItemId(int position) {
        return (long) position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView mHolderView;

        if (convertView == null) {
            mHolderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.web_file_manager_item, null);

            mHolderView.mFileName = (TextView) convertView.findViewById(R.id.file_name);
            mHolderView.mFileSize = (TextView) convertView.findViewById(R.id.file_size);

            convertView.setTag(mHolderView);
        } else {
            mHolderView = (HolderView) convertView.getTag();
        }

        mHolderView.mFileName.setText(files.get(position).getName());
        mHolderView.mFileSize.setText(FileUtils.readableFileSize(files.get(position).length()));

        return convertView;
    }
}
