package net.allerex.school.compoent_basic.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.SDCardUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file into a folder in the background. With showPro (the default) an activity
 * shows the progress; the listener hears the result on the main thread.
 */
public class FileHelper {
    private static final String TAG = "FileHelper";
    /**
     * A single client is shared by every FileHelper, so connections and threads are reused across
     * downloads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * OkHttp calls back on its own thread; this handler brings the result back to the main thread,
     * where listeners touch the UI.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean showPro = true;
    private OnDownloadListener onDownloadListener;

    public interface OnDownloadListener {
        void onSuccess(String filePath);

        void onFail();
    }

    /**
     * The app's storage root on this phone: its external files folder when storage is mounted,
     * else its internal files folder.
     */
    public static String getPhoneRootPath(Context context) {
        File dir = null;
        // getExternalFilesDir returns null when shared storage is not available, so the null check
        // below still falls back to internal storage.
        if (SDCardUtils.isSDCardEnableByEnvironment()) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getPath();
    }

    public void setShowPro(boolean showPro) {
        this.showPro = showPro;
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    /**
     * Saves url as dirPath/fileName; a partly written file is removed when the download fails.
     */
    public void toDownloadFile(Context context, String url, String fileName, String dirPath) {
        // A ProgressDialog needs an Activity to show in; with any other context, or with showPro
        // false, dialog stays null and every dialog step below is skipped.
        final ProgressDialog dialog = showPro && context instanceof Activity ? new ProgressDialog(context) : null;
        if (dialog != null) {
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMax(100);
            dialog.show();
        }
        final File file = new File(dirPath, fileName);
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLog.e(TAG, "download failed: " + e.getMessage());
                finish(dialog, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx answer becomes an IOException, so it takes the same
                    // delete-and-fail path as a broken stream.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Creates dirPath if it is missing; without it FileOutputStream would throw
                    // FileNotFoundException, which is an IOException.
                    file.getParentFile().mkdirs();
                    // contentLength is -1 when the server sends no length, and the total > 0 check
                    // then leaves the bar unmoved. Example: total 20000 and done 8192 give
                    // 8192*100/20000 = 40; the product is computed in long, so it cannot overflow
                    // int.
                    long total = response.body().contentLength();
                    long done = 0;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (dialog != null && total > 0) {
                                dialog.setProgress((int) (done * 100 / total));
                            }
                        }
                    }
                    finish(dialog, file.getPath());
                } catch (IOException e) {
                    AppLog.e(TAG, "download failed: " + e.getMessage());
                    // Removes the partly written file, so a failed download leaves no truncated
                    // copy behind.
                    file.delete();
                    finish(dialog, null);
                } finally {
                    // Runs on every path, so the response and its connection are released whether
                    // the write succeeded or threw.
                    response.close();
                }
            }
        });
    }

    /**
     * A null filePath means failure; a non-null one is the saved file reported to onSuccess.
     */
    private void finish(final ProgressDialog dialog, final String filePath) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (onDownloadListener != null) {
                    if (filePath != null) {
                        onDownloadListener.onSuccess(filePath);
                    } else {
                        onDownloadListener.onFail();
                    }
                }
            }
        });
    }
}
