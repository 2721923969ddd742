/*
 * Callback with no arguments that signals something has completed.
 */
package net.allerex.school.homework.view.listener;

public interface OnCompletionListener {
    void onCompletion();
}
