package net.allerex.school.compoent_basic.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that holds its owner weakly, so a pending message does not keep a closed
 * screen alive. Subclasses override handleMessage(owner, msg); messages that arrive after the
 * owner is gone are dropped.
 */
public class BasicHandler<T> extends Handler {
    private final WeakReference<T> reference;

    public BasicHandler(T t) {
        super(Looper.getMainLooper());
        reference = new WeakReference<>(t);
    }

    @Override
    public final void handleMessage(Message msg) {
        T t = reference.get();
        if (t != null) {
            handleMessage(t, msg);
        }
    }

    public void handleMessage(T t, Message msg) {
    }
}
