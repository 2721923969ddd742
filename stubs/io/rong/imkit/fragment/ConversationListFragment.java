// Stand-in for RongCloud IMKit (io.rong.imkit), which can't be had here: the conversation list, a
// plain list of the conversations kept in memory by RongIMClient (title and last message, pinned
// ones first); tapping one opens its chat.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationListFragment extends Fragment {
    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        list.removeAllViews();
        for (final Conversation conversation : RongIMClient.getInstance().getConversationList()) {
            final String title = RongIM.getInstance().getConversationTitle(conversation);
            List<Message> messages = conversation.getMessages();
            TextView item = new TextView(list.getContext());
            item.setText(messages.isEmpty() ? title
                    : title + ": " + messages.get(messages.size() - 1).getContent().getContent());
            item.setOnClickListener(v -> RongIM.getInstance().startConversation(v.getContext(),
                    conversation.getConversationType(), conversation.getTargetId(), title));
            list.addView(item);
        }
    }
}
