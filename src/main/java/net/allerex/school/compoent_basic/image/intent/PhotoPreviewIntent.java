package net.allerex.school.compoent_basic.image.intent;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import net.allerex.school.compoent_basic.image.PhotoPreviewActivity;

/**
 * Opens the full-screen preview of pictures (paths or URLs) at a given one.
 */
public class PhotoPreviewIntent extends Intent {

    public PhotoPreviewIntent(Context context) {
        super(context, PhotoPreviewActivity.class);
    }

    public void setCurrentItem(int item) {
        putExtra(PhotoPreviewActivity.EXTRA_CURRENT_ITEM, item);
    }

    public void setPhotoPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPreviewActivity.EXTRA_PHOTOS, paths);
    }

    /** Shows a delete icon; the pictures left are returned under "select_result". */
    public void isShowDelIcon(boolean show) {
        putExtra(PhotoPreviewActivity.EXTRA_SHOW_DEL, show);
    }
}
