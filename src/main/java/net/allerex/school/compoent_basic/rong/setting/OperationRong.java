/*
 * Two setters for conversation state that RongIM keeps: pinning a conversation to the top of the
 * list, and switching its notifications between do-not-disturb and normal. Both return at once;
 * the outcome only reaches the log through their callbacks.
 */
package net.allerex.school.compoent_basic.rong.setting;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import net.allerex.school.compoent_basic.log.AppLog;

/**
 * Conversation settings kept by RongIM: pinned to the top, and do-not-disturb.
 */
public class OperationRong {
    private static final String TAG = "OperationRong";

    /**
     * The conversation is named by its type plus target id (a user or group id); true pins it,
     * false unpins it.
     */
    public static void setConversationTop(Conversation.ConversationType type, String targetId, boolean top) {
        RongIM.getInstance().setConversationToTop(type, targetId, top, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                AppLog.d(TAG, "top " + targetId + ": " + ok);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                AppLog.e(TAG, "top " + targetId + ": " + errorCode);
            }
        });
    }

    public static void setConverstionNotif(Conversation.ConversationType type, String targetId, boolean doNotDisturb) {
        // Maps the flag onto RongIM's two statuses: true gives DO_NOT_DISTURB, false gives NOTIFY.
        Conversation.ConversationNotificationStatus status = doNotDisturb
                ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                : Conversation.ConversationNotificationStatus.NOTIFY;
        RongIM.getInstance().setConversationNotificationStatus(type, targetId, status,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus s) {
                        // Logs the status RongIM reports as now in effect.
                        AppLog.d(TAG, "notify " + targetId + ": " + s);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        AppLog.e(TAG, "notify " + targetId + ": " + errorCode);
                    }
                });
    }
}
