/*
 * Runs IMGEditActivity under Robolectric with native graphics, so bitmaps are decoded and drawn
 * for real. source writes a 400x300 white JPEG with java.awt and tags it with EXIF rotate-90.
 * editor builds an EditConfig from the given mode limits and opens the editor on that file with a
 * destination path. until polls a condition while idling the main looper, and withText searches
 * the view tree for a TextView with exact text. One test draws a stroke and checks the saved file;
 * the other cancels and checks that nothing was written.
 */
package me.alnerix.imaging;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor opens a picture (decoded and turned upright by its EXIF), offers the modes
 * its EditConfig allows, and saves the drawing at the destination as a JPEG whose orientation is
 * NORMAL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IMGEditActivityTest {

    /**
     * Each round idles the main looper 50 ms so posted work can run, and sleeps 10 ms for
     * background threads. The test fails once 15 seconds pass, and a condition already true
     * returns at once.
     */
    private static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static View withText(View root, String text) {
        // Depth-first, so the first match in child order wins; returns null when no TextView has
        // exactly this text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A 400x300 white JPEG taken with the camera turned: EXIF asks for a 90° turn. */
    private static File source(File dir) throws Exception {
        File file = new File(dir, "photo.jpg");
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 400, 300);
        ImageIO.write(image, "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    private static Activity editor(File src, File dest, int... limits) {
        EditConfig config = new EditConfig();
        // Limits start empty and get only the modes passed. With none passed, the other test still
        // finds the mosaic label, while MODE_DOODLE alone hides it.
        config.setLimits(new java.util.ArrayList<>());
        for (int m : limits) config.getLimits().add(m);
        config.setAutoSelected(0);
        Intent intent = new IMGEditActivity.IntentBuilder().srcPath(src.getPath()).destPath(dest.getPath())
                .editConfig(config).build(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(IMGEditActivity.class, intent).setup().get();
    }

    @Test
    public void aStrokeIsSavedUprightAtTheDestination() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File src = source(dir);
        File dest = new File(dir, "edited.jpg");
        Activity editor = editor(src, dest, IMGEditActivity.MODE_DOODLE);
        View root = ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        assertNull("mosaic is not allowed", withText(root, "马赛克"));
        // Child 1 of the root is taken as the drawing surface, so this depends on the layout's
        // child order.
        View drawing = ((ViewGroup) root).getChildAt(1);
        // Repeating DOWN until dispatchTouchEvent returns true waits until the view takes touches,
        // without a fixed delay.
        until(() -> drawing.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0)));
        // The stroke runs from the top-left corner through the middle to the bottom-right corner
        // of the view.
        drawing.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, drawing.getWidth() / 2f, drawing.getHeight() / 2f, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, drawing.getWidth(), drawing.getHeight(), 0));
        withText(root, "完成").performClick();
        // Saving finishes the activity, so isFinishing marks the end of the save.
        until(editor::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(dest.getPath(), shadowOf(editor).getResultIntent().getStringExtra(IMGEditActivity.EXTRA_DEST_PATH));
        // The destination must differ byte-wise from the source, so it is not a plain copy.
        assertFalse(Arrays.equals(Files.readAllBytes(src.toPath()), Files.readAllBytes(dest.toPath())));
        assertEquals(ExifInterface.ORIENTATION_NORMAL, new ExifInterface(dest.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        Bitmap saved = BitmapFactory.decodeFile(dest.getPath());
        // A width of 300 and a height of 400 are the 400x300 source turned by the EXIF 90°. The
        // rotation is in the pixels, and the NORMAL tag keeps viewers from turning the picture
        // twice.
        assertEquals(300, saved.getWidth());
        assertEquals(400, saved.getHeight());
        // (150, 200) is the middle of the 300x400 picture, on the diagonal stroke, so it must be
        // strongly red: red above 180 and green below 100.
        int middle = saved.getPixel(150, 200);
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 180 && Color.green(middle) < 100);
        // ORing in 0x0F0F0F ignores JPEG noise in the low bits, so the check passes only if every
        // channel is at least 240. For example, 0xFFF4F8FA becomes 0xFFFFFFFF. (5, 395) is the
        // bottom-left corner, off the stroke.
        assertEquals(Color.WHITE, saved.getPixel(5, 395) | 0x0F0F0F);
    }

    @Test
    public void cancelLeavesNoCopy() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File dest = new File(dir, "never.jpg");
        Activity editor = editor(source(dir), dest);
        View root = ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        // With no limits given, the mosaic label is offered.
        assertTrue(withText(root, "马赛克") != null);
        withText(root, "取消").performClick();
        // Cancel finishes at once, with no save to wait for, and the destination file is never
        // created.
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertFalse(dest.exists());
    }
}
