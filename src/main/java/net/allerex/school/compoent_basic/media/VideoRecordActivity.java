package net.allerex.school.compoent_basic.media;

import android.os.Bundle;
import android.view.View;

import net.allerex.school.compoent_basic.data.db.entity.FileEntity;

/**
 * The story video recorder: WorkVideoRecordActivity with its save button (a recording can be
 * kept in the local index under a name). Opened with "file_video_flag" (a saved FileEntity) it
 * starts at that video's review, ready to upload.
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
}
