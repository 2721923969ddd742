/*
 * Drives the photo picker the way a calling module configures it: multi-select, the camera cell
 * shown, at most three pictures, and one path already chosen. Tapping the first grid cell must
 * start TakePhotoActivity. A camera result carrying one new path is then fed back by hand. The
 * picker must finish with RESULT_OK and a list holding both paths.
 */
package net.allerex.school.compoent_basic.image;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.school.compoent_basic.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picker as the modules start it: a picture taken with the camera cell comes back, with the
 * pictures already chosen, under "select_result".
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    @Test
    public void cameraPictureReturnedUnderSelectResult() {
        Utils.init(RuntimeEnvironment.getApplication());
        PhotoPickerIntent intent = new PhotoPickerIntent(RuntimeEnvironment.getApplication());
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true);
        intent.setMaxTotal(3);
        // One path is chosen up front, so with a maximum of three there is still room for the
        // camera picture.
        intent.setSelectedPaths(new ArrayList<>(Arrays.asList("/sd/a.jpg")));
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();

        GridView grid = picker.findViewById(R.id.basic_picker_grid);
        // Position 0 is clicked with a null view and id 0; with the camera cell enabled, the
        // assertion below shows this is the cell that opens the camera.
        grid.performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(picker);
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(TakePhotoActivity.class.getName(), camera.getComponent().getClassName());

        // The camera result is shaped like picker output, with the new path under the same
        // "select_result" key.
        Intent taken = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList("/cache/b.jpg")));
        shadow.receiveResult(camera, Activity.RESULT_OK, taken);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The order is checked too: the earlier choice "/sd/a.jpg" comes first and the camera
        // picture "/cache/b.jpg" is appended after it.
        assertEquals(Arrays.asList("/sd/a.jpg", "/cache/b.jpg"),
                shadow.getResultIntent().getStringArrayListExtra("select_result"));
    }
}
