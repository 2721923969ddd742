package net.allerex.school.common;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void starts() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Toolbar t = new Toolbar(a);
        a.setContentView(t);
        assertEquals("Allerex School", a.getString(net.allerex.school.R.string.app_name));
    }
}
