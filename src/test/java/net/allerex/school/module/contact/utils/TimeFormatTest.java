package net.allerex.school.module.contact.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.allerex.school.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    private String label(Calendar time) {
        return new TimeFormat(app, time.getTimeInMillis()).getTime();
    }

    /** CONT-7: today's time, yesterday, the day before, a weekday within the week, another year's date. */
    @Test
    public void chatTimeLabels() {
        Calendar now = Calendar.getInstance();
        assertEquals(new SimpleDateFormat("HH:mm").format(now.getTime()), label(now));
        Calendar lastYear = daysAgo(0);
        lastYear.add(Calendar.YEAR, -1);
        String date = lastYear.get(Calendar.YEAR) + "-" + (lastYear.get(Calendar.MONTH) + 1) + "-" + lastYear.get(Calendar.DAY_OF_MONTH);
        assertEquals(date, label(lastYear));
        assertEquals(date + " " + new SimpleDateFormat("HH:mm").format(lastYear.getTime()),
                new TimeFormat(app, lastYear.getTimeInMillis()).getDetailTime());
        // the days before within this month (earlier in a month the labels cross into the last one)
        if (now.get(Calendar.DAY_OF_MONTH) > 7) {
            assertEquals("昨天", label(daysAgo(1)));
            assertEquals("前天", label(daysAgo(2)));
            int[] weekdays = {R.string.jmui_sunday, R.string.jmui_monday, R.string.jmui_tuesday,
                    R.string.jmui_wednesday, R.string.jmui_thursday, R.string.jmui_friday, R.string.jmui_saturday};
            Calendar fiveDaysAgo = daysAgo(5);
            assertEquals(app.getString(weekdays[fiveDaysAgo.get(Calendar.DAY_OF_WEEK) - 1]), label(fiveDaysAgo));
        }
    }
}
