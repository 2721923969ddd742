/*
 * Runs the upload client against an in-process JDK HttpServer on a free local port, which
 * OSSUtils.ENDPOINT is pointed at. Before each test, a teacher with access keys is stored as the
 * login user. The server records each request's method, URI and body. It answers with the status
 * held in a shared field, adding an OSS-style XML error body when that status is not 200. Each
 * test uploads through MyOSS.getInstance() and waits on a one-slot queue for the callback: a
 * picture whose key follows a school/user pattern, a homework recording sent from its screen, and
 * a run of refusals followed by one success.
 */
package net.allerex.school.compoent_basic.oss;

import com.sun.net.httpserver.HttpServer;

import net.allerex.school.compoent_basic.data.db.StoreTest;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Uploads go to the OSS endpoint set by school.oss.endpoint (a server on 127.0.0.1 here).
 */
public class MyOSSTest extends StoreTest {
    private static HttpServer server;
    /**
     * Synchronized lists, because the server's handler thread appends while the test thread reads.
     */
    private static final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    private static final List<byte[]> bodies = Collections.synchronizedList(new ArrayList<byte[]>());
    /**
     * Volatile, because the test thread writes it and the server's handler thread reads it for
     * each reply.
     */
    private static volatile int status = 200;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back when the endpoint is
            // built.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // The request body is read to the end before replying; read returns -1 at the end,
                // which stops the loop.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                paths.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                bodies.add(out.toByteArray());
                // A 200 gets an empty body; any other status gets an error document whose
                // AccessDenied code the refusal test looks for.
                byte[] answer = status == 200 ? new byte[0]
                        : ("<Error><Code>AccessDenied</Code><Message>denied</Message><RequestId>1</RequestId>"
                        + "<HostId>127.0.0.1</HostId></Error>").getBytes("UTF-8");
                // Every reply, success or error, carries a request id and an ETag header, as OSS
                // replies do.
                exchange.getResponseHeaders().add("x-oss-request-id", "1");
                exchange.getResponseHeaders().add("ETag", "\"etag\"");
                // For HttpServer, a length of -1 means no response body; otherwise the exact byte
                // count is sent as a fixed length.
                exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
                if (answer.length > 0) exchange.getResponseBody().write(answer);
                exchange.close();
            });
            server.start();
        }
        OSSUtils.ENDPOINT = "http://127.0.0.1:" + server.getAddress().getPort();
        // Sid 3 and id 7 reappear in the upload key checked below ("3/0/image/…/7/…"), and the key
        // pair is what the client uploads with.
        LoginUserEntity user = new LoginUserEntity();
        user.id = 7;
        user.setSid(3);
        user.setRoleType("T");
        user.setAccessKeyId("key");
        user.setAccessKeySecret("secret");
        LoginUserSer.getInstance().putLoginUser(user);
        // Cleared after the login is stored, so the lists hold only the current test's requests.
        paths.clear();
        bodies.clear();
    }

    @After
    public void reset() {
        // Puts the status back even when a refusal test fails midway, so later tests do not get
        // 403 replies.
        status = 200;
    }

    /**
     * Writes the given bytes into a new temp file ending in ".jpg" and returns that file.
     */
    private static File picture(byte[] bytes) throws Exception {
        File file = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private static final class Result implements OSSCallback {
        /**
         * Capacity one: each Result serves a single upload, and a second callback on the same
         * instance would make add throw IllegalStateException.
         */
        final BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);

        @Override
        public void onSuccess(String path) {
            // The "ok " and "fail " prefixes let a test tell the outcome from the single string it
            // polls.
            answers.add("ok " + path);
        }

        @Override
        public void onFailure(String message) {
            answers.add("fail " + message);
        }

        @Override
        public void onProgress(long currentSize, long totalSize) {
        }
    }

    @Test
    public void imageUploadReachesEndpointAndReturnsUrl() throws Exception {
        byte[] bytes = {1, 2, 3, 4, 5};
        Result result = new Result();
        MyOSS.getInstance().uploadImg(picture(bytes).getPath(), result);
        // The callback comes from another thread, so the test waits up to 20 seconds; null means
        // no callback came in time.
        String answer = result.answers.poll(20, TimeUnit.SECONDS);
        assertNotNull("no answer from the upload", answer);
        assertTrue(answer, answer.startsWith("ok " + OSSUtils.ALI_IMAGE_PATH + "/3/0/image/"));
        String key = answer.substring(("ok " + OSSUtils.ALI_IMAGE_PATH + "/").length());
        // The key is 3 (the user's sid), 0, "image", eight digits, 7 (the user id), and a digit
        // run ending in ".jpg".
        assertTrue(key, key.matches("3/0/image/\\d{8}/7/\\d+\\.jpg"));
        assertEquals(1, paths.size());
        // Exactly one request was made: a PUT whose URI ends with the same key the callback
        // reported.
        assertTrue(paths.get(0), paths.get(0).startsWith("PUT ") && paths.get(0).endsWith(key));
        // The uploaded body must be the file's five bytes, unchanged.
        assertArrayEquals(bytes, bodies.get(0));
    }

    /** The homework recorder answers with the uploaded recording's URL and length. */
    @Test
    public void homeworkRecorderReturnsUploadedAudio() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // RECORD_AUDIO is granted before the screen is built so recording can start.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        android.content.Intent intent = new android.content.Intent(app,
                net.allerex.school.compoent_basic.media.WorkAudioRecordActivity.class)
                .putExtra("audio_type", "work_audio").putExtra("audio_name", "w1");
        net.allerex.school.compoent_basic.media.WorkAudioRecordActivity screen = org.robolectric.Robolectric
                .buildActivity(net.allerex.school.compoent_basic.media.WorkAudioRecordActivity.class, intent).setup().get();
        // Two presses of the record button, before the file's contents are written by the test.
        screen.findViewById(net.allerex.school.compoent_basic.R.id.basic_audio_record_btn).performClick();
        screen.findViewById(net.allerex.school.compoent_basic.R.id.basic_audio_record_btn).performClick();
        File recording = new File(net.allerex.school.compoent_basic.media.util.MediaConstants.WORK_AUDIO, "w1.m4a");
        // The recording file is overwritten with two known bytes, so the upload body can be
        // compared exactly.
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[]{7, 7});
        }
        screen.findViewById(net.allerex.school.compoent_basic.R.id.basic_audio_upload_btn).performClick();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(screen);
        // Waits up to 20 seconds for the screen to finish, idling the main looper between sleeps
        // so callbacks posted to the main thread get to run.
        long end = System.currentTimeMillis() + 20000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(android.app.Activity.RESULT_OK, shadow.getResultCode());
        String url = shadow.getResultIntent().getStringExtra("audio_path");
        // The returned URL is under ALI_PATH with sid 3 and "audio", and it ends in ".mp3" even
        // though the local file is "w1.m4a".
        assertTrue(url, url.startsWith(OSSUtils.ALI_PATH + "/3/0/audio/") && url.endsWith(".mp3"));
        // The -1 default would show a missing extra; the recorded length reported here is 0.
        assertEquals(0, shadow.getResultIntent().getIntExtra("audio_time", -1));
        assertArrayEquals(new byte[]{7, 7}, bodies.get(0));
    }

    /** Each refusal reports its error, and as many refusals as the SDK has upload threads hold none of them. */
    @Test
    public void refusedUploadReportsTheError() throws Exception {
        // Every request from here on is answered with 403 and the error document.
        status = 403;
        for (int i = 0; i < 5; i++) {
            Result result = new Result();
            MyOSS.getInstance().uploadImg(picture(new byte[]{9}).getPath(), result);
            String answer = result.answers.poll(20, TimeUnit.SECONDS);
            assertNotNull("no answer from the upload", answer);
            // Each refusal must reach onFailure with the server's AccessDenied code in its
            // message.
            assertTrue(answer, answer.startsWith("fail ") && answer.contains("AccessDenied"));
        }
        // With the server accepting again, one more upload must still succeed after the five
        // refusals.
        status = 200;
        Result result = new Result();
        MyOSS.getInstance().uploadImg(picture(new byte[]{9}).getPath(), result);
        String answer = result.answers.poll(20, TimeUnit.SECONDS);
        assertTrue(answer, answer != null && answer.startsWith("ok "));
    }
}
