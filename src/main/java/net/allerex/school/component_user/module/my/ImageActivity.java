/*
 * Shows one image in an activity with a fixed toolbar title, loading it with Glide from the URL
 * passed as EXTRA_URL. With a null or empty URL no load starts and the image view keeps what the
 * layout gives it.
 */
package net.allerex.school.component_user.module.my;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;

public class ImageActivity extends BaseActivity {

    public static final String EXTRA_URL = "EXTRA_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_image_activity);
        String url = getIntent().getStringExtra(EXTRA_URL);
        ImageView imageView = (ImageView) findViewById(R.id.user_image_activity_iv);
        BasicToolBar toolBar = (BasicToolBar) findViewById(R.id.user_image_activity_toolBar);
        toolBar.setTitle("头像");
        if (url != null && !url.isEmpty()) {
            Glide.with(this).load(url).into(imageView);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: the only work this screen does is the image load in onCreate.
        return null;
    }
}
