/*
 * Exercises the contact screen under the UserTest harness: each test signs in, caches the school,
 * sends one component action and waits for the list adapter before reading anything. Rows are read
 * by binding each adapter position into a fresh view holder, so a waitFor poll rebuilds the whole
 * name list and notices filter or menu changes once the adapter updates. The drop menu label pairs
 * the chosen group with its member count in parentheses. The card tests follow the started intent
 * into IMDetailActivity and check the dial, SMS and chat intents that it starts.
 */
package net.allerex.school.component_user.module.im;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.service.StudentService;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.UserTest;
import net.allerex.school.component_user.data.entity.UserInfoBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contacts from the cached school (colleagues by department, students
 * by class, club members), search by name, and the card that dials, texts and opens a chat.
 */
public class IMContactActivityTest extends UserTest {

    /** Signs in teacher 王芳, caches the school and opens the contact screen of the action. */
    private IMContactActivity open(String action) throws Exception {
        signInAndLoadSchool("13800000001");
        // The action has to succeed, because started() expects the activity it opened.
        assertTrue(call(action).isSuccess());
        IMContactActivity screen = started(IMContactActivity.class).get();
        RecyclerView list = screen.findViewById(R.id.contact_list_lv);
        // The adapter arrives after the screen is created, and names() and addressName()
        // dereference it without a null check.
        waitFor(() -> list.getAdapter() != null);
        return screen;
    }

    /** The names the list shows, in order. */
    static List<String> names(IMContactActivity screen) {
        RecyclerView list = screen.findViewById(R.id.contact_list_lv);
        List<String> names = new ArrayList<>();
        // Binding by position reads every item the adapter holds, not only the rows laid out on
        // screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(addressName(list, i).getText().toString());
        return names;
    }

    static TextView addressName(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each call creates a new holder with view type 0, so reading a row never touches the
        // list's own recycled views.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.address_name);
    }

    private static String menu(IMContactActivity screen) {
        // The label is the text child of the drop menu widget, such as a group name followed by
        // its count like "(3)".
        return textOf(screen.findViewById(R.id.contact_choose), R.id.basic_drop_menu_text);
    }

    @Test
    public void colleaguesByDepartment() throws Exception {
        IMContactActivity screen = open("to_im_tongshi");
        assertEquals(screen.getString(R.string.user_im_contact_tongshi), ((BasicToolBar) screen.findViewById(R.id.im_action_bar)).getTitle());
        // The first menu entry covers all teachers, and it holds four colleagues.
        waitFor(() -> names(screen).size() == 4);
        assertTrue(menu(screen).startsWith(screen.getString(R.string.user_im_contact_teacher_all)));

        // Menu position 1 narrows the list to one department, and the label then shows that
        // department with the count 1.
        pick(screen.findViewById(R.id.contact_choose), 1);
        waitFor(() -> names(screen).equals(asList("赵强")));
        assertEquals("教务处(1)", menu(screen));
    }

    @Test
    public void studentsByClass() throws Exception {
        IMContactActivity screen = open("to_im_parent");
        // The default class lists three students in this order, and the label reports the same
        // count of 3.
        waitFor(() -> names(screen).equals(asList("李小明", "吴迪", "张小军")));
        assertEquals("一年级(1)班(3)", menu(screen));
        // Position 1 is the second class, which has two students.
        pick(screen.findViewById(R.id.contact_choose), 1);
        waitFor(() -> names(screen).equals(asList("陈静", "刘洋")));
    }

    @Test
    public void clubMembers() throws Exception {
        IMContactActivity screen = open("to_im_shetuan");
        waitFor(() -> names(screen).size() == 3);
        assertEquals(asList("陈建国", "陈静", "李小红"), names(screen));
        assertEquals("书法社(3)", menu(screen));
    }

    @Test
    public void searchByNameWithinTheClass() throws Exception {
        IMContactActivity screen = open("to_im_parent");
        waitFor(() -> names(screen).size() == 3);
        ((EditText) screen.findViewById(R.id.contact_name_text)).setText("吴");
        // Typing one character filters the current class by name down to a single match.
        waitFor(() -> names(screen).equals(asList("吴迪")));
        ((EditText) screen.findViewById(R.id.contact_name_text)).setText("");
        // Clearing the search field brings back all three students of the class.
        waitFor(() -> names(screen).size() == 3);
    }

    @Test
    public void cardDialsTextsAndOpensAChat() throws Exception {
        IMContactActivity screen = open("to_im_parent");
        waitFor(() -> names(screen).size() == 3);
        RecyclerView list = screen.findViewById(R.id.contact_list_lv);
        ((android.view.View) addressName(list, 1).getParent()).performClick();
        // Clicking a row starts the card with the row's UserInfoBean as the serializable extra
        // "user_bean".
        Intent cardIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals("吴迪", ((UserInfoBean) cardIntent.getSerializableExtra("user_bean")).getName());
        // The card is built by hand from the captured intent, because Robolectric records the
        // started activity without running it.
        IMDetailActivity card = org.robolectric.Robolectric.buildActivity(IMDetailActivity.class, cardIntent).setup().get();
        assertEquals("一年级(1)班", textOf(card, R.id.im_detail_text1));

        card.findViewById(R.id.to_tel).performClick();
        // Tapping the phone asks for a confirmation first, and the dial intent is only started
        // after confirm().
        confirm();
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000005", dial.getDataString());
        card.findViewById(R.id.to_msg).performClick();
        assertEquals("smsto:13900000005", shadowOf(card).getNextStartedActivity().getDataString());
        // Runs the tasks queued on the main looper before the chat button is tapped.
        ShadowLooper.idleMainLooper();
        card.findViewById(R.id.im_send_msg).performClick();
        Intent chat = shadowOf(card).getNextStartedActivity();
        // The chat intent carries the peer's id and display name as query parameters of its data
        // URI.
        assertEquals("207", chat.getData().getQueryParameter("targetId"));
        assertEquals("吴迪", chat.getData().getQueryParameter("title"));
        // The card finishes itself once it has opened the chat.
        assertTrue(card.isFinishing());
    }

    @Test
    public void studentCardFromAnotherModule() throws Exception {
        signInAndLoadSchool("13800000001");
        // The card looks the student up by login id, so the cached students must contain 204
        // before the action runs.
        waitFor(() -> StudentService.getInstance().getStudent4LoginId(204) != null);
        assertTrue(call("to_im_detail", "ID", 204).isSuccess());
        IMDetailActivity card = started(IMDetailActivity.class).get();
        assertEquals("刘洋", textOf(card, R.id.address_name));
        assertEquals("13900000002", textOf(card, R.id.address_tel));
        assertEquals("一年级(2)班", textOf(card, R.id.im_detail_text1));
    }
}
