package net.allerex.school.compoent_basic.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Loading, scaling, cropping and saving pictures.
 */
public class ImageUtil {
    /**
     * The longest side a decoded picture keeps, in pixels.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * Request code of the crop screen started by startPhotoZoom.
     */
    public static final int REQUEST_CROP = 10003;

    /**
     * Decodes the picture scaled down by a power of two until its longest side is at most 1280
     * pixels; null when the file is no picture.
     */
    public static Bitmap decodeFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /**
     * Writes the picture as a JPEG beside the original (name_compress.jpg) at quality 80 and
     * returns it; the original is returned when it cannot be decoded or written.
     */
    public static File compressBitmap(File file) {
        Bitmap bitmap = decodeFile(file);
        if (bitmap == null) {
            return file;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(file.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_compress.jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out;
        } catch (IOException e) {
            return file;
        }
    }

    /**
     * Saves the bitmap as a JPEG at path; returns the path, or null when it cannot be written.
     */
    public static String savePic(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            return path;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Opens the system crop screen on the picture at path, square-cropping to width x height
     * into output; the result comes back under REQUEST_CROP.
     */
    public static void startPhotoZoom(Activity activity, String path, Uri output, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * First frame of a local or remote video, scaled to width x height; null when it cannot be
     * read. kind is kept for callers that pass MediaStore's thumbnail kind.
     */
    public static Bitmap getVideoThumbnail(String url, int width, int height, int kind) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            if (StringUtils.isHttpUrl(url)) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            bitmap = null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
