/*
 * Drives the infirmary screen as a signed-in user. It waits for three count rows and stores one
 * more leave on the test server. It then pushes to the module so the first count rises from 3 to
 * 4. Finally it opens the details screen and narrows its rows with two pickers.
 */
package net.allerex.school.doctor;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import net.allerex.school.component_user.UserTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The infirmary's counts by period, refreshed by a push, open the details filtered by disease. */
public class DoctorTest extends UserTest {

    @Test
    public void countsOpenTheDetailsFilteredByDisease() throws Exception {
        DoctorActivity screen = openMenu("13800000001", "YW", DoctorActivity.class);
        RecyclerView counts = screen.findViewById(R.id.doctor_fragment_rv);
        // The counts load asynchronously, so the test polls until the adapter holds its three rows
        // before reading the first.
        waitFor(() -> counts.getAdapter().getItemCount() == 3);
        assertEquals("今日病假", rowText(counts, 0, R.id.doctor_leave_item_tvName));
        assertEquals("3人", rowText(counts, 0, R.id.doctor_leave_item_tvCount));

        // a leave stored meanwhile counts once a push for the module comes in while it is open
        JsonObject leave = new JsonObject();
        // A one-day leave with daysAgo 0 falls into the first, "today" row, so that row's "3人"
        // should become "4人" once the screen reloads.
        leave.addProperty("studentId", 207);
        leave.addProperty("diseaseId", 1);
        leave.addProperty("daysAgo", 0);
        leave.addProperty("days", 1);
        server.store().insert("sickLeaves", leave);
        // Nothing refreshes the open screen until this push reaches the module.
        pushToComponent("ComponentDoctor", "YW", "T", "医务室");
        // Both conditions are polled together because three rows already held before the push;
        // only the changed count shows the reload.
        waitFor(() -> counts.getAdapter().getItemCount() == 3 && "4人".equals(rowText(counts, 0, R.id.doctor_leave_item_tvCount)));

        row(counts, 0).performClick();
        DoctorSickInfoActivity info = started(DoctorSickInfoActivity.class).get();
        // The first row hands the "day" type to the details screen.
        assertEquals("day", info.getIntent().getStringExtra(DoctorSickInfoActivity.EXTRA_KEY_TYPE));
        RecyclerView list = info.findViewById(R.id.doctor_details_activity_rv);
        // The four rows are the three earlier leaves plus the one just stored.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The third disease entry leaves two of the four rows, both showing the same disease; the
        // class picker then narrows them to one.
        pick(info.findViewById(R.id.doctor_details_activity_dmType), 2);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) assertEquals("发烧", rowText(list, i, R.id.doctor_details_item_tvDisease));
        pick(info.findViewById(R.id.doctor_details_activity_dmClass), 1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("李小明", rowText(list, 0, R.id.doctor_details_item_tvName));
    }
}
