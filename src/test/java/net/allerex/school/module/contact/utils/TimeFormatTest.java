package net.allerex.school.module.contact.utils;

import android.content.Context;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import net.allerex.school.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * JCoreInterface's stand-in reports the device's clock; instrumented, it reads Robolectric's clock,
 * which the test sets to a fixed day past the 7th, so the labels within the month always apply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.jiguang.api")
public class TimeFormatTest {
    private static final Calendar NOW = new GregorianCalendar(2026, Calendar.MARCH, 20, 10, 30);
    private final Context app = RuntimeEnvironment.getApplication();

    private static Calendar daysAgo(int days) {
        Calendar day = (Calendar) NOW.clone();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    private String label(Calendar time) {
        return new TimeFormat(app, time.getTimeInMillis()).getTime();
    }

    /** Today's time, yesterday, the day before, a weekday within the week, another year's date. */
    @Test
    public void chatTimeLabels() {
        SystemClock.setCurrentTimeMillis(NOW.getTimeInMillis());
        Calendar now = daysAgo(0);
        assertEquals(new SimpleDateFormat("HH:mm").format(now.getTime()), label(now));
        Calendar lastYear = daysAgo(0);
        lastYear.add(Calendar.YEAR, -1);
        String date = lastYear.get(Calendar.YEAR) + "-" + (lastYear.get(Calendar.MONTH) + 1) + "-" + lastYear.get(Calendar.DAY_OF_MONTH);
        assertEquals(date, label(lastYear));
        assertEquals(date + " " + new SimpleDateFormat("HH:mm").format(lastYear.getTime()),
                new TimeFormat(app, lastYear.getTimeInMillis()).getDetailTime());
        // the days before within this month
        assertEquals("昨天", label(daysAgo(1)));
        assertEquals("前天", label(daysAgo(2)));
        int[] weekdays = {R.string.jmui_sunday, R.string.jmui_monday, R.string.jmui_tuesday,
                R.string.jmui_wednesday, R.string.jmui_thursday, R.string.jmui_friday, R.string.jmui_saturday};
        Calendar fiveDaysAgo = daysAgo(5);
        assertEquals(app.getString(weekdays[fiveDaysAgo.get(Calendar.DAY_OF_WEEK) - 1]), label(fiveDaysAgo));
    }
}
