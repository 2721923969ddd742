/*
 * Signs in a teacher, caches the school, opens the group list through to_im_group, and checks the
 * order of the groups and the chat intent a row starts. The chat URI names the conversation type
 * in its second path segment and carries the group's id and title as query parameters.
 */
package net.allerex.school.component_user.module.im;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.component_user.R;
import net.allerex.school.component_user.UserTest;

import org.junit.Test;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A teacher's IM groups (departments, classes, clubs) open their group chat.
 */
public class IMGroupActivityTest extends UserTest {

    @Test
    public void groupOpensItsChat() throws Exception {
        signIn("13800000001");
        loadSchool();
        assertTrue(call("to_im_group").isSuccess());
        IMGroupActivity screen = started(IMGroupActivity.class).get();
        RecyclerView list = screen.findViewById(R.id.im_group_list_rv);
        List<String> names = new ArrayList<>();
        // Each position is bound into a new holder, so every group counts, whether or not it is
        // laid out on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(name(list, i).getText().toString());
        assertEquals(asList("教务处", "语文组", "一年级(1)班", "一年级(2)班", "书法社"), names);

        ((View) name(list, 1).getParent()).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        // Segment 1 of the chat URI's path holds the conversation type, here "group".
        assertEquals("group", chat.getData().getPathSegments().get(1));
        assertEquals("语文组", chat.getData().getQueryParameter("title"));
        assertEquals("13", chat.getData().getQueryParameter("targetId"));
    }

    private static TextView name(RecyclerView list, int position) {
        // View type 0 is used for every row read here.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.im_group_name);
    }
}
