package net.allerex.school.story.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.data.db.entity.FileEntity;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.story.R;

/**
 * The user's saved story recordings (FileEntity rows of type "audio"): name, date and length.
 * A row's item id is its index in the list. Its upload button hands the row to the listener.
 */
public class StoryAudioAdapter extends BaseAdapter {
    private Context context;
    private List<FileEntity> storyAudioList;
    private OnItemClickListener onItemClickListener;

    public StoryAudioAdapter(Context context) {
        this.context = context;
    }

    public void setStoryAuidoList(List<FileEntity> storyAudioList) {
        this.storyAudioList = storyAudioList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return storyAudioList == null ? 0 : storyAudioList.size();
    }

    @Override
    public Object getItem(int position) {
        return storyAudioList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.story_audio_item, parent, false);
        }
        final FileEntity item = storyAudioList.get(position);
        ((TextView) convertView.findViewById(R.id.story_audio_name)).setText(item.getFile_name());
        ((TextView) convertView.findViewById(R.id.story_audio_date)).setText(item.getRecord_date());
        String time = item.getFile_time();
        long seconds = StringUtils.isNull(time) ? 0 : Long.parseLong(time) / 1000;
        ((TextView) convertView.findViewById(R.id.story_audio_time)).setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        convertView.findViewById(R.id.story_audio_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(v, item);
            }
        });
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, FileEntity fileEntity);
    }
}
