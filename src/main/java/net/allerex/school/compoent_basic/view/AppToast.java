/*
 * Shows short toasts through the application context from Utils. A call made off the main thread
 * is posted to a handler on the main looper, where the same method runs again and takes the direct
 * branch.
 */
package net.allerex.school.compoent_basic.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import net.allerex.school.compoent_basic.utils.Utils;

/**
 * Short toasts on the application context; callable from any thread.
 */
public class AppToast {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showToast(msg);
                }
            });
        }
    }

    /**
     * Resolves the string on the calling thread before any hand-off to the main thread.
     */
    public static void showToast(int resId) {
        showToast(Utils.getApp().getString(resId));
    }
}
