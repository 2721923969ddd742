/*
 * Builds the screen section that lists the logged-in user's locally stored audio files from
 * FileService and lets the user search, open or delete them. crateView must be called first
 * because it creates the widgets and loads the list that every other method uses. Two click paths
 * set the shared curFileBean. A ListView row click opens a choice dialog whose buttons upload,
 * delete or cancel. The adapter's own item listener opens AudioRecordActivity directly, or removes
 * the record if its file is gone. Deletes go through delFile, which reloads the list and refreshes
 * the empty-state tip.
 */
package net.allerex.school.story.student;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Collections;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.entity.FileEntity;
import net.allerex.school.compoent_basic.data.db.service.FileService;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.dialog.BaseDialogManager;
import net.allerex.school.compoent_basic.media.AudioRecordActivity;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.story.R;
import net.allerex.school.story.adapter.StoryAudioAdapter;
import net.allerex.school.story.ui.FileSearchView;

public class StoryAudioView implements AdapterView.OnItemClickListener {
    private Context context;
    private View mAudioView;
    private ListView mAudioLv;
    private FileSearchView mSearchView;
    private StoryAudioAdapter mAdapter;
    private List<FileEntity> fileBeans;
    private TextView mTipsView;
    /**
     * Created on the first row click and reused; its dialog control is replaced before each dialog
     * it shows.
     */
    BaseDialogManager dialogManager;

    private FileService fileService;
    private long loginId;
    /**
     * The file acted on by the dialog buttons and delFile, set by whichever click path ran last.
     */
    private FileEntity curFileBean = null;

    /**
     * Passed on as the "story_write" extra to every AudioRecordActivity launch.
     */
    private boolean isFromWrite;//是否从故事圈发布页面进入录音


    public void setFromWrite(boolean fromWrite) {
        isFromWrite = fromWrite;
    }

    public StoryAudioView(Context context) {
        this.context = context;
    }

    /**
     * Queries only files of type "audio" for the logged-in user's id.
     */
    public View crateView() {
        mAudioView = LayoutInflater.from(context).inflate(R.layout.story_audio_layout, null);
        mAudioLv = (ListView) mAudioView.findViewById(R.id.story_audio_lv);
        mTipsView = (TextView) mAudioView.findViewById(R.id.story_audio_file_tips);
        mSearchView = (FileSearchView) mAudioView.findViewById(R.id.audio_search_view);
        mSearchView.setHint(R.string.story_sel_hint);
        mSearchView.setOnSearchClickListener(onSearchClickListener);
        mAudioLv.setOnItemClickListener(this);

        fileService = FileService.getInstance();
        loginId = LoginUserSer.getInstance().get().getId();
        fileBeans = fileService.getFilesByLoginId(loginId, "audio");
        // The adapter is created only when the first load is non-empty, so while mAdapter is null,
        // searches change fileBeans and the tip but not the list.
        if (!CollUtils.isNull(fileBeans)) {
            // Reversed in place, as is the reload after a delete. Search results are not reversed.
            Collections.reverse(fileBeans); //逆序
            mAdapter = new StoryAudioAdapter(context);
            mAdapter.setOnItemClickListener(onItemClickListener);
            mAdapter.setStoryAuidoList(fileBeans);
            mAudioLv.setAdapter(mAdapter);
        }
        setState();
        return mAudioView;
    }

    /**
     * A null or empty list shows the tip text and hides the list, and the reverse when entries
     * exist.
     */
    private void setState() {
        if (CollUtils.isNull(fileBeans)) {
            mTipsView.setVisibility(View.VISIBLE);
            mAudioLv.setVisibility(View.GONE);
        } else {
            mTipsView.setVisibility(View.GONE);
            mAudioLv.setVisibility(View.VISIBLE);
        }
    }

    FileSearchView.OnSearchClickListener onSearchClickListener = new FileSearchView.OnSearchClickListener() {
        @Override
        public void onClickSearch(String str) {
            // An empty query brings back all audio files with the local-record tip; a keyword
            // search uses the no-match tip, so an empty result explains itself.
            if (StringUtils.isNull(str)) {
                fileBeans = fileService.getFilesByLoginId(loginId, "audio");
                mTipsView.setText(R.string.story_local_record_tips);
            } else {
                fileBeans = fileService.getFilesByKeyWord(loginId, "audio", str);
                mTipsView.setText(R.string.story_sel_no_data_tips);
            }
            if (mAdapter != null) {
                mAdapter.setStoryAuidoList(fileBeans);
                mAdapter.notifyDataSetChanged();
            }
            setState();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter's item id is used as an index into fileBeans, so it must match the row's
        // position in that list.
        int itemId = (int) adapterView.getAdapter().getItemId(i);

        curFileBean = fileBeans.get(itemId);
        if (curFileBean == null) return;
        if (dialogManager == null) {
            dialogManager = new BaseDialogManager(context);
        }
        // A fresh AudioDialogCtroll is set each time so the dialog shows the upload/delete/cancel
        // view.
        dialogManager.setDialogControl(new AudioDialogCtroll());
        dialogManager.showTipsDialog();
    }

    private View getChooseView() {
        View view = LayoutInflater.from(context).inflate(R.layout.story_dialog_choose_audio, null);
        Button uploadBtn = (Button) view.findViewById(R.id.audio_upload);
        Button deleteBtn = (Button) view.findViewById(R.id.audio_delete);
        Button cancelBtn = (Button) view.findViewById(R.id.audio_cancel);

        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the recorder with the selected entry; the choice dialog is not dismissed
                // here.
                Intent intent = new Intent(context, AudioRecordActivity.class);
                intent.putExtra("audio_type", "story_audio");
                intent.putExtra("story_local", curFileBean);
                intent.putExtra("story_write", isFromWrite);
                context.startActivity(intent);
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice dialog closes first, then the same manager is reused with a new
                // control to show a confirm dialog that has a cancel button.
                dialogManager.dismiss();
                String tips = context.getString(R.string.story_del_audio_tips);
                dialogManager.setDialogControl(new BaseDialogControl() {
                    @Override
                    public void okBtnAction() {
                        super.okBtnAction();
                        // curFileBean is read when OK is pressed, so it is the entry that opened
                        // the dialog unless another click changed it in between.
                        delFile(curFileBean.id);
                    }

                    @Override
                    public boolean isShowCancelBtn() {
                        return true;
                    }
                });
                dialogManager.showTipsDialog(tips);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogManager.dismiss();
            }
        });
        return view;
    }

    private void delFile(long fileId) {
        // An id of 0 is treated as no stored record, so nothing is deleted and the list is not
        // reloaded.
        if (fileId == 0) return;
        // The database row goes first, then the file on disk if a path is set and the file exists.
        fileService.delFileById(fileId);
        if (!StringUtils.isNull(curFileBean.getFile_path()) && new File(curFileBean.getFile_path()).exists()) {
            new File(curFileBean.getFile_path()).delete();
        }
        // Reloaded from the service, so the list and setState show what is still stored.
        fileBeans = fileService.getFilesByLoginId(loginId, "audio");
        // Guards the reverse against a null result; the adapter and setState still receive the
        // list as returned.
        if (fileBeans != null) {
            Collections.reverse(fileBeans); //逆序
        }
        mAdapter.setStoryAuidoList(fileBeans);
        mAdapter.notifyDataSetChanged();
        setState();
    }

    StoryAudioAdapter.OnItemClickListener onItemClickListener = new StoryAudioAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, FileEntity curFileBean) {
            // The adapter passes the entity itself, which replaces the shared curFileBean used by
            // delFile.
            StoryAudioView.this.curFileBean = curFileBean;
            if (StoryAudioView.this.curFileBean == null) return;

            // A set path whose file no longer exists gets a toast and its stale record removed
            // instead of a launch. An empty path skips this check and still launches.
            if (!StringUtils.isNull(StoryAudioView.this.curFileBean.getFile_path()) && !new File(StoryAudioView.this.curFileBean.getFile_path()).exists()) {
                AppToast.showToast(R.string.story_local_file_error);
                delFile(StoryAudioView.this.curFileBean.id);
                return;
            }

            Intent intent = new Intent(context, AudioRecordActivity.class);
            intent.putExtra("audio_type", "story_audio");
            intent.putExtra("story_local", StoryAudioView.this.curFileBean);
            intent.putExtra("story_write", isFromWrite);
            context.startActivity(intent);
        }
    };

    /**
     * Hides the dialog's top and bottom sections so only the custom choice view from getChooseView
     * is shown.
     */
    class AudioDialogCtroll extends BaseDialogControl {
        @Override
        public View setCustomView() {
            return getChooseView();
        }

        @Override
        public boolean hiddenBottomLayout() {
            return true;
        }

        @Override
        public boolean hiddenTopLayout() {
            return true;
        }
    }
}
