package net.allerex.school.compoent_basic.image;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import net.allerex.school.compoent_basic.R;

/**
 * An ImageView that loads its picture with Glide. The radius rounds the corners in pixels;
 * 100 or more crops to a circle (avatars). Until the picture arrives, or when it fails, the
 * default picture shows (setDefaultImg changes it).
 */
public class BasicImageView extends AppCompatImageView {
    private int defaultImg = R.drawable.basic_user_default_icon;

    public BasicImageView(Context context) {
        super(context);
    }

    public BasicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImg(int resId) {
        defaultImg = resId;
        setImageResource(resId);
    }

    public void setUrl(String url, int radius) {
        load(url, radius, false);
    }

    /** Always fetches the picture again (a changed avatar under the same URL). */
    public void setUrlNotCache(String url, int radius) {
        load(url, radius, true);
    }

    public void setLocalImg(String path) {
        Glide.with(getContext()).load(new File(path))
                .apply(new RequestOptions().placeholder(defaultImg).error(defaultImg)).into(this);
    }

    private void load(String url, int radius, boolean noCache) {
        RequestOptions options = new RequestOptions().placeholder(defaultImg).error(defaultImg);
        if (radius >= 100) {
            options = options.transform(new CircleCrop());
        } else if (radius > 0) {
            options = options.transform(new RoundedCorners(radius));
        }
        if (noCache) {
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        Glide.with(getContext()).load(url).apply(options).into(this);
    }
}
