package net.allerex.school.doctor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.component_user.UserTest;
import net.allerex.school.module.workbeach.WorkMenu;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** DOC-0..2: the infirmary's counts by period, refreshed by a push, open the details filtered by disease. */
public class DoctorTest extends UserTest {

    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) item(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void countsOpenTheDetailsFilteredByDisease() throws Exception {
        signIn("13800000001");
        loadSchool();
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag("YW"));
        DoctorActivity screen = started(DoctorActivity.class).get();
        RecyclerView counts = screen.findViewById(R.id.doctor_fragment_rv);
        waitFor(() -> counts.getAdapter().getItemCount() == 3);
        assertEquals("今日病假", text(counts, 0, R.id.doctor_leave_item_tvName));
        assertEquals("3人", text(counts, 0, R.id.doctor_leave_item_tvCount));

        // a leave stored meanwhile counts once a push for the module comes in while it is open
        JsonObject leave = new JsonObject();
        leave.addProperty("studentId", 207);
        leave.addProperty("diseaseId", 1);
        leave.addProperty("daysAgo", 0);
        leave.addProperty("days", 1);
        server.store().insert("sickLeaves", leave);
        CC.obtainBuilder("ComponentDoctor").setActionName("push_flag")
                .addParam("open_model", MenusService.getInstance().getMenusByFlag("YW"))
                .addParam("push_role_type", "T").addParam("push_title", "医务室").build().call();
        waitFor(() -> counts.getAdapter().getItemCount() == 3 && "4人".equals(text(counts, 0, R.id.doctor_leave_item_tvCount)));

        item(counts, 0).performClick();
        DoctorSickInfoActivity info = started(DoctorSickInfoActivity.class).get();
        assertEquals("day", info.getIntent().getStringExtra(DoctorSickInfoActivity.EXTRA_KEY_TYPE));
        RecyclerView list = info.findViewById(R.id.doctor_details_activity_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        pick(info.findViewById(R.id.doctor_details_activity_dmType), 2);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) assertEquals("发烧", text(list, i, R.id.doctor_details_item_tvDisease));
        pick(info.findViewById(R.id.doctor_details_activity_dmClass), 1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("李小明", text(list, 0, R.id.doctor_details_item_tvName));
    }
}
