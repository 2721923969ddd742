package net.allerex.school.homework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.UserTest;
import net.allerex.school.module.workbeach.WorkMenu;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the homework tests: a seeded login opens the module from its workbench menu, as the
 * workbench does (WorkMenu), and the screens are used as a user would.
 */
public abstract class HomeworkTest extends UserTest {
    protected static final String TEACHER = "13800000001";
    /** Parent of 刘洋, a pupil of class 2, where the teacher publishes. */
    protected static final String PARENT = "13900000002";

    /** Signs in and opens the homework menu of this login (teacher "ZY", parent "XSZY"). */
    protected WorkActivity open(String phone, String flag) throws Exception {
        openMenu(phone, flag);
        WorkBeachEntity menu = MenusService.getInstance().getMenusByFlag(flag);
        assertNotNull(flag, menu);
        WorkActivity work = started(WorkActivity.class).get();
        assertEquals(menu.getName(), ((BasicToolBar) work.findViewById(R.id.work_activity_toolBar)).getTitle());
        return work;
    }

    /** Runs the main thread, its clock going on 50 ms a step, until the condition holds. */
    protected static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The screen the activity started for a result, created and resumed. */
    protected static <T extends Activity> T startedForResult(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    /** Hands the answer of the screen started last (for a result) back to the one that started it. */
    protected static void answer(Activity from, int code, Intent data) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started", next);
        shadowOf(from).receiveResult(next.intent, code, data);
    }

    /** The result a finished screen gave. */
    protected static Intent result(Activity screen) {
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    /** Ticks the rows of the multiple- or single-choice dialog shown last and presses OK. */
    protected static void choose(int... rows) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int row : rows) shadowOf(dialog).clickOnItem(row);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses OK on the (support) alert dialog shown last. */
    protected static void ok() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture file such as a camera or the picker hands over. */
    protected static File picture(File dir, String name) throws Exception {
        File file = new File(dir, name);
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(5, 5, 20, 10);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** The object the OSS stand-in holds at url, or null. */
    protected static byte[] fetch(String url) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (c.getResponseCode() != 200) return null;
        try (java.io.InputStream in = c.getInputStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** Stores an object in the OSS stand-in (what a recorder uploads) and gives its url. */
    protected String upload(String path, byte[] bytes) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.getOutputStream().write(bytes);
        assertEquals(200, c.getResponseCode());
        return server.url() + path;
    }

    /** The view under root showing this text (a button of the editor, a dialog row). */
    protected static View withText(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The support alert dialog shown last. */
    protected static android.support.v7.app.AlertDialog dialog() {
        return (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }
}
