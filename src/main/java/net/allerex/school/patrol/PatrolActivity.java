/*
 * Patrol screen: loads the WorkBeachEntity URL in an X5WebView and offers two ways to record a
 * checkpoint, a QR scanner behind a camera-permission check and an NFC screen. When the screen is
 * launched from a push, the push map's push_back_home flag decides whether leaving it also calls
 * ComponentApp's to_login_action. The toolbar back arrow and the hardware back key share that exit
 * path.
 */
package net.allerex.school.patrol;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.billy.cc.core.component.CC;

import io.reactivex.functions.Consumer;

import java.util.Map;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.rxpermission.RxPermissions;
import net.allerex.school.compoent_basic.tbs.X5WebView;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;

public class PatrolActivity extends BaseActivity implements View.OnClickListener {
    private X5WebView x5WebView;
    private WorkBeachEntity workBeachEntity;
    private BasicToolBar mToolbar;
    private Button mQRCodeBtn;
    private Button mNfcBtn;
    /**
     * Set only from push data, so it stays false for normal launches and leaving the screen just
     * finishes it.
     */
    private boolean backHome;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrol_activity);
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        // Unchecked cast of the CC parameter map that ComponentPatrol stores here for the
        // push_flag action.
        Map<String,Object> pushData = (Map<String, Object>) getIntent().getSerializableExtra("push_data_flag");
        if(pushData != null){
            // Push data must contain a Boolean under push_back_home, because unboxing a missing
            // value throws NullPointerException.
            backHome = (Boolean) pushData.get("push_back_home");
        }
        init();
    }

    /**
     * Called from onCreate after workBeachEntity is read, since the title and URL come from it.
     */
    private void init(){
        mToolbar = findViewById(R.id.patrol_toolbar);
        mToolbar.setTitle(workBeachEntity.getName());
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(),null);
        x5WebView = (X5WebView)findViewById(R.id.patrol_webview);
        mQRCodeBtn = (Button)findViewById(R.id.patrol_btn_qrCode);
        mNfcBtn = (Button)findViewById(R.id.patrol_btn_nfc);
        mQRCodeBtn.setOnClickListener(this);
        mNfcBtn.setOnClickListener(this);
        x5WebView.loadUrl(workBeachEntity.getUrl());
        mToolbar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                if(backHome){
                    CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
                }
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onMiddClick(View v) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.patrol_btn_qrCode) {
            //检查相机权限
            RxPermissions rxPermissions = new RxPermissions(mActivity);
            // The request emits the grant result: only a granted camera opens
            // PatrolCaptureActivity, and otherwise a toast reports the missing permission.
            rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    if (aBoolean) {
                        Intent intent = new Intent(PatrolActivity.this, PatrolCaptureActivity.class);
                        startActivity(intent);
                    } else {
                        AppToast.showToast(getString(R.string.basic_no_permission));
                    }
                }
            });
        } else if (v.getId() == R.id.patrol_btn_nfc) {
            // No permission check comes before the NFC screen.
            Intent intent = new Intent(this, PatrolNfcActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that it follows the same path as the toolbar arrow, including
        // the to_login_action call for push launches.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(backHome){
                CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
