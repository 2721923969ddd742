package net.allerex.school;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import net.allerex.school.compoent_basic.view.EditTextView;
import net.allerex.school.component_user.module.login.LoginActivity;
import net.allerex.school.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): opens the app from its launcher against the stand-in server and saves a
 * picture of each screen it reaches under target/start/. Not a test of its own (the name keeps it
 * out of the test run); run it with mvn -B test -Dtest=StartLauncher.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher extends ShellTestBase {

    @Test
    public void start() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shot(welcome, "1-welcome");
        idleFor(1000);

        Intent login = started(LoginActivity.class);
        Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditTextView) loginScreen.findViewById(R.id.user_login_user_view)).getEditeText().setText(TEACHER);
        ((EditTextView) loginScreen.findViewById(R.id.user_login_pwd_view)).getEditeText().setText("123456");
        shot(loginScreen, "2-login");
        loginScreen.findViewById(R.id.user_login_btn).performClick();

        Activity main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        idleFor(300);
        // the first log-in caches the school's data behind a progress dialog
        waitFor(() -> !net.allerex.school.compoent_basic.utils.Utils.isFirstLogin());
        idleFor(2000);
        shot(main, "3-main");
    }

    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: " + file.getAbsolutePath());
    }
}
