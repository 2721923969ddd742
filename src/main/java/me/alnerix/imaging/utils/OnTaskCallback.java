package me.alnerix.imaging.utils;

/**
 * Start and end of an editor task (decode, save); both are called on the main thread.
 */
public interface OnTaskCallback<T> {
    void onBegin();

    void onEnd(T result);
}
