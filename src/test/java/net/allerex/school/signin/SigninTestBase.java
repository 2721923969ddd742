package net.allerex.school.signin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import net.allerex.school.component_user.UserTest;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Base of the sign-in tests: a login opens the module through its seeded workbench menu "QD". */
public abstract class SigninTestBase extends UserTest {
    public static final String TEACHER = "13800000001";
    public static final String LEADER = "13800000004";
    public static final String PUPIL = "13900000002";

    /** Signs in, loads the school and taps the sign-in menu; the screen it opens. */
    protected <T extends Activity> T open(String phone, Class<T> screen) throws Exception {
        openMenu(phone, "QD");
        return next(screen);
    }

    /** Runs the main looper until the list shows at least n rows. */
    protected static void rows(AdapterView<?> list, int n) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
    }

    /** The row view of a list at a position. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row of a list as a user does. */
    protected static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        ShadowLooper.idleMainLooper();
    }

    /** Every text shown under a view, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
