/*
 * Exercises patrol check-ins through the shared user test base. The patrol menu opens either the
 * code capture screen or the NFC screen, and both list the points still waiting for the day. A
 * point checked in leaves that list and adds a row to the fake server's patrol records.
 */
package net.allerex.school.patrol;

import android.Manifest;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import net.allerex.school.component_user.UserTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The patrol screen opens its two check-ins; a code or an NFC card checks a point in. */
public class PatrolTest extends UserTest {

    /**
     * Counts rows of the waiting-points list. The capture and NFC screens are both passed in here,
     * so both extend PatrolPointsActivity and share its list and tips views.
     */
    private static int waiting(PatrolPointsActivity screen) {
        return ((ListView) screen.findViewById(R.id.patrol_points_lv)).getAdapter().getCount();
    }

    private static String tips(PatrolPointsActivity screen) {
        return textOf(screen, R.id.patrol_points_tvTips);
    }

    /** The code of a point's label checks it in once; unknown and repeated codes are refused. */
    @Test
    public void codeChecksAPointInOnce() throws Exception {
        PatrolActivity patrol = openMenu("13800000001", "XC", PatrolActivity.class);
        // Camera permission is granted before the capture screen is started.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        patrol.findViewById(R.id.patrol_btn_qrCode).performClick();
        PatrolCaptureActivity capture = started(PatrolCaptureActivity.class).get();
        waitFor(() -> waiting(capture) == 2);

        EditText code = capture.findViewById(R.id.patrol_capture_etCode);
        // An unknown code, and then a code of a point this user has no task for, are each answered
        // with their own tip text.
        code.setText("XC-9999");
        capture.findViewById(R.id.patrol_capture_btnSign).performClick();
        waitFor(() -> tips(capture).equals("巡检点不存在"));
        code.setText("XC-0003");
        capture.findViewById(R.id.patrol_capture_btnSign).performClick();
        waitFor(() -> tips(capture).equals("您没有该巡检点的巡检任务"));

        code.setText("XC-0001");
        capture.findViewById(R.id.patrol_capture_btnSign).performClick();
        waitFor(() -> waiting(capture) == 1);
        assertEquals(capture.getString(R.string.patrol_success), tips(capture));
        assertEquals(1, server.store().rows("patrolRecords").size());
        // Pressing sign again with the same code is refused with an already-checked tip and stores
        // no second record.
        capture.findViewById(R.id.patrol_capture_btnSign).performClick();
        waitFor(() -> tips(capture).startsWith("今日已巡检"));
        assertEquals(1, server.store().rows("patrolRecords").size());
    }

    /** A point's NFC card, held to the phone, checks it in and it leaves the waiting list. */
    @Test
    public void nfcCardChecksAPointIn() throws Exception {
        PatrolActivity patrol = openMenu("13800000001", "XC", PatrolActivity.class);
        patrol.findViewById(R.id.patrol_btn_nfc).performClick();
        // The activity is built from the intent the patrol screen started. Its controller is kept
        // so that a new intent can later be delivered as a scanned tag.
        ActivityController<PatrolNfcActivity> controller = Robolectric.buildActivity(PatrolNfcActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        PatrolNfcActivity nfc = controller.get();
        waitFor(() -> waiting(nfc) == 2);
        // A mock tag with a fixed id and no technologies. The server must resolve it to point 1
        // and record the way as nfc.
        Tag tag = Tag.createMockTag(new byte[]{0x04, (byte) 0xA1, 0x3C, 0x5E}, new int[0], new Bundle[0], 0L);
        controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        waitFor(() -> waiting(nfc) == 1);
        assertEquals("操场  主席台", ((ListView) nfc.findViewById(R.id.patrol_points_lv)).getAdapter().getItem(0));
        assertEquals("nfc", server.store().rows("patrolRecords").get(0).get("way").getAsString());
        assertEquals(1, server.store().rows("patrolRecords").get(0).get("pointId").getAsInt());
    }
}
