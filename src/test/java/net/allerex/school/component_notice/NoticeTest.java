/*
 * Walks the notices module end to end through its screens, checking the "notices",
 * "noticeReceivers" and "messages" rows in the test server's store. The helpers tapMenu, started,
 * build, waitFor, textOf, row, pick and the sign-ins are inherited from UserTest. publish() takes
 * the signed-in teacher from the home screen through a picture result, the receiver chooser and
 * receipt choices, then checks the stored notice and its receivers. Both tests start by signing in
 * as the teacher and publishing. After each switch of user, the home screen is opened again rather
 * than reused. One test follows reading, answering, reminders and statistics; the other covers
 * editing, deleting, marking all read, system notices and a push.
 */
package net.allerex.school.component_notice;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.allerex.school.compoent_basic.bean.ListItemObject;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_notice.viewmodel.NoticeReadStatusViewModel;
import net.allerex.school.component_user.UserTest;
import net.allerex.school.push.PushResultBroadcast;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notices module opened from its workbench menu and from a push, a notice published
 * with two pictures and a receipt question, read and answered by a parent, followed by its publisher,
 * edited and deleted.
 */
public class NoticeTest extends UserTest {
    /**
     * Account numbers passed to the sign-in helpers: the teacher publishes, and the parent
     * receives.
     */
    private static final String TEACHER = "13800000001";
    private static final String PARENT = "13900000001";

    /** The workbench menu "TZ" opens the notices home. */
    private NoticeActivity open() {
        tapMenu("TZ", "通知公告");
        // started returns the NoticeActivity launched by the menu tap.
        return started(NoticeActivity.class).get();
    }

    /**
     * The generic findViewById returns the toolbar already typed as BasicToolBar.
     */
    private static BasicToolBar bar(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** The list of a tab of the teacher's home (or the parent's only list). */
    private static RecyclerView list(NoticeActivity home, int tab) {
        // The fragment in notice_activity_fl decides the path: the teacher's fragment holds a
        // pager of tabs, and any other fragment is used as the list itself.
        Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.notice_activity_fl);
        if (f instanceof NoticeFragmentTeacher) {
            ViewPager pager = f.getView().findViewById(R.id.notice_fragment_teacher_viewPager);
            // Selecting the tab and idling the main looper lets the pager attach that page, so the
            // fragment taken from the adapter has a view.
            pager.setCurrentItem(tab);
            ShadowLooper.idleMainLooper();
            f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        }
        return f.getView().findViewById(R.id.notice_fragment_list_rv);
    }

    private JsonObject notice() {
        // The last stored row is taken as the most recently published notice.
        List<JsonObject> rows = server.store().rows("notices");
        return rows.get(rows.size() - 1);
    }

    private JsonObject receiver(long loginId) {
        // The first receiver row for that login id; get(0) throws if there is none.
        return server.store().where("noticeReceivers", o -> o.get("loginId").getAsLong() == loginId).get(0);
    }

    /**
     * The teacher publishes a notice with two pictures and a receipt question to a
     * whole class and one pupil of another class, found by name; it shows among the teacher's own.
     */
    private void publish() throws Exception {
        NoticeActivity home = open();
        BasicToolBar homeBar = bar(home, R.id.notice_activity_toolbar);
        assertEquals("通知公告", homeBar.getTitle());
        homeBar.getMyToolBar().getRightTextView().performClick();
        // The publish screen is started for result, so the captured intent is built by hand and
        // its result later handed back to home.
        ShadowActivity.IntentForResult toPublish = shadowOf(home).getNextStartedActivityForResult();
        NoticePublishActivity2 publish = build(NoticePublishActivity2.class, toPublish.intent);
        ((EditText) publish.findViewById(R.id.notice_publish_etTitle)).setText("春游通知");
        ((EditText) publish.findViewById(R.id.notice_publish_etContent)).setText("周五全班去植物园春游。");

        publish.findViewById(R.id.notice_publish_tvPicture).performClick();
        // The picture picker is only captured, not run; its result is fed back by hand.
        ShadowActivity.IntentForResult picker = shadowOf(publish).getNextStartedActivityForResult();
        File[] pictures = {new File(publish.getCacheDir(), "park.png"), new File(publish.getCacheDir(), "lake.png")};
        ArrayList<String> chosen = new ArrayList<>();
        for (int i = 0; i < pictures.length; i++) {
            // The PNGs are 8x8 for i = 0 and 16x8 for i = 1, so the two files differ and each
            // uploaded copy can be matched to its own file below.
            ImageIO.write(new BufferedImage(8 + 8 * i, 8, BufferedImage.TYPE_INT_RGB), "png", pictures[i]);
            chosen.add(pictures[i].getPath());
        }
        // The result has the picker's shape: the chosen paths under "select_result".
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));

        publish.findViewById(R.id.notice_publish_llReceiver).performClick();
        ShadowActivity.IntentForResult toChoose = shadowOf(publish).getNextStartedActivityForResult();
        NoticeChooseReceiverActivity chooser = build(NoticeChooseReceiverActivity.class, toChoose.intent);
        ViewPager pager = chooser.findViewById(R.id.notice_choose_receiver_activity_viewPager);
        // Page 1 of the chooser is the class tab, whose tree and search box are used below.
        pager.setCurrentItem(1);
        View classTab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        ExpandableListView tree = classTab.findViewById(R.id.notice_choose_receiver_fragment_elv);
        ExpandableListAdapter classes = tree.getExpandableListAdapter();
        // Waits until all four class groups have loaded before reading group 0.
        waitFor(() -> classes.getGroupCount() == 4);
        View class1 = classes.getGroupView(0, false, null, tree);
        assertEquals("一年级(1)班", textOf(class1, R.id.notice_choose_receiver_group_tvName));
        // Ticking the group's checkbox selects the whole of class 1.
        class1.findViewById(R.id.notice_choose_receiver_group_cb).performClick();
        ((EditText) classTab.findViewById(R.id.notice_choose_receiver_etSearch)).setText("刘洋");
        // Typing a name lists matches, each labelled with the class; the first hit is the pupil
        // from class 2.
        View hit = row(classTab.findViewById(R.id.notice_choose_receiver_fragment_rv), 0);
        assertEquals("刘洋(一年级(2)班)", textOf(hit, R.id.notice_choose_receiver_child_tvName));
        hit.performClick();
        bar(chooser, R.id.notice_choose_receiver_activity_tooBar).getMyToolBar().getRightTextView().performClick();
        assertTrue(chooser.isFinishing());
        // The chooser's result code and intent are passed to the publish screen by hand.
        shadowOf(publish).receiveResult(toChoose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The receiver line joins the class name and the pupil's name with a comma.
        assertEquals("一年级(1)班,刘洋", textOf(publish, R.id.notice_publish_tvReceiver));

        ((CheckBox) publish.findViewById(R.id.notice_publish_cbReceipt)).setChecked(true);
        ((EditText) publish.findViewById(R.id.notice_publish_etChoice)).setText("参加\n不参加");
        bar(publish, R.id.notice_publish_toolbar).getMyToolBar().getRightTextView().performClick();
        // Publishing uploads and saves in the background, so the test waits for the screen to
        // finish.
        waitFor(publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

        JsonObject notice = notice();
        assertEquals("春游通知", notice.get("title").getAsString());
        String content = notice.get("content").getAsString();
        // No local cache path may remain in the content: each picture must have been replaced by
        // an uploaded link.
        assertTrue(content, content.startsWith("周五全班去植物园春游。") && !content.contains(publish.getCacheDir().getPath()));
        // The two pictures, uploaded at once, are two objects, each in its own place of the text
        Matcher links = Pattern.compile("<img src=\"(http://127\\.0\\.0\\.1[^\"]*)\"").matcher(content);
        // The links are matched in order, so the first img link must serve park.png's bytes and
        // the second lake.png's.
        for (File picture : pictures) {
            assertTrue(content, links.find());
            try (InputStream in = new URL(links.group(1)).openStream()) {
                assertArrayEquals(java.nio.file.Files.readAllBytes(picture.toPath()), in.readAllBytes());
            }
        }
        Set<Long> to = new HashSet<>();
        for (JsonObject r : server.store().rows("noticeReceivers")) to.add(r.get("loginId").getAsLong());
        // Four receivers in all for one class plus one pupil; 201 is the row whose read and choice
        // fields change when the parent acts later.
        assertEquals(new HashSet<>(Arrays.asList(201L, 203L, 207L, 204L)), to);

        // Handing RESULT_OK to home makes the new notice show first on tab 1, the teacher's own
        // notices.
        shadowOf(home).receiveResult(toPublish.intent, Activity.RESULT_OK, null);
        assertEquals("春游通知", textOf(row(list(home, 1), 0), R.id.notice_list_item_general_tvTitle));
    }

    /**
     * The parent sees the notice unread, opens it and answers the receipt;
     * the teacher sees the parent as read, reminds the others, and sees the answer counted.
     */
    @Test
    public void publishedNoticeIsReadAnsweredAndFollowed() throws Exception {
        signInAndLoadSchool(TEACHER);
        publish();

        signIn(PARENT);
        NoticeActivity home = open();
        // row 0 is the header of the system notices
        View item = row(list(home, 0), 1);
        // Before the parent opens it, the notice is shown with the unread label "未读".
        assertEquals("未读", textOf(item, R.id.notice_list_item_general_tvState));
        item.performClick();
        NoticeDetailsActivity details = started(NoticeDetailsActivity.class).get();
        waitFor(() -> "春游通知".equals(textOf(details, R.id.notice_details_tvTitle)));
        assertTrue(textOf(details, R.id.notice_details_tvContent).startsWith("周五全班去植物园春游。"));
        // Opening the details marks the parent's receiver row as read in the store.
        assertTrue(receiver(201).get("read").getAsBoolean());
        RecyclerView choices = details.findViewById(R.id.notice_details_rvReceipt);
        // The first choice, "参加", is selected and then submitted.
        row(choices, 0).performClick();
        details.findViewById(R.id.notice_details_btnReceipt).performClick();
        // A non-zero choiceId means the answer reached the store; the button then hides.
        waitFor(() -> receiver(201).get("choiceId").getAsLong() != 0);
        waitFor(() -> details.findViewById(R.id.notice_details_btnReceipt).getVisibility() == View.GONE);

        signInAndLoadSchool(TEACHER);
        home = open();
        row(list(home, 1), 0).performClick();
        NoticeDetailsActivity mine = started(NoticeDetailsActivity.class).get();
        // One of the four receivers (201) has read the notice, so the text reads 1 read and 3
        // unread.
        waitFor(() -> "已读 1 人，未读 3 人".equals(textOf(mine, R.id.notice_details_tvReadState)));
        // The first choice's row counts the parent's single answer.
        waitFor(() -> "1".equals(textOf(row(mine.findViewById(R.id.notice_details_rvReceipt), 0), R.id.notice_list_item_receipt_tvCount)));

        mine.findViewById(R.id.notice_details_tvReadState).performClick();
        NoticeReadStatusActivity readers = started(NoticeReadStatusActivity.class).get();
        RecyclerView people = readers.findViewById(R.id.notice_read_status_rv);
        // Tab 0 lists readers, and 李小明 is the only one; tab 1 lists the three who have not read
        // it.
        assertEquals("李小明", textOf(row(people, 0), R.id.notice_list_item_read_tvName));
        ((TabLayout) readers.findViewById(R.id.notice_read_status_tabLayout)).getTabAt(1).select();
        waitFor(() -> people.getAdapter().getItemCount() == 3);
        // The number of notice messages before reminding, compared again once the notice shows
        // "reminded".
        int before = server.store().where("messages", m -> m.has("noticeId")).size();
        readers.findViewById(R.id.notice_read_status_btnRemind).performClick();
        // each of the three has an unread count already: a reminder adds none twice
        waitFor(() -> notice().has("reminded"));
        assertEquals(before, server.store().where("messages", m -> m.has("noticeId")).size());
        // filtered by a class: the one who has not read it there
        List<ListItemObject> groups = ViewModelProviders.of(readers).get(NoticeReadStatusViewModel.class).getLiveDate().getValue();
        int class2 = 0;
        while (!"一年级(2)班".equals(groups.get(class2).value)) class2++;
        pick(readers.findViewById(R.id.notice_read_status_dmGroup), class2 + 1);
        waitFor(() -> people.getAdapter().getItemCount() == 1);
        assertEquals("刘洋", textOf(row(people, 0), R.id.notice_list_item_read_tvName));
        // The person line gives the role and class of the unread pupil.
        assertEquals("学生(一年级(2)班)", textOf(row(people, 0), R.id.notice_list_item_read_tvPerson));

        mine.findViewById(R.id.notice_details_tvStatistics).performClick();
        NoticeStatisticsActivity statistics = started(NoticeStatisticsActivity.class).get();
        // The statistics row gives each answer's person, class and chosen text.
        View answer = row(statistics.findViewById(R.id.notice_statistics_rv), 0);
        assertEquals("李小明", textOf(answer, R.id.tvName));
        assertEquals("一年级(1)班", textOf(answer, R.id.tvClass));
        assertEquals("参加", textOf(answer, R.id.tvState));
    }

    /**
     * The teacher edits a published notice (its picture stays) and deletes it; the
     * parent marks every notice read at once, finds the system notices, and a push opens a notice.
     */
    @Test
    public void noticeIsEditedPushedAndDeleted() throws Exception {
        signInAndLoadSchool(TEACHER);
        publish();
        // With the DOTALL flag and a greedy leading .*, the capture is the last img tag in the
        // content; if there were none, the content would come back unchanged.
        String picture = notice().get("content").getAsString().replaceAll("(?s).*(<img[^>]*>).*", "$1");

        NoticeActivity home = open();
        RecyclerView mine = list(home, 1);
        row(mine, 0).findViewById(R.id.notice_list_item_general_ivMenu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        NoticeEditActivity edit = started(NoticeEditActivity.class).get();
        EditText title = edit.findViewById(R.id.notice_publish_etTitle);
        // The edit screen fills its fields in the background, so the test waits for the title
        // before changing it.
        waitFor(() -> "春游通知".equals(title.getText().toString()));
        title.setText("春游改期通知");
        bar(edit, R.id.notice_publish_toolbar).getMyToolBar().getRightTextView().performClick();
        waitFor(edit::isFinishing);
        assertEquals("春游改期通知", notice().get("title").getAsString());
        // The picture tag from before the edit must still be in the saved content, with both
        // receipt choices kept.
        assertTrue(notice().get("content").getAsString().contains(picture));
        assertEquals(2, notice().getAsJsonArray("choices").size());

        row(mine, 0).findViewById(R.id.notice_list_item_general_ivMenu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.store().rows("notices").size() == 1);
        // The deleted notice's receiver rows are removed with it.
        assertTrue(server.store().rows("noticeReceivers").isEmpty());

        // A fresh notice is published for the parent's part, and its id is kept for the push
        // below.
        publish();
        int id = notice().get("id").getAsInt();
        signIn(PARENT);
        home = open();
        RecyclerView received = list(home, 0);
        row(received, 1);
        // "Read all" marks every received notice read, including the parent's row 201.
        home.findViewById(R.id.notice_fragment_list_tvReadAll).performClick();
        waitFor(() -> receiver(201).get("read").getAsBoolean());
        // the answer reloads the list, the notice now read (a reload still on its way would replace the system notices)
        waitFor(() -> "已读".equals(textOf(row(received, 1), R.id.notice_list_item_general_tvState)));
        // the system notices: a header with the unread count opens their list
        View header = row(received, 0);
        // The system-notice header shows one unread system notice.
        assertEquals("1", textOf(header, R.id.notice_list_item_system_tvCount));
        header.performClick();
        // After tapping the header, row 0 becomes a general item (view type 0) for the system
        // notice "寒假安全提醒", still unread.
        waitFor(() -> received.getAdapter().getItemViewType(0) == 0
                && "寒假安全提醒".equals(textOf(row(received, 0), R.id.notice_list_item_general_tvTitle)));
        assertEquals("未读", textOf(row(received, 0), R.id.notice_list_item_general_tvState));

        Bundle push = new Bundle();
        push.putString("cn.jpush.android.TITLE", "春游通知");
        // The push extras carry service code "TZ", role "P" and the notice id, from which the
        // receiver opens that notice's details.
        push.putString("cn.jpush.android.EXTRA", "{\"serviceCode\":\"TZ\",\"roleType\":\"P\",\"id\":" + id + "}");
        // The broadcast is delivered by calling onReceive directly with the push bundle under
        // "push_result".
        new PushResultBroadcast().onReceive(app, new Intent("push_result").putExtra("push_result", push));
        NoticeDetailsActivity pushed = started(NoticeDetailsActivity.class).get();
        waitFor(() -> "春游通知".equals(textOf(pushed, R.id.notice_details_tvTitle)));
    }
}
