// Stand-in for RongCloud IMLib (io.rong.imlib), which can't be had here (its cloud can't be
// reached); keeps the connection and the conversations in memory.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;

/**
 * The connection (a token connects as the user id it starts with, up to an '@') and each user's
 * conversations, one per type and target id, made by their first message or setting. Callbacks
 * run on the main thread. No other party is online: a private message also goes, unread, into
 * the target user's conversation with the sender, which that user sees on connecting; nothing
 * else comes in (no group message from others, no typing).
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static TypingStatusListener typingStatusListener;
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();  // by owner/type/target
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    public static RongIMClient connect(String token, final ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            onMainThread(callback::onTokenIncorrect);
            return INSTANCE;
        }
        int at = token.indexOf('@');
        final String userId = at < 0 ? token : token.substring(0, at);
        synchronized (INSTANCE) {
            INSTANCE.currentUserId = userId;
            INSTANCE.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
        }
        onMainThread(() -> callback.onSuccess(userId));
        return INSTANCE;
    }

    public synchronized void disconnect() {
        currentUserId = null;
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    /** Remote and local history are the one store here: drops the messages sent up to recordTime. */
    public void cleanRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime,
                                           final OperationCallback callback) {
        synchronized (this) {
            Conversation conversation = getConversation(type, targetId);
            if (conversation != null) {
                Iterator<Message> it = conversation.getMessages().iterator();
                while (it.hasNext()) {
                    if (it.next().getSentTime() <= recordTime) {
                        it.remove();
                    }
                }
            }
        }
        if (callback != null) {
            onMainThread(callback::onSuccess);
        }
    }

    /** Stand-in only: the conversation, or null when there is none. */
    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return conversations.get(currentUserId + "/" + type + "/" + targetId);
    }

    /** Stand-in only: the conversation, made when there is none. */
    public synchronized Conversation obtainConversation(Conversation.ConversationType type, String targetId) {
        return obtainConversation(currentUserId, type, targetId);
    }

    private Conversation obtainConversation(String owner, Conversation.ConversationType type, String targetId) {
        Conversation conversation = conversations.get(owner + "/" + type + "/" + targetId);
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            conversations.put(owner + "/" + type + "/" + targetId, conversation);
        }
        return conversation;
    }

    /** Stand-in only: every conversation, pinned ones first, then the latest message first. */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = conversationsOf(currentUserId);
        Collections.sort(list, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                : Long.compare(b.getSentTime(), a.getSentTime()));
        return list;
    }

    /** Stand-in only: sends a text from the current user into its conversation (and a private one to its target). */
    public synchronized void sendTextMessage(Conversation.ConversationType type, String targetId, String text) {
        Message message = new Message(TextMessage.obtain(text), System.currentTimeMillis());
        obtainConversation(type, targetId).getMessages().add(message);
        if (type == Conversation.ConversationType.PRIVATE && currentUserId != null && !currentUserId.equals(targetId)) {
            Conversation theirs = obtainConversation(targetId, type, currentUserId);
            theirs.getMessages().add(message);
            theirs.setUnreadMessageCount(theirs.getUnreadMessageCount() + 1);
        }
    }

    /** The conversation is read: its unread count drops to 0. */
    public synchronized boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation != null) {
            conversation.setUnreadMessageCount(0);
        }
        return true;
    }

    /** Stand-in only: the unread messages of all the given user's conversations. */
    public synchronized int getUnreadCount(String userId) {
        int count = 0;
        for (Conversation conversation : conversationsOf(userId)) {
            count += conversation.getUnreadMessageCount();
        }
        return count;
    }

    private List<Conversation> conversationsOf(String owner) {
        List<Conversation> list = new ArrayList<>();
        for (Map.Entry<String, Conversation> e : conversations.entrySet()) {
            if (e.getKey().startsWith(owner + "/")) {
                list.add(e.getValue());
            }
        }
        return list;
    }

    /** Stand-in only: runs a callback on the main thread (at once when already there). */
    public static void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /** No error arises in memory, so no code is ever given. */
    public enum ErrorCode {
    }

    public abstract static class ResultCallback<T> {

        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {

        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {

        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }
    }

    public interface TypingStatusListener {

        void onTypingStatusChanged(Conversation.ConversationType type, String targetId,
                                   Collection<TypingStatus> typingStatusSet);
    }
}
