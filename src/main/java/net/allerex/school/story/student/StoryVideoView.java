/*
 * One page of the file picker: a grid of the logged-in user's stored video files with a search box
 * above it. Tapping a file opens a bottomless, topless dialog with upload, delete and cancel
 * buttons. Calls must come in this order: construct, setFromWirte, createView, then init, because
 * init and search write to the views that createView looks up. Files are loaded only when the user
 * holds the GSFBSP right, and only then are fileService and loginId set. fileBeans is shared by
 * loading, searching, tapping and deleting, and curFileBean carries the tapped file into the
 * dialog buttons and delFile.
 */
package net.allerex.school.story.student;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.Collections;
import java.util.List;

import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.FileEntity;
import net.allerex.school.compoent_basic.data.db.service.FileService;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.dialog.BaseDialogManager;
import net.allerex.school.compoent_basic.media.VideoRecordActivity;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.story.R;
import net.allerex.school.story.adapter.StoryVideoAdapter;
import net.allerex.school.story.ui.FileSearchView;

public class StoryVideoView implements AdapterView.OnItemClickListener {
    private Context context;
    private FileSearchView mSearchView;
    private GridView mVideoGv;
    private View mVideoView;
    private StoryVideoAdapter mAdapter;
    private FileService fileService;
    private long loginId;
    /**
     * Passed on to VideoRecordActivity as the "video_write" extra.
     */
    private boolean isFromWrite;
    private List<FileEntity> fileBeans;//文件集合
    /**
     * Set by onItemClick and read later by the dialog buttons and delFile.
     */
    private FileEntity curFileBean = null;
    /**
     * Created on the first tap and reused afterwards; the delete flow swaps its control to show
     * the confirmation.
     */
    private BaseDialogManager dialogManager;
    private TextView mTipsView;

    public void setFromWirte(boolean isFromWrite){
        this.isFromWrite=isFromWrite;
    }

    public View createView() {
        // Inflated with no parent; the pager adapter places the returned view.
        mVideoView = LayoutInflater.from(context).inflate(R.layout.story_video_layout, null);
        mVideoGv = (GridView) mVideoView.findViewById(R.id.video_gv);
        mTipsView = (TextView) mVideoView.findViewById(R.id.story_video_file_tips);
        mSearchView = (FileSearchView) mVideoView.findViewById(R.id.video_search_view);
        mSearchView.setHint(R.string.story_sel_hint);
        mSearchView.setOnSearchClickListener(onSearchClickListener);
        mVideoGv.setOnItemClickListener(this);
        return mVideoView;
    }
    FileSearchView.OnSearchClickListener onSearchClickListener=new FileSearchView.OnSearchClickListener() {
        @Override
        public void onClickSearch(String content) {
            // Without the video right init() loads nothing, so there is nothing to search.
            if (fileService == null) return;
            // Empty search text reloads every video for the user. Unlike init, this list is not
            // reversed.
            if (StringUtils.isNull(content)){
                fileBeans=fileService.getFilesByLoginId(loginId,"video");
                mTipsView.setText(R.string.story_local_record_tips);
            }else {
                fileBeans=fileService.getFilesByKeyWord(loginId,"video",content);
                // The no-data tip is set here so an empty keyword result shows it once setState
                // hides the grid.
                mTipsView.setText(R.string.story_sel_no_data_tips);
            }
            // the adapter is only created in init() when files exist
            if (mAdapter == null) {
                mAdapter = new StoryVideoAdapter(context);
                mAdapter.setStoryVideoList(fileBeans);
                mVideoGv.setAdapter(mAdapter);
            }
            mAdapter.setStoryVideoList(fileBeans);
            mAdapter.notifyDataSetChanged();
            setState();
        }
    };
    public StoryVideoView(Context context) {
        this.context = context;
    }

    public void init() {
        // Without the right, the tip replaces the grid, and fileService, loginId and fileBeans
        // stay unset. That is why isEmpty keeps returning true for this user.
        if (!RightService.getInstance().hasRight(RightConstants.Common.GSFBSP.toString())) {
            mTipsView.setText(R.string.story_publish_video_right);
            mTipsView.setVisibility(View.VISIBLE);
            mVideoGv.setVisibility(View.GONE);
        } else {
            fileService = FileService.getInstance();
            loginId = LoginUserSer.getInstance().get().getId();
            fileBeans = fileService.getFilesByLoginId(loginId, "video");
            if (!CollUtils.isNull(fileBeans)) {
                // The list is reversed in place, so a service result [a, b, c] is shown as [c, b,
                // a].
                Collections.reverse(fileBeans);
                mAdapter = new StoryVideoAdapter(context);
                mAdapter.setStoryVideoList(fileBeans);
                mVideoGv.setAdapter(mAdapter);
            }
            // This runs even when no adapter was made, so an empty result shows the tip instead of
            // an empty grid.
            setState();
        }
    }

    /**
     * True only before a list has been assigned; a loaded empty list counts as not empty, so init
     * does not run again for it.
     */
    public boolean isEmpty(){
        return fileBeans==null;
    }

    private void setState() {
        // The tip and the grid are always shown one at a time, never together.
        if (CollUtils.isNull(fileBeans)) {
            mTipsView.setVisibility(View.VISIBLE);
            mVideoGv.setVisibility(View.GONE);
        } else {
            mTipsView.setVisibility(View.GONE);
            mVideoGv.setVisibility(View.VISIBLE);
        }
    }

    //文件删除
    private void delFile(long id) {
        // An id of 0 returns early, and nothing is deleted from the database or from disk.
        if (id == 0)
            return;
        fileService.delFileById(id);
        fileBeans.remove(curFileBean);
        // The file on disk is removed only when the entity has a path and the file exists there.
        if (!StringUtils.isNull(curFileBean.getFile_path())) {
            File file = new File(curFileBean.getFile_path());
            if (file.exists())
                file.delete();
        }
        // The list is reloaded from the service, not reversed, so the grid follows the stored
        // records after the delete.
        fileBeans = fileService.getFilesByLoginId(loginId, "video");
        mAdapter.setStoryVideoList(fileBeans);
        mAdapter.notifyDataSetChanged();
        setState();
    }
    /**
     * 选择试图
     */
    private View getChooseView() {
        // The audio choice layout is reused, and its upload and delete labels are replaced with
        // the video texts.
        View view = LayoutInflater.from(context).inflate(R.layout.story_dialog_choose_audio, null);
        Button mUploadButton = (Button) view.findViewById(R.id.audio_upload);
        Button mDeleteButton = (Button) view.findViewById(R.id.audio_delete);
        Button mCancelButton = (Button) view.findViewById(R.id.audio_cancel);
        mUploadButton.setText(R.string.story_video_upload_review);
        mDeleteButton.setText(R.string.story_video_delete);
        mUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recorder with the tapped FileEntity under "file_video_flag" and the
                // write flag under "video_write"; the choice dialog is not dismissed here.
                Intent intent = new Intent(context, VideoRecordActivity.class);
                intent.putExtra("file_video_flag",curFileBean);
                intent.putExtra("video_write",isFromWrite);
                context.startActivity(intent);
            }
        });
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice dialog closes first, and then the same manager gets a new control so
                // that OK on the confirmation runs delFile for the tapped file.
                dialogManager.dismiss();
                final String tips = context.getString(R.string.story_del_video_tips);
                dialogManager.setDialogControl(new BaseDialogControl() {
                    @Override
                    public void okBtnAction() {
                        super.okBtnAction();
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
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogManager.dismiss();
            }
        });
        return view;
    }

    /**
     * 自定义对弹出废试图设置
     */
    class VideoDialogCtroll extends BaseDialogControl{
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position goes through the adapter's getItemId, and the result is used as the
        // index into fileBeans.
        int curPos = (int) parent.getAdapter().getItemId(position);
        curFileBean = fileBeans.get(curPos);
        if (curFileBean==null)
            return;
        if (dialogManager==null)
            dialogManager = new BaseDialogManager(context);
        // The control is reset on every tap because a previous delete flow may have left the
        // confirmation control in place.
        dialogManager.setDialogControl(new VideoDialogCtroll());
        dialogManager.showTipsDialog();
    }
}
