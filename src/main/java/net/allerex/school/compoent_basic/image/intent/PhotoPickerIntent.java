package net.allerex.school.compoent_basic.image.intent;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import net.allerex.school.compoent_basic.image.PhotoPickerActivity;
import net.allerex.school.compoent_basic.image.SelectModel;

/**
 * Opens the photo picker; it answers RESULT_OK with the chosen paths under "select_result".
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODE, model);
    }

    public void setShowCarema(boolean show) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, show);
    }

    public void setMaxTotal(int total) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_COUNT, total);
    }

    /** Paths already chosen: shown checked, counted against the maximum. */
    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_DEFAULT_SELECTED_LIST, paths);
    }
}
