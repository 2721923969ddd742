/*
 * Checks behaviour shared by every BaseActivity through a small screen built in code. A presenter
 * is attached when the screen is created and detached when it is destroyed. setTipsView switches
 * between error, empty, loading and content states, and tipsDialog sends each button to its
 * BaseDialogControl action. Before each test, Utils is pointed at the Robolectric application.
 */
package net.allerex.school.compoent_basic.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.BasicTipsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * Runs under Robolectric directly, because this class has none of the shared shell test base.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A list screen as the modules build them: a list and the tips view in its place. */
    public static class ListScreen extends BaseActivity<ListScreen, BasePresenter<ListScreen>> {
        BasicTipsView tipsView;
        View list;

        /**
         * Calling super first lets the base class create and attach the presenter, which the test
         * checks. The layout is built in code, with the tips view placed above the list.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            tipsView = new BasicTipsView(this);
            list = new View(this);
            root.addView(tipsView);
            root.addView(list);
            setContentView(root);
        }

        @Override
        protected BasePresenter<ListScreen> createPresenter() {
            // A plain presenter is enough, since only attaching and detaching are checked.
            return new BasePresenter<>();
        }
    }

    @Before
    public void init() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads the message from the basic_tips_msg text inside the tips view.
     */
    private static String msg(BasicTipsView tips) {
        return ((TextView) tips.findViewById(R.id.basic_tips_msg)).getText().toString();
    }

    @Test
    public void tipsViewStatesAndPresenter() {
        ActivityController<ListScreen> controller = Robolectric.buildActivity(ListScreen.class).setup();
        ListScreen screen = controller.get();
        assertSame(screen, screen.presenter.getView());

        screen.tipsView.setErrorMsg("load failed");
        final List<String> reloads = new ArrayList<>();
        screen.tipsView.setOnTipsClickListener(() -> reloads.add("reload"));
        // State 0 is the error state: the tips view shows the set error message, the list is
        // hidden, and a tap reaches the reload listener.
        screen.setTipsView(screen.tipsView, 0, screen.list);
        assertEquals(View.VISIBLE, screen.tipsView.getVisibility());
        assertEquals(View.GONE, screen.list.getVisibility());
        assertEquals("load failed", msg(screen.tipsView));
        screen.tipsView.performClick();
        assertEquals(1, reloads.size());

        screen.setTipsView(screen.tipsView, 1, screen.list);
        assertEquals(screen.getString(R.string.basic_data_empty_msg), msg(screen.tipsView));
        // In state 1, the empty state, a tap leaves the listener count at one.
        screen.tipsView.performClick();
        assertEquals("only the error state reloads", 1, reloads.size());

        screen.setTipsView(screen.tipsView, 2, screen.list);
        assertEquals(View.VISIBLE, screen.tipsView.findViewById(R.id.basic_tips_progress).getVisibility());
        assertEquals(screen.getString(R.string.basic_loading_tips_msg), msg(screen.tipsView));

        // State 3 hides the tips and shows the list again.
        screen.setTipsView(screen.tipsView, 3, screen.list);
        assertEquals(View.GONE, screen.tipsView.getVisibility());
        assertEquals(View.VISIBLE, screen.list.getVisibility());

        // The presenter is kept before destroy, because its view is expected to be null after the
        // screen is gone.
        BasePresenter<ListScreen> presenter = screen.presenter;
        controller.pause().stop().destroy();
        assertNull(presenter.getView());
    }

    @Test
    public void confirmDialogButtonsReachTheirActions() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        final List<String> actions = new ArrayList<>();
        BaseDialogControl control = new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                actions.add("ok");
            }

            @Override
            public void cancelBtnAction() {
                actions.add("cancel");
            }

            @Override
            public boolean isShowCancelBtn() {
                // Returning true makes the dialog show a cancel button, so both actions can be
                // reached.
                return true;
            }
        };

        screen.tipsDialog("Delete it?", control);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete it?", ((TextView) dialog.findViewById(R.id.basic_dialog_msg_tv)).getText().toString());
        ((Button) dialog.findViewById(R.id.basic_dialog_ok_btn)).performClick();
        // The OK button both runs okBtnAction and dismisses the dialog.
        assertEquals(false, dialog.isShowing());

        screen.tipsDialog("Delete it?", control);
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.basic_dialog_cancel_btn)).performClick();
        // A second dialog is opened for the cancel button; the list shows that each button ran its
        // own action once, in click order.
        assertEquals(java.util.Arrays.asList("ok", "cancel"), actions);
    }
}
