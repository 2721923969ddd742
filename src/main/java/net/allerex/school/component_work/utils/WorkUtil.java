package net.allerex.school.component_work.utils;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import net.allerex.school.compoent_basic.image.intent.PhotoPreviewIntent;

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
}
