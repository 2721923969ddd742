package net.allerex.school.homework.view.listener;

import android.view.View;

/**
 * Callbacks for the content bar buttons. Each media action gets the tapped view; onBack gets no
 * argument.
 */
public interface OnContentbarListener {
    /**
     * onPhoto 照片
     *
     * @param view params
     */
    void onPhoto(View view);

    /**
     * onCamera 照相
     *
     * @param view params
     */
    void onCamera(View view);

    /**
     * onVideo 视频
     *
     * @param view params
     */
    void onVideo(View view);

    /**
     * onAudio 音频
     *
     * @param view params
     */
    void onAudio(View view);

    /**
     * onFile 附件
     *
     * @param view params
     */
    void onFile(View view);

    /**
     * onBack 返回
     */
    void onBack();
}
