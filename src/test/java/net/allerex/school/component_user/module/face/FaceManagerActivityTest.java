/*
 * Opens FaceManagerActivity through to_face_action after signing in as 13800000001 and checks it
 * against the server's faces records. One test seeds a face record for identity 101 and expects
 * the registered tips, the take layout shown, no submit button and no running preview. The other
 * drives the camera by hand, takes a photo, submits it, and expects the server to hold a face
 * record of type T for that identity.
 */
package net.allerex.school.component_user.module.face;

import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;

import net.allerex.school.compoent_basic.utils.SDCardUtils;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.UserTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reached through to_face_action: the registered face is shown, and
 * a photo taken with the front camera is sent to the face server and then shown as registered.
 */
public class FaceManagerActivityTest extends UserTest {

    private FaceManagerActivity open() throws Exception {
        signIn("13800000001");
        assertTrue(call("to_face_action").isSuccess());
        return started(FaceManagerActivity.class).get();
    }

    @Test
    public void registeredFaceIsShown() throws Exception {
        // A face record for the signed-in identity makes the screen open in its registered state.
        JsonObject face = new JsonObject();
        face.addProperty("identityId", 101);
        face.addProperty("time", 1L);
        server.store().insert("faces", face);
        FaceManagerActivity screen = open();
        TextView tips = screen.findViewById(R.id.face_tips_tv);
        waitFor(() -> screen.getString(R.string.user_face_tips).equals(tips.getText().toString()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.face_take_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.face_submit_btn).getVisibility());
        assertFalse(((FaceCameraPreview) screen.findViewById(R.id.face_camera_view)).isPreview());
    }

    @Test
    public void photoFromTheFrontCameraIsRegistered() throws Exception {
        FaceManagerActivity screen = open();
        FaceCameraPreview preview = screen.findViewById(R.id.face_camera_view);
        // The test fires a global layout before it reads the preview's private mCamera field,
        // which must then hold a camera.
        preview.getViewTreeObserver().dispatchOnGlobalLayout();
        Field field = FaceCameraPreview.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(preview);
        assertNotNull(camera);

        screen.findViewById(R.id.face_take_btn).performClick();
        // Reports a successful autofocus to the callback the take button registered, so the
        // capture can go on.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        View submit = screen.findViewById(R.id.face_submit_btn);
        waitFor(() -> submit.getVisibility() == View.VISIBLE);
        assertFalse(preview.isPreview());

        TextView tips = screen.findViewById(R.id.face_tips_tv);
        File photo = new File(SDCardUtils.getDiskCacheDir(screen) + "TEMP/face.jpg");
        // The photo lands in the disk cache's TEMP folder; the test waits for the file and pauses
        // briefly before tapping submit.
        waitFor(photo::exists);
        Thread.sleep(100);
        tap(submit);
        waitFor(() -> screen.getString(R.string.user_face_tips).equals(tips.getText().toString()));
        // After the upload the server's record for identity 101 has type T, and the submit button
        // is hidden again.
        assertEquals("T", server.store().find("faces", "identityId", 101).get("identityType").getAsString());
        assertEquals(View.GONE, submit.getVisibility());
    }
}
