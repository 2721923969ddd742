/*
 * Writes an edited Bitmap to destPath as a JPEG at quality 100 off the UI thread. It then copies
 * the source file's EXIF tags onto the new file, with orientation reset to normal. The task takes
 * ownership of the bitmap: it is recycled after the write attempt whatever the outcome, so callers
 * must not draw it afterwards.
 */
package me.alnerix.imaging.utils;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IMGSaveTask extends AsyncTask<Void, Void, String> {

    private final String srcPath;
    private final Bitmap editedBitmap;
    private final String destPath;
    private final OnTaskCallback<String> onSaveCallback;

    public IMGSaveTask(String srcPath, String destPath, Bitmap editedBitmap,
                       OnTaskCallback<String> onSaveCallback) {
        this.srcPath = srcPath;
        this.destPath = destPath;
        this.editedBitmap = editedBitmap;
        this.onSaveCallback = onSaveCallback;
    }

    @Override
    protected void onPreExecute() {
        if (onSaveCallback != null) {
            onSaveCallback.onBegin();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        ExifInterface srcExif = null;
        try {
            srcExif = ExifInterfaceCompat.newInstance(srcPath);
            // setAttribute changes only the in-memory tags, so the source file keeps its
            // orientation. Only the copy carries the normal value, so viewers do not apply the
            // source's rotation to the saved pixels.
            srcExif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(destPath);
            editedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null return, so the bitmap is never left
            // alive after the task.
            if (editedBitmap != null && !editedBitmap.isRecycled()) editedBitmap.recycle();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Skipped when the source EXIF could not be read, so the new file gets no copied tags.
        if (srcExif != null) {
            try {
                ExifInterfaceCompat.copyExif(srcExif, ExifInterfaceCompat.newInstance(destPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // destPath is returned even when the EXIF copy failed; null means the file could not be opened.
        return destPath;
    }
    @Override
    protected void onPostExecute(String destPath) {
        if (onSaveCallback != null) {
            // Receives destPath, or null when the destination could not be opened. A cancelled
            // task never reaches this.
            onSaveCallback.onEnd(destPath);
        }
    }

}
