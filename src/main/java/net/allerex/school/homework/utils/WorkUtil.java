package net.allerex.school.homework.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.constant.AppConstants;
import net.allerex.school.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.school.compoent_basic.utils.ImageUtil;
import net.allerex.school.homework.bean.WorkFileBean;

public class WorkUtil {
    /**
     * Opens the shared photo preview at index with the delete icon hidden, so the preview is
     * view-only.
     */
    public static Intent getPhotoPreviewIntent(Context context,int index, ArrayList<String> photoPaths) {
        PhotoPreviewIntent photoPreviewIntent = new PhotoPreviewIntent(context);
        photoPreviewIntent.setCurrentItem(index);
        photoPreviewIntent.isShowDelIcon(false);
        photoPreviewIntent.setPhotoPaths(photoPaths);
        return photoPreviewIntent;
    }

    /**
     * The uploaded clips as the server takes them: "url,duration|url,duration" ("" for none).
     */
    public static String getUrlForAudio(List<WorkFileBean> files) {
        StringBuilder sb = new StringBuilder();
        for (WorkFileBean file : files) {
            if (file.getUrl() == null || file.getUrl().isEmpty()) continue;
            if (sb.length() > 0) sb.append('|');
            sb.append(file.getUrl()).append(',').append(file.getDuration());
        }
        return sb.toString();
    }

    /**
     * The uploaded files' urls joined by commas ("" for none); files not uploaded yet are left out.
     */
    public static String getUrl(List<WorkFileBean> files) {
        StringBuilder sb = new StringBuilder();
        for (WorkFileBean file : files) {
            if (file.getUrl() == null || file.getUrl().isEmpty()) continue;
            if (sb.length() > 0) sb.append(',');
            sb.append(file.getUrl());
        }
        return sb.toString();
    }

    /**
     * The picked paths that name a file (the picker may hand back none, or stale entries).
     */
    public static List<String> pastLeep(List<String> paths) {
        List<String> list = new ArrayList<>();
        if (paths == null) return list;
        for (String path : paths) {
            if (path != null && new File(path).isFile()) list.add(path);
        }
        return list;
    }

    /**
     * Copies each picture as a JPEG of at most maxSize KB (scaled down to 1280 px on its longest
     * side, the quality lowered until it fits) beside the work's temp file; returns the copies'
     * paths, or the original where it can't be decoded. Runs on the caller's (worker) thread.
     */
    public static List<String> imagecompress(List<String> paths, int maxSize) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            Bitmap bitmap = ImageUtil.decodeFile(new File(path));
            if (bitmap == null) {
                list.add(path);
                continue;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            while (bytes.size() > maxSize * 1024 && quality > 10) {
                quality -= 10;
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            }
            bitmap.recycle();
            File out = new File(AppConstants.WORK_TEMP_FILE + System.currentTimeMillis() + "_" + i + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bytes.writeTo(fos);
                list.add(out.getAbsolutePath());
            } catch (IOException e) {
                list.add(path);
            }
        }
        return list;
    }
}
