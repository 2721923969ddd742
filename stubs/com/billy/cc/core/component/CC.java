// Stand-in for the CC component framework (com.billy.cc), which can't be had here, with its
// registry and dispatcher kept in memory. Its build plugin, which registered the components, is
// replaced by META-INF/services/com.billy.cc.core.component.IComponent (one class name a line),
// read with java.util.ServiceLoader.
package com.billy.cc.core.component;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One call of an action of a component, found by its name. The component runs on the caller's
 * thread. When its onCall returns true the result comes later through {@link #sendCCResult}: a
 * synchronous {@link #call()} waits for it (on the main thread at most
 * {@link #MAIN_THREAD_TIMEOUT_MS}, since the result may need that thread), an asynchronous call
 * hands it to its callback on the main thread.
 */
public class CC {
    static final long MAIN_THREAD_TIMEOUT_MS = 1000;
    private static final String TAG = "CC";
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final Map<String, CC> PENDING = new ConcurrentHashMap<>();
    private static Map<String, IComponent> components;

    private final String componentName;
    private final String actionName;
    private final Map<String, Object> params;
    private final String callId;
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile CCResult result;
    private IComponentCallback callback;

    private CC(Builder builder) {
        componentName = builder.componentName;
        actionName = builder.actionName;
        params = new HashMap<>(builder.params);
        callId = componentName + ":" + NEXT_ID.incrementAndGet();
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    /** Hands the result of a call whose component returned true (or is still in onCall) to its caller. */
    public static void sendCCResult(String callId, CCResult result) {
        CC cc = callId == null ? null : PENDING.get(callId);
        if (cc != null) {
            cc.finish(result);
        }
    }

    public Context getContext() {
        return ActivityThread.currentApplication();
    }

    public String getActionName() {
        return actionName;
    }

    public String getCallId() {
        return callId;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Object getParamItem(String key) {
        return params.get(key);
    }

    public CCResult call() {
        if (dispatch()) {
            boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
            try {
                if (mainThread) {
                    done.await(MAIN_THREAD_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                } else {
                    done.await();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            finish(CCResult.error(CCResult.CODE_ERROR_TIMEOUT));
        }
        return result;
    }

    public void callAsyncCallbackOnMainThread(IComponentCallback callback) {
        this.callback = callback;
        dispatch();
    }

    /** Runs the component; returns true when its result is still to come. */
    private boolean dispatch() {
        IComponent component = findComponent(componentName);
        if (component == null) {
            finish(CCResult.error(CCResult.CODE_ERROR_NO_COMPONENT_FOUND));
            return false;
        }
        PENDING.put(callId, this);
        boolean later;
        try {
            later = component.onCall(this);
        } catch (RuntimeException e) {
            Log.e(TAG, callId + " " + actionName + " failed", e);
            finish(CCResult.error(CCResult.CODE_ERROR_EXCEPTION));
            return false;
        }
        if (!later) {
            finish(CCResult.error(CCResult.CODE_ERROR_NO_RESULT));
        }
        return result == null;
    }

    /** Keeps the first result only; later ones for the same call are dropped. */
    private void finish(CCResult ccResult) {
        synchronized (this) {
            if (result != null) {
                return;
            }
            result = ccResult;
        }
        PENDING.remove(callId);
        done.countDown();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(this, ccResult));
        }
    }

    private static synchronized IComponent findComponent(String name) {
        if (components == null) {
            components = new HashMap<>();
            for (IComponent component : ServiceLoader.load(IComponent.class, IComponent.class.getClassLoader())) {
                components.put(component.getName(), component);
            }
        }
        return components.get(name);
    }

    public static class Builder {
        private final String componentName;
        private final Map<String, Object> params = new HashMap<>();
        private String actionName;

        private Builder(String componentName) {
            this.componentName = componentName;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public CC build() {
            return new CC(this);
        }
    }
}
