// Stand-in for RongCloud IMKit (io.rong.imkit), which can't be had here: the chat view, a plain
// list of the conversation's messages (kept in memory by RongIMClient, read once shown), the
// extension panel's plug-in names, and a text field whose Send button adds a message.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private LinearLayout messageList;
    private TextView plugins;

    /** rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=.. */
    public void setUri(Uri uri) {
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.ROOT));
        targetId = uri.getQueryParameter("targetId");
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
        showMessages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        plugins = new TextView(context);
        root.addView(plugins);
        final EditText input = new EditText(context);
        root.addView(input);
        Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (type != null && !text.isEmpty()) {
                RongIMClient.getInstance().sendTextMessage(type, targetId, text);
                input.setText("");
                showMessages();
            }
        });
        root.addView(send);
        showMessages();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        showMessages();
    }

    /**
     * Rebuilds the whole list on each call and shows only each message's text, with no sender,
     * time or sending state as the real chat view shows.
     */
    private void showMessages() {
        if (messageList == null || type == null) {
            return;
        }
        messageList.removeAllViews();
        Conversation conversation = RongIMClient.getInstance().getConversation(type, targetId);
        if (conversation != null) {
            for (Message message : new ArrayList<>(conversation.getMessages())) {
                TextView item = new TextView(messageList.getContext());
                item.setText(message.getContent().getContent());
                messageList.addView(item);
            }
        }
        List<String> names = new ArrayList<>();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (IPluginModule plugin : module.getPluginModules(type)) {
                // Plug-ins appear only as their class names in one text line, where the real
                // extension panel shows icons that open each plug-in.
                names.add(plugin.getClass().getSimpleName());
            }
        }
        plugins.setText(names.toString());
    }
}
