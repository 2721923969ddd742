/*
 * Opens a RongIM chat for the conversation described by the launch intent's data URI: the query
 * gives targetId and title, and the last path segment gives the conversation type. isPushMessage
 * then decides whether to load the ConversationFragment at once or to reconnect first with the
 * token stored under "rong_cloud_token", sometimes behind a loading dialog. reconnect loads the
 * fragment whatever the outcome. A global typing listener posts what-codes to mHandler, which
 * swaps the toolbar title between the chat title and typing hints; onDestroy removes both the
 * listener and pending messages.
 */
package net.allerex.school.compoent_basic.rong;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import io.rong.imkit.MainActivity;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collection;
import java.util.Locale;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.rong.setting.RongSettingActivity;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;

public class ConversationActivity extends BaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // The typing listener is global to RongIMClient, so it must be cleared here. mHandler is
        // null when onCreate returned early for an intent without data.
        RongIMClient.setTypingStatusListener(null);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * These are the what-codes handled by mHandler.
     */
    public static final int SET_TARGET_ID_TITLE = 0;
    public static final int SET_TEXT_TYPING_TITLE = 1;
    public static final int SET_VOICE_TYPING_TITLE = 2;
    private final String TextTypingTitle = "对方正在输入...";
    private final String VoiceTypingTitle = "对方正在讲话...";

    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private String title;
    private boolean isFromPush = false;
    BasicToolBar basicToolBar;
    private ConversationFragment fragment;
    private Handler mHandler;
    private String TAG = ConversationActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_rong_conversation_activity);
        basicToolBar = findViewById(R.id.basic_conversation_toolbar);
        setOrChangeTranslucentColor(basicToolBar.getMyToolBar(), null);

        Intent intent = getIntent();
        // Without data the screen keeps only its toolbar: no fragment, handler or typing listener
        // is set up.
        if (intent == null || intent.getData() == null)
            return;

        mTargetId = intent.getData().getQueryParameter("targetId");
        title = intent.getData().getQueryParameter("title");
        // For example, a last segment "private" becomes PRIVATE; a segment matching no enum
        // constant makes valueOf throw IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(
                intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
        basicToolBar.setTitle(title);
        // Only private and group chats show the settings icon.
        if (mConversationType == Conversation.ConversationType.PRIVATE
                || mConversationType == Conversation.ConversationType.GROUP) {
            basicToolBar.setRightIcon(R.mipmap.contact_setting_icon);
        }
        basicToolBar.setAppToolBarListener(appToolbarClickListener);

        isPushMessage(intent);
        // The handler is created on the main thread, so typing updates sent from the listener
        // change the title on that thread.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case SET_TARGET_ID_TITLE:
                        basicToolBar.setTitle(title);
                        break;
                    case SET_TEXT_TYPING_TITLE:
                        basicToolBar.setTitle(TextTypingTitle);
                        break;
                    case SET_VOICE_TYPING_TITLE:
                        basicToolBar.setTitle(VoiceTypingTitle);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        //会话界面，输入状态监听
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet) {
                AppLog.d(TAG, TextTypingTitle);
                //当输入状态的会话类型和targetID与当前会话一致时，才需要显示
                if (type.equals(mConversationType) && targetId.equals(mTargetId)) {
                    //集合非空表示有用户正在输入
                    if (typingStatusSet.size() > 0) {
                        //根据当前用户正在输入的类型，判断显示 "正在输入" 还是 "正在讲话"
                        TypingStatus typingStatus =
                                typingStatusSet.iterator().next();
                        // Only the first status in the set is inspected. Its content type is
                        // compared with the MessageTag values of TextMessage and VoiceMessage, and
                        // any other type leaves the title as it is.
                        String objectName = typingStatus.getTypingContentType();
                        MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                        MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
                        if (objectName.equals(textTag.value())) {
                            mHandler.sendEmptyMessage(SET_TEXT_TYPING_TITLE);
                        } else if (objectName.equals(voiceTag.value())) {
                            mHandler.sendEmptyMessage(SET_VOICE_TYPING_TITLE);
                        }
                    } else {
                        // An empty set means typing has stopped, so the chat title is restored.
                        mHandler.sendEmptyMessage(SET_TARGET_ID_TITLE);
                    }
                }
            }
        });
    }

    /**
     * 加载会话页面 ConversationFragment
     *
     * @param mConversationType 会话类型
     * @param mTargetId         会话 Id
     */
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        Uri uri = null;

        uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();


        fragment.setUri(uri);
    }

    /**
     * The left button closes the screen, the right one opens conversation settings, and the middle
     * one is ignored.
     */
    BasicToolBar.AppToolBarListener appToolbarClickListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onRightClick(View v) {
            enterSettingActivity();
        }

        @Override
        public void onMiddClick(View v) {

        }
    };

    /**
     * 会话详情
     */
    private void enterSettingActivity() {
        // Public service conversations have no settings screen, so the click does nothing for
        // them.
        if (mConversationType == Conversation.ConversationType.PUBLIC_SERVICE
                || mConversationType == Conversation.ConversationType.APP_PUBLIC_SERVICE) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, RongSettingActivity.class);
        // The enum goes as a Serializable extra under rong_type_flag, and the target id goes under
        // rong_target_flag.
        intent.putExtra("rong_type_flag", mConversationType);
        intent.putExtra("rong_target_flag", mTargetId);
        startActivity(intent);
    }

    /**
     * 判断是哪一种推送消息
     */
    private void isPushMessage(Intent intent) {

        if (intent == null || intent.getData() == null) {
            return;
        }

        // Intents with the rong scheme and an isFromPush parameter come from a notification.
        // isFromPush=true always reconnects. Otherwise a disconnected client reconnects and a
        // connected one loads the fragment directly. In both of those cases, a path containing
        // conversation/system instead starts MainActivity with systemconversation set and exits
        // the app.
        if (intent.getData().getScheme().equals("rong")
                && intent.getData().getQueryParameter("isFromPush") != null) {

            if (intent.getData().getQueryParameter("isFromPush").equals("true")) {
                tipsProgressDialog(getString(R.string.basic_loading_tips_msg));
                isFromPush = true;
                enterActivity();
            } else if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                tipsProgressDialog(getString(R.string.basic_loading_tips_msg));
                if (intent.getData().getPath().contains("conversation/system")) {
                    //启动主页面
                    Intent intent1 = new Intent(mContext, MainActivity.class);
                    intent1.putExtra("systemconversation", true);
                    startActivity(intent1);
                    Utils.eixtApp();
                } else {
                    enterActivity();
                }
            } else {
                //启动会话界面
                if (intent.getData().getPath().contains("conversation/system")) {
                    //启动主页面
                    Intent intent1 = new Intent(mContext, MainActivity.class);
                    intent1.putExtra("systemconversation", true);
                    startActivity(intent1);
                    Utils.eixtApp();
                } else {
                    enterFragment(mConversationType, mTargetId);
                }
            }
        } else {
            // For any other intent, a disconnected client reconnects after a 300 ms delay and a
            // connected one loads the fragment at once.
            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enterActivity();
                    }
                }, 300);
            } else
                enterFragment(mConversationType, mTargetId);
        }
    }

    /**
     * 使用本地保存的 token 重新连接融云
     */
    private void enterActivity() {
        // A missing or empty token stops here with a toast and the dialog closed; no fragment URI
        // is set.
        String token = (String) AppSharPre.get(this, "rong_cloud_token", "");
        if (StringUtils.isNull(token)) {
            AppLog.e("ConversationActivity push", "push2");
            AppToast.showToast("服务异常");
            dismissDialog();
            return;
        }
        AppLog.e("ConversationActivity push", "push3");
        reconnect(token);
    }

    private void reconnect(String token) {
        // All three outcomes close the dialog and load the fragment, so the chat opens even when
        // the token is rejected or connecting fails.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                AppLog.e(TAG, "---onTokenIncorrect--");
                dismissDialog();
                enterFragment(mConversationType, mTargetId);
            }

            @Override
            public void onSuccess(String s) {
                AppLog.i(TAG, "---onSuccess--" + s);
                dismissDialog();
                enterFragment(mConversationType, mTargetId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                AppLog.e(TAG, "---onError--" + errorCode);
                dismissDialog();
                enterFragment(mConversationType, mTargetId);
            }
        });
    }

}
