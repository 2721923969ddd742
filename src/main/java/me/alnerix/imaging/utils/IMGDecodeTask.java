/*
 * Loads an image file into a Bitmap off the UI thread, scales it down toward the given bounds and
 * turns it upright using its EXIF orientation. The callback gets onBegin on the UI thread before
 * the work and onEnd with the result, possibly null, afterwards. A cancelled task recycles its
 * result instead of calling onEnd.
 */
package me.alnerix.imaging.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

/**
 * description:绘画编辑异步加载
 */

public class IMGDecodeTask extends AsyncTask<Void, Void, Bitmap> {

    private String path;
    private int outWidth;
    private int outHeight;
    private OnTaskCallback<Bitmap> onTaskCallback;

    public IMGDecodeTask(String path, int outWidth, int outHeight,
                         OnTaskCallback<Bitmap> onTaskCallback) {
        this.path = path;
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        this.onTaskCallback = onTaskCallback;
    }

    @Override
    protected void onPreExecute() {
        if (onTaskCallback != null) {
            onTaskCallback.onBegin();
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;

        BitmapFactory.decodeFile(path, options);
        int targetsize = Math.max(outWidth, outHeight);
        // Example: a 4000x3000 file with bounds 1080x1920 gives targetsize 1920 and inSampleSize
        // max(2, 1) = 2. For images just over a bound, the integer division can yield 0, which
        // BitmapFactory treats as 1. Both bounds must not be zero together, or the division has a
        // zero divisor.
        if (options.outWidth > outWidth || options.outHeight > outHeight) {
            options.inSampleSize = Math.max(options.outWidth / targetsize, options.outHeight / targetsize);
        }
        options.inJustDecodeBounds = false;

        int orientation = ExifInterfaceCompat.getExifOrientation(path);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        // A decode failure yields null, which goes straight to onEnd unrotated.
        if (orientation == 0 || bitmap == null) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(orientation);

        Bitmap bitmapOrien = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The unrotated bitmap is recycled because only the rotated copy is returned.
        bitmap.recycle();
        return bitmapOrien;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (onTaskCallback != null) {
            onTaskCallback.onEnd(bitmap);
        }
    }

    @Override
    protected void onCancelled(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
