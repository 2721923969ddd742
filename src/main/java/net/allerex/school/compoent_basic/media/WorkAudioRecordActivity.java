package net.allerex.school.compoent_basic.media;

import android.content.Intent;

/**
 * The homework recorder: records as AudioRecordActivity does, keeps nothing locally, and after
 * the upload answers RESULT_OK with "audio_path" (the OSS URL) and "audio_time" (seconds).
 */
public class WorkAudioRecordActivity extends AudioRecordActivity {

    @Override
    protected boolean canSave() {
        return false;
    }

    @Override
    protected void onUploaded(String url) {
        Intent data = new Intent();
        data.putExtra(AUDIO_PATH, url);
        data.putExtra(AUDIO_TIME, audioTime);
        setResult(RESULT_OK, data);
        finish();
    }
}
