/*
 * Binds each saved recording to a row of story_audio_item, turning its stored length into minutes
 * and seconds, and sends the row's upload tap to one listener set by the host. The list arrives
 * after construction through setStoryAuidoList. The listener is read at tap time, so it may be set
 * before or after rows are bound.
 */
package net.allerex.school.story.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import net.allerex.school.compoent_basic.data.db.entity.FileEntity;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicCommonAdapter;
import net.allerex.school.story.R;

/**
 * The user's saved story recordings (FileEntity rows of type "audio"): name, date and length.
 * A row's item id is its index in the list. Its upload button hands the row to the listener.
 */
public class StoryAudioAdapter extends BasicCommonAdapter<FileEntity> {
    private OnItemClickListener onItemClickListener;

    public StoryAudioAdapter(Context context) {
        // Starts with a null list, so rows exist only after setStoryAuidoList.
        super(context, null, R.layout.story_audio_item);
    }

    public void setStoryAuidoList(List<FileEntity> storyAudioList) {
        // Keeps the caller's own list object and does not notify, so the caller refreshes the view
        // after a change.
        mDatas = storyAudioList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void convert(ViewHolder holder, final FileEntity item, int position) {
        holder.setTextView(R.id.story_audio_name, item.getFile_name());
        holder.setTextView(R.id.story_audio_date, item.getRecord_date());
        String time = item.getFile_time();
        // file_time is read as a count of milliseconds and must be a string of digits: "125000"
        // gives 125 seconds, shown as 02:05. When StringUtils.isNull reports it null, the row
        // shows 00:00.
        long seconds = StringUtils.isNull(time) ? 0 : Long.parseLong(time) / 1000;
        holder.setTextView(R.id.story_audio_time, String.format("%02d:%02d", seconds / 60, seconds % 60));
        holder.getItemView(R.id.story_audio_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(v, item);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, FileEntity fileEntity);
    }
}
