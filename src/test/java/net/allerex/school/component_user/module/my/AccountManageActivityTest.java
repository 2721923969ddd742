/*
 * Opens the family-account list through to_account_action for a signed-in parent, whose list
 * starts with one account. Adding and editing start AddAccountActivity for a result; submit() runs
 * that form by hand and feeds its result code back to the list. Deleting goes through a
 * confirmation dialog. Each change is checked both in the list and in the fake server's
 * "familyAccounts" store.
 */
package net.allerex.school.component_user.module.my;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.UserTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reached through to_account_action: a student's family accounts are listed,
 * added, edited and deleted on the server.
 */
public class AccountManageActivityTest extends UserTest {
    /**
     * The screen and list are set by open(), which every test calls first.
     */
    private AccountManageActivity screen;
    private ListView list;

    /**
     * Returns once the list has an adapter, which the screen sets after its data has loaded.
     */
    private void open() throws Exception {
        signIn("13900000001");
        call("to_account_action");
        screen = started(AccountManageActivity.class).get();
        list = screen.findViewById(R.id.my_account_list);
        waitFor(() -> list.getAdapter() != null);
    }

    /**
     * Builds the view of the given row and returns its phone number text.
     */
    private String mobile(int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.account_username)).getText().toString();
    }

    /** Fills the add/edit screen the list started for a result, submits it and hands its result back. */
    private void submit(String mobileNo, int relation) throws Exception {
        // The add or edit screen is only recorded by Robolectric, so the intent it was started
        // with is taken from the list screen.
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        AddAccountActivity form = Robolectric.buildActivity(AddAccountActivity.class, next.intent).setup().get();
        ((EditText) form.findViewById(R.id.add_account_mobile)).setText(mobileNo);
        ((EditText) form.findViewById(R.id.add_account_password)).setText("abc123");
        // A negative relation leaves the relation picker at its current choice, which is what
        // editing an account uses.
        if (relation >= 0) pick(form.findViewById(R.id.add_account_relation), relation);
        form.findViewById(R.id.my_account_btn).performClick();
        waitFor(form::isFinishing);
        // The form's result code goes back with null data, so the list refreshes without any
        // result payload.
        shadowOf(screen).receiveResult(next.intent, shadowOf(form).getResultCode(), null);
    }

    @Test
    public void familyAccountsAreListed() throws Exception {
        open();
        // The parent's one family account is shown with the student's name and its phone number.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("李小明", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.account_title)).getText().toString());
        assertEquals("13700000001", mobile(0));
        assertEquals(screen.getString(R.string.user_my_add_already), ((TextView) screen.findViewById(R.id.my_account_tips)).getText().toString());
    }

    @Test
    public void addedAccountJoinsTheList() throws Exception {
        open();
        ((BasicToolBar) screen.findViewById(R.id.account_manager_toolbar)).getMyToolBar().getRightTextView().performClick();
        // Relation position 1 is stored on the server as the relation text checked below.
        submit("13700000002", 1);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("13700000002", mobile(1));
        assertEquals("爸爸", server.store().find("familyAccounts", "mobileNo", "13700000002").get("relation").getAsString());
    }

    @Test
    public void editedAccountShowsInTheList() throws Exception {
        open();
        list.getAdapter().getView(0, null, list).findViewById(R.id.account_modfiy).performClick();
        // Editing changes only the phone number and the password, and keeps the relation.
        submit("13700000009", -1);
        waitFor(() -> mobile(0).equals("13700000009"));
        // Row 0 is the account with id 1, and its password is stored as it was typed.
        assertEquals("abc123", server.store().find("familyAccounts", "id", 1).get("passWord").getAsString());
    }

    @Test
    public void deletedAccountIsGoneFromTheList() throws Exception {
        open();
        list.getAdapter().getView(0, null, list).findViewById(R.id.account_del).performClick();
        // Deleting asks for confirmation before anything is sent.
        confirm();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertNull(server.store().find("familyAccounts", "id", 1));
        // With no accounts left, the tips line switches to the text for an empty list.
        assertEquals(screen.getString(R.string.user_my_no_add), ((TextView) screen.findViewById(R.id.my_account_tips)).getText().toString());
    }
}
