/*
 * Publishes articles through the publish screen and checks the rows the fake server stores in its
 * articles table. Each article is counted from the table size taken before the first publish, so
 * the three publishes are found as before + 1, + 2 and + 3. Picture paths reach the screen only
 * through results fed back to the intents it starts (the picker's select_result list and the
 * camera's EXTRA_OUTPUT file). The stored content must then carry uploaded picture addresses in
 * img tags in place of the local paths.
 */
package net.allerex.school.component_user.module.publish;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Paths;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.allerex.school.compoent_basic.constant.AppConstants;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.UserTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article with pictures is published into the chosen column; content
 * under 15 characters is refused.
 */
public class SchoolPublishActivityTest extends UserTest {

    @Test
    public void articleWithAPictureLandsInTheChosenColumn() throws Exception {
        signIn("13800000001");
        assertTrue(call("open_component").isSuccess());
        // The open_component call starts the publish screen for the signed-in user, and
        // started(...) hands back that activity.
        SchoolPublishActivity screen = started(SchoolPublishActivity.class).get();
        BasicToolBar toolbar = screen.findViewById(R.id.publish_toolbar);
        EditText title = screen.findViewById(R.id.publish_title);
        EditText content = screen.findViewById(R.id.publish_content);
        // Taking the row count before publishing lets each publish be detected by the count
        // growing by exactly one.
        int before = server.store().rows("articles").size();

        // The condition holds at once. The call is placed so the toolbar has been laid out before
        // its edges are compared below.
        waitFor(() -> true);
        // "发布" stands at the right edge, clear of the back arrow
        View publish = toolbar.getMyToolBar().getRightTextView();
        // The publish text's right edge must equal its parent's width, and its left edge must lie
        // past the back icon's right edge.
        assertEquals(((View) publish.getParent()).getWidth(), publish.getRight());
        assertTrue(publish.getLeft() > toolbar.getMyToolBar().getLeftIv().getRight());
        // The column menu's second row (index 1) is chosen; the stored articleColumn of 2 checked
        // later is what this choice has to produce.
        pick(screen.findViewById(R.id.acticle_sle_view), 1);
        title.setText("秋季运动会");
        // This content is seven characters, under the fifteen the screen accepts, so the tap must
        // be refused with the tips2 toast and store nothing.
        content.setText("下周举行运动会");
        toolbar.getMyToolBar().getRightTextView().performClick();
        assertEquals(screen.getString(R.string.user_school_publish_content_tips2), ShadowToast.getTextOfLatestToast());

        // Twenty-one characters, enough to pass the length rule on the next publish.
        content.setText("下周三全校举行秋季运动会，请各班做好准备。");
        screen.findViewById(R.id.publish_photo).performClick();
        // The picker intent is captured so that its result can be delivered back to the screen.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        File picture = new File(screen.getCacheDir(), "sports.jpg");
        File second = new File(screen.getCacheDir(), "track.jpg");
        // Both pictures are 8-by-8 images written in PNG format under .jpg names; the stored
        // summary address is later only checked to end in .jpg.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", second);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        chosen.add(second.getPath());
        // Delivering the two paths as select_result makes the screen put the local paths into the
        // content text, which the next assert checks for the first one.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        assertTrue(content.getText().toString().contains(picture.getPath()));

        // the second picture's upload fails; the publish tapped again sends both addresses
        byte[] secondBytes = java.nio.file.Files.readAllBytes(second.toPath());
        // Deleting the second file before publishing makes its upload fail; its bytes are kept
        // first so it can be rewritten for the retry.
        assertTrue(second.delete());
        toolbar.getMyToolBar().getRightTextView().performClick();
        // The failed attempt is waited out until its dialog is no longer showing, before the file
        // is restored and publish is tapped again.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        java.nio.file.Files.write(second.toPath(), secondBytes);
        toolbar.getMyToolBar().getRightTextView().performClick();
        waitFor(() -> server.store().rows("articles").size() == before + 1);
        List<JsonObject> articles = server.store().rows("articles");
        JsonObject article = articles.get(articles.size() - 1);
        // The stored row must carry the chosen column, the title, and a picsummary that is one of
        // the uploaded .jpg addresses.
        assertEquals(2, article.get("articleColumn").getAsInt());
        assertEquals("秋季运动会", article.get("title").getAsString());
        String picsummary = article.get("picsummary").getAsString();
        assertTrue(picsummary.endsWith(".jpg"));
        // The content must hold an img tag for the summary address and no path under the cache
        // folder, so every local path was replaced by an uploaded address. The content itself is
        // the failure message, so it is shown if that check fails.
        assertTrue(article.get("content").getAsString().contains("<img src=\"" + picsummary + "\"/>"));
        assertTrue(article.get("content").getAsString(), !article.get("content").getAsString().contains(screen.getCacheDir().getPath()));
        waitFor(() -> screen.getString(R.string.user_school_publish_success_tips).equals(ShadowToast.getTextOfLatestToast()));
        // A successful publish empties the title, and the next article starts from that cleared
        // form.
        assertEquals("", title.getText().toString());

        // the next article, without pictures, has no summary picture
        title.setText("运动会延期");
        content.setText("因天气原因，秋季运动会延期至下周五举行。");
        toolbar.getMyToolBar().getRightTextView().performClick();
        waitFor(() -> server.store().rows("articles").size() == before + 2);
        // With no pictures in the content, the stored picsummary is an empty string.
        assertEquals("", server.store().rows("articles").get(before + 1).get("picsummary").getAsString());

        // a photo taken with the camera alone granted (the camera answers with a data intent),
        // beside the first article's picture picked again
        waitFor(() -> "".equals(title.getText().toString()));
        title.setText("运动会照片");
        content.setText("秋季运动会圆满结束，以下是比赛现场的照片。");
        // Only the camera permission is granted before the camera button is tapped.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // AppConstants.TEMP_FILE keeps the cache folder of the test that first read it; the file
        // provider serves it as external storage
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConstants.TEMP_FILE));
        tap(screen.findViewById(R.id.publish_camer));
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The camera intent names its output file through EXTRA_OUTPUT. The photo is written under
        // TEMP_FILE with that URI's last path segment, so it exists where the screen reads it once
        // the result comes back.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(AppConstants.TEMP_FILE, output.getLastPathSegment());
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The camera result carries an empty Intent; the photo is found only through the output
        // file written above.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        tap(screen.findViewById(R.id.publish_photo));
        // The first article's picture is picked again as a one-element select_result list.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        toolbar.getMyToolBar().getRightTextView().performClick();
        waitFor(() -> server.store().rows("articles").size() == before + 3);
        String pictures = server.store().rows("articles").get(before + 2).get("content").getAsString();
        // Splitting on "<img " gives one more part than there are tags: three parts mean two
        // images, the camera photo and the re-picked picture. The content is the failure message.
        assertEquals(pictures, 3, pictures.split("<img ").length);
    }
}
