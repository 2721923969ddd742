/*
 * Opens the app's single ObjectBox store through the generated MyObjectBox builder, using the
 * application context. The store is created lazily behind double-checked locking, and every
 * BoxService takes its store from here.
 */
package net.allerex.school.compoent_basic.data.db;

import io.objectbox.BoxStore;

import net.allerex.school.compoent_basic.data.db.entity.MyObjectBox;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.Utils;

/**
 * Description: Box数据库管理工具
 */
public class BoxUtils {
    private BoxStore boxStore;
    private final String TAG = BoxUtils.class.getSimpleName();
    private volatile static BoxUtils instance = null;

    public static BoxUtils getInstance() {
        if (instance == null) {
            synchronized (BoxUtils.class) {
                if (instance == null) {
                    instance = new BoxUtils();
                }
            }
        }
        return instance;
    }

    private BoxUtils() {
        // Runs once, inside the first getInstance() call, so that call opens the database on the
        // calling thread.
        boxStore = MyObjectBox.builder().androidContext(Utils.getApp()).build();

        AppLog.d(TAG, "Using ObjectBox " + BoxStore.getVersion() + " (" +
                BoxStore.getVersionNative() + ")");
    }

    public BoxStore getBoxStore() {
        return boxStore;
    }
}
