/*
 * Callback pair that reports a switch into loading or back to the normal state.
 */
package net.allerex.school.homework.view.listener;

public interface OnContentStateListener {
    void onLoading();

    void onNormal();
}
