/*
 * Settings screen that stores two switches in shared preferences, shows cache size and app
 * version, checks for updates, clears caches and logs out. Switch changes are written at once
 * under set_wifi_model and set_notice_model, and both are read with false as the default. Cache
 * clearing runs on a worker thread that sends a handler one message before deleting and one after,
 * and the handler does all the view work. Logout and cache clearing each go through a confirmation
 * dialog whose OK action does the work.
 */
package net.allerex.school.component_user.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;

import com.bumptech.glide.Glide;

import java.io.File;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.common.BasicHandler;
import net.allerex.school.compoent_basic.constant.AppConstants;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.rong.RongIMUtils;
import net.allerex.school.compoent_basic.rong.switchbutton.BasicSwitchButton;
import net.allerex.school.compoent_basic.update.UpdateCallback;
import net.allerex.school.compoent_basic.update.UpdateDialog;
import net.allerex.school.compoent_basic.update.UpdateEntity;
import net.allerex.school.compoent_basic.update.Updater;
import net.allerex.school.compoent_basic.utils.DeviceUtils;
import net.allerex.school.compoent_basic.utils.FileUtils;
import net.allerex.school.compoent_basic.utils.SDCardUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.R2;
import net.allerex.school.component_user.module.login.LoginActivity;

/**
 * description：设置界面
 */

public class SettingActivity extends BaseActivity {

    @BindView(R2.id.setting_toolbar)
    BasicToolBar mToolbar;//画面标题栏

    @BindView(R2.id.setting_wifi_toggle)
    BasicSwitchButton mWifiSb; //仅在WiFi情况下播放视频

    @BindView(R2.id.setting_notice_toggle)
    BasicSwitchButton mNoticeSb; //消息通知

    @BindView(R2.id.setting_cache_size)
    TextView mCacheSizeTxt; //缓存大小

    @BindView(R2.id.setting_version)
    TextView versionTxt;  //版本号

    private String cachePath;
    /**
     * Created with the activity so the cache worker has a handler to post its start and finish
     * messages to.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_person_setting_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        init();
    }

    private void init() {
        mToolbar.setTitle(R.string.user_setting_title);

        // Both keys default to false when never stored. The casts expect booleans, which is what
        // the toggle handlers write.
        boolean isCheckWifi = (boolean) AppSharPre.get(this, "set_wifi_model", false); //wifi
        boolean isCheckNotice = (boolean) AppSharPre.get(this, "set_notice_model", false); //notice

        mWifiSb.setChecked(isCheckWifi);
        mNoticeSb.setChecked(isCheckNotice);

        versionTxt.setText("V" + DeviceUtils.getVersionName());

        // Glide's photo cache directory; the clear action deletes from this path, and
        // showCacheSize builds its size lookup from it.
        cachePath = Glide.getPhotoCacheDir(this).getAbsolutePath();
        showCacheSize();
    }

    @OnCheckedChanged(R2.id.setting_wifi_toggle)
    public void onCheckWifi(CompoundButton v, boolean isChecked) {
        AppSharPre.put(this, "set_wifi_model", isChecked);
    }

    @OnCheckedChanged(R2.id.setting_notice_toggle)
    public void onCheckNotice(CompoundButton v, boolean isChecked) {
        AppSharPre.put(this, "set_notice_model", isChecked);
    }

    @OnClick(R2.id.setting_check_version)
    public void checkVersion() {
        // noUpdate only shows a toast. hasUpdate opens a dialog whose confirm action starts the
        // APK download for that update entity.
        Updater.getInstance(this).checkVersion(new UpdateCallback() {

            @Override
            public void noUpdate() {
                net.allerex.school.compoent_basic.view.AppToast.showToast("当前已经是最新版本！");

            }

            @Override
            public void hasUpdate(final UpdateEntity updateEntity) {
                //提示升级
                new UpdateDialog(SettingActivity.this, new UpdateDialog.PushDialogListener() {
                    @Override
                    public void action() {
                        Updater.getInstance(SettingActivity.this).downloadApk(updateEntity);
                    }
                }).showPushDialog(updateEntity);
            }
        });
    }

    @OnClick(R2.id.setting_exit_login)
    public void logout(View view) {
        tipsDialog(getString(R.string.user_setting_exit_tips), new ExitControl());
    }

    @OnClick(R2.id.setting_clear_cache_view)
    public void onClearCache(View view) {
        tipsDialog(getString(R.string.user_setting_clear_cache_tips), new BaseDialogControl() {

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }

            @Override
            public boolean isShowOkBtn() {
                return true;
            }

            @Override
            public void okBtnAction() {
                super.okBtnAction();
                // Deletion runs off the main thread; the dialog's OK handler only starts the
                // worker.
                new Thread(new ClearCachThread()).start();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    class MyHandler extends BasicHandler<SettingActivity> {

        public MyHandler(SettingActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(SettingActivity activity, Message msg) {
            super.handleMessage(activity, msg);
            // Message 4 shows the progress dialog. Message 5 resets and hides the size text, shows
            // a toast and closes the dialog. Other codes are ignored.
            switch (msg.what) {
                case 4: //开始清理
                    tipsProgressDialog(getString(R.string.user_setting_clear_progress_dialog_cleaning));
                    break;
                case 5: //清理完成
                    mCacheSizeTxt.setText("0");
                    mCacheSizeTxt.setVisibility(View.GONE);
                    net.allerex.school.compoent_basic.view.AppToast.showToast(R.string.user_setting_clear_progress_dialog_toast);
                    dismissDialog();
                    break;
            }
        }
    }

    /**
     * 计算缓存大小
     */
    private void showCacheSize() {
        // The total is the Glide cache plus the temp folder, and a missing directory counts as
        // zero. The text is hidden when the formatted total is exactly the string "0".
        long diskCache = 0L;
        File cacheFile = SDCardUtils.getDiskCacheDir(this, cachePath);
        File picFile = new File(AppConstants.TEMP_FILE);

        long picSize = 0L;
        if (picFile.exists()) {
            picSize = FileUtils.getFileDirSize(picFile);
        }

        if (cacheFile.exists()) {
            diskCache = FileUtils.getFileDirSize(cacheFile);
        }

        String totalSize = FileUtils.byte2FitMemorySize(picSize + diskCache);
        if (totalSize.equals("0")) {
            mCacheSizeTxt.setVisibility(View.GONE);
        }
        mCacheSizeTxt.setText(totalSize);
    }

    class ClearCachThread implements Runnable {
        @Override
        public void run() {
            // Sends 4 before and 5 after the deletes, so the progress dialog stays up for both
            // deletes and the size text is reset only after both folders are processed.
            mHandler.sendEmptyMessage(4);
            FileUtils.delAllFile(cachePath);
            FileUtils.delAllFile(AppConstants.TEMP_FILE);
            mHandler.sendEmptyMessage(5);
        }
    }

    class ExitControl extends BaseDialogControl {
        @Override
        public boolean isShowCancelBtn() {
            return true;
        }

        @Override
        public boolean isShowOkBtn() {
            return true;
        }

        @Override
        public void okBtnAction() {
            // Sign-out from both chat services and clearing of the saved login flag and password
            // all happen before LoginActivity is started.
            super.okBtnAction();
            //退出jmessage
            JMessageClient.logout();
            //断开融云连接
            RongIMUtils.getInstance(SettingActivity.this).disconnect();
            //退出登录
            AppSharPre.put(SettingActivity.this, "user_isLogin", false);
            //清除保存的密码
            AppSharPre.put(SettingActivity.this, "user_password", "");
            //刷新用户信息数据缓存
            refreshData();
            //先清除之前的activity
            Utils.eixtApp();

            // Started after the earlier activities are cleared; finishing this one keeps Back from
            // returning to settings.
            Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
            startActivity(intent);
            SettingActivity.this.finish();
        }
    }
}
