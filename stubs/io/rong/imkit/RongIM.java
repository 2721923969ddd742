// Stand-in for RongCloud IMKit (io.rong.imkit), which can't be had here (its cloud can't be
// reached); works on the conversations that RongIMClient keeps in memory, and keeps the user and
// group names the app hands it.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/** Callbacks run on the main thread. */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    private final Map<String, Group> groups = new ConcurrentHashMap<>();

    /** Nothing to set up: there is no cloud to reach. */
    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    /** The providers are asked for names not handed in with refresh...Cache; the cache flag is not used. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        users.put(userInfo.getUserId(), userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        groups.put(group.getId(), group);
    }

    /** Stand-in only: the group's or user's name for a conversation, else its target id. */
    public String getConversationTitle(Conversation conversation) {
        String id = conversation.getTargetId();
        String name = null;
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = groups.get(id);
            if (group == null && groupInfoProvider != null) {
                group = groupInfoProvider.getGroupInfo(id);
            }
            name = group == null ? null : group.getName();
        } else if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
            UserInfo user = users.get(id);
            if (user == null && userInfoProvider != null) {
                user = userInfoProvider.getUserInfo(id);
            }
            name = user == null ? null : user.getName();
        }
        return name == null ? id : name;
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    /** Opens the app's chat screen by rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=.. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void getConversation(Conversation.ConversationType type, String targetId,
                                final RongIMClient.ResultCallback<Conversation> callback) {
        final Conversation conversation = RongIMClient.getInstance().getConversation(type, targetId);
        RongIMClient.onMainThread(() -> callback.onSuccess(conversation));
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            final RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation conversation = RongIMClient.getInstance().getConversation(type, targetId);
        // When no conversation is held, this stub reports NOTIFY straight away, whereas the real
        // RongIM looks the status up and can end the call in onError.
        final Conversation.ConversationNotificationStatus status = conversation == null
                ? Conversation.ConversationNotificationStatus.NOTIFY : conversation.getNotificationStatus();
        RongIMClient.onMainThread(() -> callback.onSuccess(status));
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            final Conversation.ConversationNotificationStatus status,
            final RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().obtainConversation(type, targetId).setNotificationStatus(status);
        // Callbacks in this stub only ever get onSuccess with the value asked for or true; the
        // real RongIM reports failures through the callback's onError.
        if (callback != null) {
            RongIMClient.onMainThread(() -> callback.onSuccess(status));
        }
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     final RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().obtainConversation(type, targetId).setTop(isTop);
        if (callback != null) {
            RongIMClient.onMainThread(() -> callback.onSuccess(true));
        }
    }

    public void clearMessages(Conversation.ConversationType type, String targetId,
                              final RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (RongIMClient.getInstance()) {
            Conversation conversation = RongIMClient.getInstance().getConversation(type, targetId);
            if (conversation != null) {
                conversation.getMessages().clear();
            }
        }
        if (callback != null) {
            RongIMClient.onMainThread(() -> callback.onSuccess(true));
        }
    }

    public interface UserInfoProvider {

        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {

        Group getGroupInfo(String groupId);
    }
}
