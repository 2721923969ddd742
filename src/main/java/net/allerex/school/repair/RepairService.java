/*
 * Static helpers for the repair screens: right checks through RightService, a content URI to file
 * path lookup, and index searches over RadioGroup children. The three index searches return the
 * first child that matches, or -1 when none does, and cast every child to RadioButton. The right
 * checks read the current user's rights on each call and keep nothing.
 */
package net.allerex.school.repair;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.repair.data.entity.SimpleRepairEntity;

public class RepairService {

    /**
     * True when the user holds Common.GZBXNSZWXR.
     */
    public static boolean isServicePerson() {
        return RightService.getInstance().hasRight(RightConstants.Common.GZBXNSZWXR.toString());
    }

    /**
     * Reads the media DATA column of the first row; when the resolver returns no cursor, the path
     * part of the URI itself is returned.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String result;
        Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    /**
     * Returns the child index, not the view id: with the third button checked the result is 2, and
     * the first checked child wins if several are.
     */
    public static int getCheckedPosition(RadioGroup radioGroup) {
        int selectedPosition = -1;
        int count = radioGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            if (((RadioButton) radioGroup.getChildAt(i)).isChecked()) {
                selectedPosition = i;
                break;
            }
        }
        return selectedPosition;
    }

    /**
     * equals is called on the tag, so every child checked must carry a tag, and a match needs the
     * tag to equal the device id by equals, type included.
     */
    public static int findLastRepairKindPosition(RadioGroup radioGroup, SimpleRepairEntity repairEntity) {
        int selectedPosition = -1;
        int count = radioGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            if (((RadioButton) radioGroup.getChildAt(i)).getTag().equals(repairEntity.getDeviceId())) {
                selectedPosition = i;
                break;
            }
        }
        return selectedPosition;
    }

    /**
     * Same search as above, matching tags against the repair serviceman id to restore the previous
     * choice.
     */
    public static int findLastServiceManPosition(RadioGroup radioGroup, SimpleRepairEntity repairEntity) {
        int selectedPosition = -1;
        int count = radioGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            if (((RadioButton) radioGroup.getChildAt(i)).getTag().equals(repairEntity.getRepairServicemanId())) {
                selectedPosition = i;
                break;
            }
        }
        return selectedPosition;
    }

    /**
     * Checks Common.GZBXNCKSYBX, while isOldShowAll below checks Repair.GZCKSYBX.
     */
    public static boolean isShowAll() {
        return RightService.getInstance().hasRight(RightConstants.Common.GZBXNCKSYBX.toString());
    }

    public static boolean isOldShowAll() {
        return RightService.getInstance().hasRight(RightConstants.Repair.GZCKSYBX.toString());
    }

    /**
     * Returns the names of the held rights among twelve Repair constants, in the fixed order
     * checked below; a new list is built each call and is empty when none are held.
     */
    public static List<String> getOldRepairRight() {
        List<String> rightList = new ArrayList<>();
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZFB.toString())) {
            rightList.add(RightConstants.Repair.GZFB.toString());
        }
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZKS.toString())) {
            rightList.add(RightConstants.Repair.GZKS.toString());
        }
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZSP.toString())) {
            rightList.add(RightConstants.Repair.GZSP.toString());
        }
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZCX.toString())) {
            rightList.add(RightConstants.Repair.GZCX.toString());
        }
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZXG.toString())) {
            rightList.add(RightConstants.Repair.GZXG.toString());
        }
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZZZ.toString())) {
            rightList.add(RightConstants.Repair.GZZZ.toString());
        }
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZBH.toString())) {
            rightList.add(RightConstants.Repair.GZBH.toString());
        }
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZAP.toString())) {
            rightList.add(RightConstants.Repair.GZAP.toString());
        }
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZWC.toString())) {
            rightList.add(RightConstants.Repair.GZWC.toString());
        }
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZCXQX.toString())) {
            rightList.add(RightConstants.Repair.GZCXQX.toString());
        }
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZCXBH.toString())) {
            rightList.add(RightConstants.Repair.GZCXBH.toString());
        }
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZCKSYBX.toString())) {
            rightList.add(RightConstants.Repair.GZCKSYBX.toString());
        }
        return rightList;
    }
}
