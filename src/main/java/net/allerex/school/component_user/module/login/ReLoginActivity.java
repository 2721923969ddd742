/*
 * Shows a full-screen notice with the relogin title, the tip text and one OK button. OK calls
 * Utils.eixtApp, blanks the values stored under rong_cloud_token and jiguang_device_id, opens
 * LoginActivity and closes this screen. Back calls Utils.eixtApp and closes without opening login.
 * Touches that land outside the window are consumed, so they never reach the default Activity
 * handling.
 */
package net.allerex.school.component_user.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.component_user.R;

public class ReLoginActivity extends Activity {

    private TextView mTips;
    private TextView mTitle;
    private Button mOkBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; calling it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.user_relogin_tips_activity);

        init();
    }

    private void init() {
        mTitle = (TextView) findViewById(R.id.tips_title);
        mTips = (TextView) findViewById(R.id.schedule_text_tips);
        mTitle.setText(R.string.user_relogin_title);
        mTips.setText(R.string.user_relogin_tips);
        mOkBtn = (Button) findViewById(R.id.tips_ok);
        mOkBtn.setOnClickListener(onclickListener);
    }

    View.OnClickListener onclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utils.eixtApp();
            // Both keys are overwritten with empty strings rather than removed.
            AppSharPre.put(ReLoginActivity.this,"rong_cloud_token","");
            AppSharPre.put(ReLoginActivity.this,"jiguang_device_id","");
            // No NEW_TASK flag is needed, because the intent starts from an Activity.
            Intent intent = new Intent(ReLoginActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial ACTION_DOWN is checked; later events of the gesture go to the default
        // handler.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //点击位置在本Activity之外时消费该事件
            if (isOutOfBounds(this, event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back handling, so Back never simply dismisses the
        // notice without also calling Utils.eixtApp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Utils.eixtApp();
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // The window touch slop widens the bounds on every side. With a slop of 16 and a
        // 600-pixel-wide decor view, x = 610 counts as inside and x = 620 as outside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计页面
        MobclickAgent.onPageStart("ReLoginActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计页面
        MobclickAgent.onPageEnd("ReLoginActivity");
        MobclickAgent.onPause(this);
    }
}
