/*
 * Checks the server for a newer build and installs it. checkVersion compares the offered
 * versionCode with the installed one and calls back hasUpdate or noUpdate. downloadApk then queues
 * the APK with DownloadManager and, through a receiver registered for that one download id, opens
 * the package installer when it completes. The shared instance holds only the application context
 * and a Network, so it can outlive any screen.
 */
package net.allerex.school.compoent_basic.update;

/*
 * Server endpoint (served by the stand-in server):
 *   GET common/app/version/android
 *   -> {"code":0,"message":"","data":{"versionCode":2,"versionName":"1.1","content":"...","url":"http://.../school.apk"}}
 * data is null (or versionCode not above the installed one) when there is nothing newer.
 */

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import io.reactivex.Observable;
import retrofit2.http.GET;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.DeviceUtils;
import net.allerex.school.compoent_basic.view.AppToast;

/**
 * Asks the server for a newer app version and downloads its APK with the system's download
 * manager, offering to install it when the download is done.
 */
public class Updater {
    private static final String TAG = "Updater";
    /**
     * Created on the first getInstance call; later Context arguments are ignored.
     */
    private static Updater instance;
    private final Context context;
    private final Network network = new Network();

    interface UpdateApi {
        @GET("common/app/version/android")
        Observable<UpdateResponse> getVersion();
    }

    static class UpdateResponse extends BaseBean {
        UpdateEntity data;
    }

    private Updater(Context context) {
        // The application context, because the download receiver and the install intent can
        // outlive the screen that started them.
        this.context = context.getApplicationContext();
    }

    public static Updater getInstance(Context context) {
        if (instance == null) {
            instance = new Updater(context);
        }
        return instance;
    }

    /** An error answers nothing, so the caller asks again next time. */
    public void checkVersion(final UpdateCallback callback) {
        network.request(RetrofitUtil.getRetrofit().create(UpdateApi.class).getVersion(), TAG,
                new ResultCallback<UpdateResponse>() {
                    @Override
                    public void onSuccess(UpdateResponse response) {
                        // A non-success code calls neither callback method.
                        if (response.getCode() != Code.SUCCESS) {
                            AppLog.e(TAG, response.getMessage());
                        } else if (response.data != null && response.data.versionCode > DeviceUtils.getVersionCode()) {
                            callback.hasUpdate(response.data);
                        } else {
                            callback.noUpdate();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        AppLog.e(TAG, msg);
                    }
                });
    }

    public void downloadApk(UpdateEntity entity) {
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The file name comes from the version code, e.g. versionCode 3 gives school-3.apk in the
        // app's external Downloads directory, so different versions get different files; the
        // notification stays after completion.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(entity.url))
                .setTitle(context.getString(R.string.basic_update_title, entity.versionName))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "school-" + entity.versionCode + ".apk");
        // This id identifies the download in the completion broadcast.
        final long id = manager.enqueue(request);
        AppToast.showToast(R.string.basic_update_downloading);
        // The completion broadcast is sent for every DownloadManager download, so the receiver
        // filters by id.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) return;
                // Unregisters itself once its own download completes, so it does not stay
                // registered for later downloads.
                c.unregisterReceiver(this);
                Uri apk = manager.getUriForDownloadedFile(id);
                // Null when the download did not succeed, in which case nothing is installed.
                if (apk == null) return;
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(apk, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                c.startActivity(install);
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
