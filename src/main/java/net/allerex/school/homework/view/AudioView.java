package net.allerex.school.homework.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.homework.R;
import net.allerex.school.homework.bean.WorkFileBean;
import net.allerex.school.homework.view.item.AudioItemView;
import net.allerex.school.homework.view.listener.OnCompletionListener;

/**
 * The homework's voice clips, one AudioItemView a row: a tap plays or stops a clip; while editing a
 * long press deletes it. While editing, the list shown is the caller's own, so what it submits
 * follows deletes.
 * When a clip finishes, the completion listener is told.
 */
public class AudioView extends LinearLayout {
    private List<WorkFileBean> files = new ArrayList<>();
    private final List<AudioItemView> rows = new ArrayList<>();
    private boolean editable;
    private OnCompletionListener onCompletionListener;
    private MediaPlayer player;
    private AudioItemView playing;

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void isEditable(boolean editable) {
        this.editable = editable;
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void showAudioFile(List<WorkFileBean> list) {
        callRelease();
        files = list;
        rows.clear();
        removeAllViews();
        for (WorkFileBean bean : list) {
            AudioItemView row = new AudioItemView(getContext());
            row.addAudioFile(bean);
            row.setOnClickListener(v -> {
                if (row.isPlaying()) callRelease();
                else play(row, bean);
            });
            row.setOnLongClickListener(v -> {
                if (editable) delete(bean);
                return editable;
            });
            rows.add(row);
            addView(row);
        }
    }

    public int getAudioSize() {
        return files.size();
    }

    /** Plays the first clip (the next submission's voice, when stepping through them). */
    public void autoPlay() {
        if (!rows.isEmpty()) play(rows.get(0), files.get(0));
    }

    /** While editing the caller's list is emptied too (a form reset); a shown list is only let go. */
    public void clear() {
        callRelease();
        if (editable) files.clear();
        else files = new ArrayList<>();
        rows.clear();
        removeAllViews();
    }

    /** Stops and frees the player. */
    public void callRelease() {
        if (playing != null) {
            playing.stop();
            playing = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Removes from OSS the clips recorded on this screen. */
    public void delUploadFile() {
        for (WorkFileBean bean : files) {
            if (bean.getFrom() == 1 && !StringUtils.isNull(bean.getUrl())) MyOSS.getInstance().delFile(bean.getUrl());
        }
    }

    private void play(AudioItemView row, WorkFileBean bean) {
        callRelease();
        player = new MediaPlayer();
        try {
            player.setDataSource(StringUtils.isNull(bean.getUrl()) ? bean.getPath() : bean.getUrl());
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> {
                callRelease();
                if (onCompletionListener != null) onCompletionListener.onCompletion();
            });
            player.prepareAsync();
            playing = row;
            row.playing();
        } catch (Exception e) {
            callRelease();
        }
    }

    private void delete(WorkFileBean bean) {
        new AlertDialog.Builder(getContext())
                .setMessage(getContext().getString(R.string.homework_sure_del_file))
                .setNegativeButton(getContext().getString(R.string.basic_cancel), null)
                .setPositiveButton(getContext().getString(R.string.basic_ok), (d, w) -> {
                    callRelease();
                    if (bean.getFrom() == 1 && !StringUtils.isNull(bean.getUrl())) MyOSS.getInstance().delFile(bean.getUrl());
                    List<WorkFileBean> list = files;
                    list.remove(bean);
                    showAudioFile(list);
                }).create().show();
    }
}
