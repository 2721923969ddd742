package net.allerex.school;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.billy.cc.core.component.CC;

import java.io.File;

import net.allerex.school.ad.AdUtils;
import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;

/**
 * The launcher. It shows the welcome advert cached by AdUtils, if there is one, for a while, then
 * hands over to the user component's log-in (the log-in screen, or a silent log-in for a stored
 * account that goes on to the main screen) and closes when that has answered.
 */
public class WelcomeActivity extends BaseActivity {
    private static final long WELCOME_TIME = 1000;
    private static final long AD_TIME = 3000;
    private Runnable toLoginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        ImageView adView = findViewById(R.id.welcome_ad_img);
        File adImg = new File(AdUtils.AD_IMAGE_PATH, AdUtils.JJAD_IMG_NAME);
        long showTime = WELCOME_TIME;
        if (adImg.exists()) {
            adView.setImageBitmap(BitmapFactory.decodeFile(adImg.getPath()));
            adView.setVisibility(View.VISIBLE);
            showTime = AD_TIME;
        }
        toLoginTask = new Runnable() {
            @Override
            public void run() {
                // Asynchronous: a silent log-in answers only once the server has.
                CC.obtainBuilder("ComponentUser").setActionName("to_login_action").build()
                        .callAsyncCallbackOnMainThread((cc, result) -> finish());
            }
        };
        adView.postDelayed(toLoginTask, showTime);
    }

    @Override
    protected void onDestroy() {
        View adView = findViewById(R.id.welcome_ad_img);
        if (adView != null && toLoginTask != null) {
            adView.removeCallbacks(toLoginTask);
        }
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
