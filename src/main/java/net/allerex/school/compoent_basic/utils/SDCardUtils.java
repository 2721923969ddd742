package net.allerex.school.compoent_basic.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its cache files.
 */
public class SDCardUtils {

    public static boolean isSDCardEnableByEnvironment() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's cache folder, ending with a separator: the external one when storage is mounted,
     * else the internal one.
     */
    public static String getDiskCacheDir(Context context) {
        File dir = null;
        if (isSDCardEnableByEnvironment()) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath() + File.separator;
    }

    /**
     * A folder under the cache folder; a path that is already absolute is taken as it is.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File file = new File(uniqueName);
        if (file.isAbsolute()) {
            return file;
        }
        return new File(getDiskCacheDir(context) + uniqueName);
    }
}
