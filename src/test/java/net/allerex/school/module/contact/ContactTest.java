package net.allerex.school.module.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.R;
import net.allerex.school.ShellTestBase;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.rong.ConversationActivity;
import net.allerex.school.compoent_basic.view.BasicBadgeView;
import net.allerex.school.component_user.module.im.IMContactActivity;
import net.allerex.school.component_user.module.im.IMDetailActivity;
import net.allerex.school.component_user.module.im.IMGroupActivity;
import net.allerex.school.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts tab, its directory by rights, and chats over the IM stand-in. */
public class ContactTest extends ShellTestBase {

    /**
     * The contacts tab, once the first log-in has cached the school: the progress dialog may close
     * before this role's rights are stored, which the store writes on its own threads.
     */
    private static Fragment contacts(MainActivity main) throws Exception {
        Dialog progress = ShadowDialog.getLatestDialog();
        String role = LoginUserSer.getInstance().get().getRoleType();
        waitFor(() -> (progress == null || !progress.isShowing())
                && !RightService.getInstance().getRightCodeByRoleType(role).isEmpty() && stored());
        return tab(main, 3);
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) throws Exception {
        Object[] found = new Object[1];
        waitFor(() -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) if (type.isInstance(f)) found[0] = f;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static int shown(View page, int id) {
        return page.findViewById(id).getVisibility();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** All texts under a view, in order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && !(view instanceof EditText)) out.add(text(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Types a message into the chat the app opened (the next started activity) and sends it. */
    private void chat(String message) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        String me = String.valueOf(LoginUserSer.getInstance().get().getId());
        waitFor(() -> me.equals(RongIMClient.getInstance().getCurrentUserId()));
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        View view = screen.getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
        find(view, EditText.class).setText(message);
        find(view, Button.class).performClick();
        assertTrue(texts(view).contains(message));
    }

    private ActivityController<MainActivity> teacher;
    private Fragment contacts;

    /** The teacher's directory row opens its screen. */
    private <T extends Activity> T openRow(int row, Class<T> screen) throws Exception {
        teacher = login(TEACHER);
        contacts = contacts(teacher.get());
        click(child(contacts, ContactListFragment.class).getView().findViewById(row));
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /** The teacher's conversation list, shown again. */
    private List<String> conversations() throws Exception {
        teacher.pause().resume();
        return texts(child(contacts, ConversationListFragment.class).getView());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A teacher has conversations and a directory of colleagues, pupils, groups and clubs; a family account no groups and, without the right, no classmates. */
    @Test
    public void teacherSeesColleaguesParentsAndGroupsByRight() throws Exception {
        MainActivity teacher = login(TEACHER).get();
        Fragment contacts = contacts(teacher);
        assertTrue(contacts instanceof ContactFragment);
        child(contacts, ConversationListFragment.class);
        View directory = child(contacts, ContactListFragment.class).getView();
        for (int row : new int[]{R.id.im_teacher_layout, R.id.im_parent_layout, R.id.im_group_layout, R.id.im_shetuan_layout}) {
            assertEquals(View.VISIBLE, shown(directory, row));
        }
        assertEquals(teacher.getString(R.string.im_contact_tongshi), text(directory.findViewById(R.id.im_tongshi)));
        assertEquals(teacher.getString(R.string.im_contact_student), text(directory.findViewById(R.id.im_parent)));
        click(directory.findViewById(R.id.im_teacher_layout));
        Intent colleagues = started(IMContactActivity.class);
        assertEquals(1, colleagues.getIntExtra("contact_type", 0));
        assertEquals(teacher.getString(R.string.im_contact_tongshi), colleagues.getStringExtra("contact_title"));
        // The tab comes back with its directory after the main pager has let it go.
        tab(teacher, 1);
        idleFor(500);
        View back = tab(teacher, 3).getView();
        idleFor(500);
        assertEquals(View.VISIBLE, shown(back, R.id.im_teacher_layout));

        Fragment family = contacts(login(FAMILY).get());
        View page = family.getView();
        assertTrue(family instanceof ContactListFragment);
        assertEquals(View.VISIBLE, shown(page, R.id.im_teacher_layout));
        assertEquals(View.GONE, shown(page, R.id.im_parent_layout));
        assertEquals(View.GONE, shown(page, R.id.im_group_layout));
        assertEquals(View.GONE, shown(page, R.id.im_service_layout));
    }

    /**
     * A colleague picked in the directory is messaged from the contact card;
     * the message shows in the chat and in the conversation list under the colleague's name, and
     * when the colleague logs in it badges the contacts tab and shows under the sender's name.
     */
    @Test
    public void typedMessageShowsInItsConversationAndRaisesTheUnreadBadge() throws Exception {
        IMContactActivity colleagues = openRow(R.id.im_teacher_layout, IMContactActivity.class);
        RecyclerView list = colleagues.findViewById(R.id.contact_list_lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        RecyclerView.ViewHolder row = null;
        for (int i = 0; i < 4; i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            if (texts(holder.itemView).contains("陈建国")) row = holder;
        }
        row.itemView.findViewById(R.id.address_layout).performClick();
        IMDetailActivity card = Robolectric.buildActivity(IMDetailActivity.class, started(IMDetailActivity.class)).setup().get();
        click(card.findViewById(R.id.im_send_msg));
        chat("明早八点开会");
        assertTrue(conversations().contains("陈建国: 明早八点开会"));

        ActivityController<MainActivity> principal = login(PRINCIPAL);
        BasicBadgeView badge = find(principal.get().findViewById(R.id.main_tab), BasicBadgeView.class);
        assertEquals("1", badge.getText().toString());
        waitFor(() -> "104".equals(RongIMClient.getInstance().getCurrentUserId()));  // the app connects to the IM
        View conversations = child(contacts(principal.get()), ConversationListFragment.class).getView();
        principal.pause().resume();
        assertEquals(asList("王芳: 明早八点开会"), texts(conversations));
    }

    /** A group picked from the group list opens its chat, listed under the group's name. */
    @Test
    public void groupChatIsListedUnderTheGroupName() throws Exception {
        IMGroupActivity groups = openRow(R.id.im_group_layout, IMGroupActivity.class);
        RecyclerView list = groups.findViewById(R.id.im_group_list_rv);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals(asList("语文组"), texts(holder.itemView));
        holder.itemView.performClick();
        chat("教研活动改到周四");
        assertTrue(conversations().contains("语文组: 教研活动改到周四"));
    }
}
