/*
 * Signs a pupil in from the student home against the test server's store. Tapping the second
 * slot's button is refused with a toast and stores nothing. Tapping the first slot's button stores
 * a sign and turns the button to 已签. The title's right action then opens the pupil's history,
 * which shows that slot signed.
 */
package net.allerex.school.signin.student;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.signin.R;
import net.allerex.school.signin.SignMyRecordActivity;
import net.allerex.school.signin.SigninTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A pupil signs by hand inside the window, is refused outside it, and reads the history. */
public class SigninStudentActivityTest extends SigninTestBase {

    /**
     * True when the store holds a record of this config for identity 204 dated today.
     */
    private boolean signed(long configId) {
        return !server.store().where("signRecords", o -> o.get("configId").getAsLong() == configId
                && o.get("identityId").getAsLong() == 204 && o.get("date").getAsString().equals(DateUtil.getToday())).isEmpty();
    }

    @Test
    public void pupilSignsInsideTheWindowOnly() throws Exception {
        SigninStudentActivity home = open(PUPIL, SigninStudentActivity.class);
        ListView list = home.findViewById(R.id.lv);
        rows(list, 2);
        assertEquals("到校签到", textOf(row(list, 0), R.id.tv_sign_type));
        assertEquals("签到", textOf(row(list, 0), R.id.tv_sign));

        tap(row(list, 1).findViewById(R.id.tv_sign));
        assertEquals("不在签到时间内", toast());
        // Slot 5 is refused before any record is written.
        assertTrue(!signed(5));

        tap(row(list, 0).findViewById(R.id.tv_sign));
        waitFor(() -> "已签".equals(textOf(row(list, 0), R.id.tv_sign)));
        assertTrue(signed(4));

        rightTitle(home.findViewById(R.id.stu_signin_tb));
        SignMyRecordActivity history = next(SignMyRecordActivity.class);
        RecyclerView records = history.findViewById(R.id.signin_my_record_rv);
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getItemCount() > 0);
        // Creates and binds a holder for position 0 directly, to read the first record's title and
        // status.
        RecyclerView.ViewHolder holder = records.getAdapter().createViewHolder(records, records.getAdapter().getItemViewType(0));
        records.getAdapter().bindViewHolder(holder, 0);
        assertEquals("到校签到（00:00-23:59）", textOf(holder.itemView, R.id.sign_my_record_title));
        assertEquals("已签", textOf(holder.itemView, R.id.sign_my_record_status));
    }
}
