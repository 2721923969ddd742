/*
 * Checks the morning-check module against the fake server. It covers a leader's grade list and a
 * grade's classes, and a class master's classes along with the toolbar's own-class view. It also
 * sends a check card through the module's data layer and reads it back as a class history. The
 * screen cases read each row's name and score texts, and the last case waits on one-element arrays
 * filled by a callback.
 */
package net.allerex.school.morning;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.UserTest;
import net.allerex.school.morning.bean.ClassRoutineResponse;
import net.allerex.school.morning.bean.MorningParameter;
import net.allerex.school.morning.bean.MorningPublishParameter;
import net.allerex.school.morning.data.MorningBiz;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Morning checks by grade and class, "my class", and checks handed in and read back. */
public class MorningTest extends UserTest {

    /**
     * Joins a row's name and score texts with one space, so each assertion checks the pair as the
     * row shows it.
     */
    private static String nameAndScore(RecyclerView list, int position) throws Exception {
        View item = row(list, position);
        return ((TextView) item.findViewById(R.id.morning_item_tvName)).getText() + " " + ((TextView) item.findViewById(R.id.morning_item_tvScore)).getText();
    }

    /** A leader sees each grade's checks of today and opens a grade's classes. */
    @Test
    public void leaderSeesGradesThenTheirClasses() throws Exception {
        MorningActivity screen = openMenu("13800000004", "CHJ", MorningActivity.class);
        RecyclerView grades = screen.findViewById(R.id.morning_fragment_rv);
        waitFor(() -> grades.getAdapter().getItemCount() == 3);
        // The first grade has both classes checked, so its average is (95.0 + 98.0) / 2 = 96.5. A
        // grade with no class checked shows 0/1 and an average of 0.0.
        assertEquals("一年级 已检2/2班 平均96.5分", nameAndScore(grades, 0));
        assertEquals("二年级 已检0/1班 平均0.0分", nameAndScore(grades, 1));
        // Tapping a grade row starts the class screen, whose list must load that grade's two
        // classes.
        row(grades, 0).performClick();
        MorningClassActivity classes = started(MorningClassActivity.class).get();
        RecyclerView list = classes.findViewById(R.id.morning_fragment_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("一年级(1)班 95.0分", nameAndScore(list, 0));
        assertEquals("一年级(2)班 98.0分", nameAndScore(list, 1));
    }

    /** A class master sees the classes they teach, then "my class" alone. */
    @Test
    public void classMasterOpensMyClass() throws Exception {
        MorningActivity screen = openMenu("13800000001", "CHJ", MorningActivity.class);
        RecyclerView list = screen.findViewById(R.id.morning_fragment_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        ((BasicToolBar) screen.findViewById(R.id.morning_activity_toolbar)).getMyToolBar().getRightTextView().performClick();
        MorningClassActivity mine = started(MorningClassActivity.class).get();
        RecyclerView myList = mine.findViewById(R.id.morning_fragment_rv);
        waitFor(() -> myList.getAdapter().getItemCount() == 1);
        assertEquals("一年级(1)班 95.0分", nameAndScore(myList, 0));
    }

    /** A check handed in replaces the day's check of that class and leads its history. */
    @Test
    public void checkHandedInReplacesTheDaysCheckInTheHistory() throws Exception {
        signIn("13800000001");
        ClassRoutineResponse.RoutineCard card = new ClassRoutineResponse.RoutineCard();
        card.classId = 2;
        card.total = 2;
        card.abnormal = 1;
        card.score = 90;
        card.remark = "一人发烧";
        card.date = DateUtil.getToday();
        MorningPublishParameter publish = new MorningPublishParameter();
        publish.routineCards = new ArrayList<>();
        publish.routineCards.add(card);
        // One-element arrays let the callback hand its result to the waiting lambda, which can
        // only read effectively final locals.
        BaseBean[] stored = new BaseBean[1];
        new MorningBiz().addRoutineCards(publish, callback(stored));
        waitFor(() -> stored[0] != null);
        // Code 0 is the success answer. Class 2 still holds a single card afterwards, so the new
        // card took the place of the day's card instead of adding one.
        assertEquals(0, stored[0].getCode());
        assertEquals(1, server.store().where("routineCards", c -> c.get("classId").getAsInt() == 2).size());

        MorningParameter query = new MorningParameter();
        query.classId = 2;
        ClassRoutineResponse[] history = new ClassRoutineResponse[1];
        new MorningBiz().getRoutineCards(query, callback(history));
        waitFor(() -> history[0] != null);
        List<ClassRoutineResponse.RoutineCard> cards = history[0].data;
        assertEquals(1, cards.size());
        assertEquals(90f, cards.get(0).score, 0);
        assertEquals("一人发烧", cards.get(0).remark);
        // The class name was never set on the card sent; it comes back filled in by the server
        // from class 2.
        assertEquals("一年级(2)班", cards.get(0).className);
    }

    /**
     * Stores a success result in the array's first slot. Any error fails the test by throwing an
     * assertion error carrying the error message.
     */
    private static <T> ResultCallback<T> callback(T[] result) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                result[0] = t;
            }

            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }
        };
    }
}
