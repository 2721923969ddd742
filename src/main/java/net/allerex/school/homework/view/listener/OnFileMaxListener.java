/*
 * Callback reporting that the video or image limit was reached, with that limit.
 */
package net.allerex.school.homework.view.listener;

public interface OnFileMaxListener {

    void onMaxVideos(int maxVideos);

    void onMaxImgs(int maxImgs);
}
