package net.allerex.school.compoent_basic.media;

import android.os.Bundle;
import android.view.View;

import com.billy.cc.core.component.CC;

import java.io.File;

import net.allerex.school.compoent_basic.data.db.entity.FileEntity;
import net.allerex.school.compoent_basic.media.video.util.FileUtil;

/**
 * The story video recorder: WorkVideoRecordActivity with its save button (a recording can be
 * kept in the local index under a name). Opened with "file_video_flag" (a saved FileEntity) it
 * starts at that video's review, ready to upload. Opened from an open publish form
 * ("video_write") the upload goes back to it as a StoryFileEvent; otherwise the story component
 * opens its publish screen with the uploaded video (to_story_publish_video).
 */
public class VideoRecordActivity extends WorkVideoRecordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSaveBtn.setVisibility(View.VISIBLE);
        FileEntity local = (FileEntity) getIntent().getSerializableExtra(FILE_VIDEO_FLAG);
        if (local != null) {
            filePath = local.getFile_path();
            fileName = local.getFile_name();
            mRecordView.setVisibility(View.GONE);
            mVideoCheckView.setVisibility(View.GONE);
            mReViewCheckView.setVisibility(View.VISIBLE);
            mReViewPlayerStandard.setVisibility(View.VISIBLE);
            mReViewPlayerStandard.setUp(filePath, 0, fileName);
        }
    }

    @Override
    void toPublish(String uploadPathStr) {
        if (getIntent().getBooleanExtra(VIDEO_WRITE, false)) {
            super.toPublish(uploadPathStr);
            return;
        }
        CC.obtainBuilder("ComponentStory").setActionName("to_story_publish_video")
                .addParam(VIDEO_PATH, uploadPathStr)
                .addParam(VIDEO_SIZE, (int) new File(filePath).length())
                .addParam(VIDEO_TIME, FileUtil.getRingDuring(filePath))
                .addParam(VIDEO_FROM, getIntent().hasExtra(FILE_VIDEO_FLAG))
                .addParam(VIDEO_FILE_NAME, fileName)
                .build().call();
        finish();
    }
}
