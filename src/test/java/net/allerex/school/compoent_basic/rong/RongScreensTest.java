/*
 * Opens the chat screens under Robolectric, with the IM client disconnected before each test. A
 * conversation URI opens ConversationActivity, which takes its title from the query, shows a
 * settings icon, and reconnects the client. That icon starts RongSettingActivity for the same
 * conversation type and target. On a group conversation holding one message, the settings switches
 * pin the conversation and set do-not-disturb. The clear item removes the messages only after the
 * confirm dialog's OK.
 */
package net.allerex.school.compoent_basic.rong;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.rong.setting.RongSettingActivity;
import net.allerex.school.compoent_basic.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RongScreensTest {
    /**
     * The test application, set in init before each test.
     */
    private Application app;

    @Before
    public void init() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // Every test starts disconnected, so the CONNECTED state checked later can only come from
        // what the screen does.
        RongIMClient.getInstance().disconnect();
    }

    /** The URI RongIM.startPrivateChat sends; a disconnected client reconnects with the saved token. */
    @Test
    public void privateChatOpensWithTitle() {
        AppSharPre.put(app, "rong_cloud_token", "21@token");
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://net.allerex.school/conversation/private?targetId=35&title=Tom"));
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();

        TextView title = screen.findViewById(R.id.basic_toolbar_title);
        assertEquals("Tom", title.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.basic_toolbar_right_iv).getVisibility());
        // Advances the main looper by 400 ms, giving the reconnection time to report CONNECTED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
        // The fragment in R.id.conversation must exist with a view, so the conversation UI was
        // actually inflated.
        assertNotNull(((ConversationFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.conversation)).getView());

        screen.findViewById(R.id.basic_toolbar_right_iv).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(RongSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The conversation type is passed as a serializable extra under "rong_type_flag", next to
        // the target under "rong_target_flag".
        assertEquals(Conversation.ConversationType.PRIVATE, settings.getSerializableExtra("rong_type_flag"));
        assertEquals("35", settings.getStringExtra("rong_target_flag"));
    }

    /** Pin and mute are kept for the conversation; clear (confirmed) empties it. */
    @Test
    public void settingsPinMuteAndClear() {
        // Sending one message to group 308 gives that conversation a single message for the clear
        // step to remove.
        RongIMClient.getInstance().sendTextMessage(Conversation.ConversationType.GROUP, "308", "hello");
        Intent intent = new Intent(app, RongSettingActivity.class)
                .putExtra("rong_type_flag", Conversation.ConversationType.GROUP)
                .putExtra("rong_target_flag", "308");
        RongSettingActivity screen = Robolectric.buildActivity(RongSettingActivity.class, intent).setup().get();
        // Lets the screen finish its setup work on the main looper before the switches are
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // This one Conversation object is read by every assertion below after each click.
        Conversation conversation = RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, "308");

        screen.findViewById(R.id.sw_freind_top).performClick();
        assertTrue(conversation.isTop());
        screen.findViewById(R.id.sw_friend_notfaction).performClick();
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, conversation.getNotificationStatus());

        screen.findViewById(R.id.clean_friend).performClick();
        // Clicking clear only opens the confirmation; the one message is still there.
        assertEquals(1, conversation.getMessages().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.basic_dialog_ok_btn).performClick();
        // Idles the main looper after OK so the clearing completes before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, conversation.getMessages().size());
    }
}
