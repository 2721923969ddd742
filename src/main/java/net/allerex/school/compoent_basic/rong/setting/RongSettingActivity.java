/*
 * Settings screen for a single conversation, identified by a conversation type and target id read
 * from the launching Intent. After reading both extras, onCreate queries the IM client for the
 * conversation's pinned state and notification status and shows them on two switches. Toggling a
 * switch passes the new state to OperationRong. Tapping the clear row opens a confirmation dialog,
 * and only its OK button deletes the local messages and the remote history.
 */
package net.allerex.school.compoent_basic.rong.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.rong.switchbutton.BasicSwitchButton;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;

public class RongSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Intent extra keys. The caller must put the conversation type as a Serializable under
     * RONG_TYPE_FLAG and the target id as a String under RONG_TARGETID_FLAG.
     */
    public static final String RONG_TYPE_FLAG = "rong_type_flag";
    public static final String RONG_TARGETID_FLAG = "rong_target_flag";
    private Conversation.ConversationType mConversationType;
    private String targetId;
    private BasicToolBar mToolbar;
    private BasicSwitchButton mSetTopSB;
    private BasicSwitchButton mNewMsgSB;
    /**
     * This row is the only view registered with the click listener, which is why onClick does not
     * check the view id.
     */
    private LinearLayout mClearFirend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_rong_setting_activity);
        mToolbar = findViewById(R.id.contact_setting_toolbar);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(),null);
        mSetTopSB = findViewById(R.id.sw_freind_top);
        mNewMsgSB = findViewById(R.id.sw_friend_notfaction);
        mClearFirend=findViewById(R.id.clean_friend);
        mClearFirend.setOnClickListener(this);
        mSetTopSB.setOnCheckedChangeListener(this);
        mNewMsgSB.setOnCheckedChangeListener(this);
        Intent intent=getIntent();
        // If the extra is absent, mConversationType stays null and is still passed to every client
        // call below.
        mConversationType = (Conversation.ConversationType) intent.getSerializableExtra(RONG_TYPE_FLAG);
        targetId = intent.getStringExtra(RONG_TARGETID_FLAG);
        // Must run after both extras are read, since every query uses mConversationType and
        // targetId.
        initData();
    }

    private void initData() {
        if (RongIM.getInstance()!=null){
            RongIM.getInstance().getConversation(mConversationType, targetId, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    // With no stored conversation, the pin switch keeps the state it was inflated
                    // with.
                    if (conversation==null){
                        return;
                    }

                    if (conversation.isTop()) {
                        mSetTopSB.setChecked(true);
                    } else {
                        mSetTopSB.setChecked(false);
                    }
                }

                // Errors are ignored, so the switch keeps its layout default.
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });

            RongIM.getInstance().getConversationNotificationStatus(mConversationType, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    // The switch means "notify on new messages", so the mapping is inverted:
                    // DO_NOT_DISTURB shows unchecked, and any other status shows checked.
                    if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                        mNewMsgSB.setChecked(false);
                    } else {
                        mNewMsgSB.setChecked(true);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });

        }
    }
    @Override
    protected BasePresenter createPresenter() {
        // The screen talks to the IM client directly and uses no presenter.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Clearing goes through a confirmation dialog with both buttons shown. clearMsg runs only
        // from okBtnAction, after the base class handling.
        String tips = getString(R.string.rc_setting_clear_msg_prompt);

        tipsDialog(tips, new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                super.okBtnAction();
                clearMsg();
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }

            @Override
            public boolean isShowOkBtn() {
                return true;
            }
        });

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both switches share this listener, so the source is told apart by view id; events from
        // other ids are ignored.
        if (buttonView.getId()==R.id.sw_freind_top){
            setTop(isChecked);
        }else if (buttonView.getId()==R.id.sw_friend_notfaction){
            newMsg(isChecked);
        }
    }

    private void clearMsg() {
        // Skips everything when there is no client instance or StringUtils.isNull reports the
        // target id as missing.
        if (RongIM.getInstance()!=null&&!StringUtils.isNull(targetId)){
            RongIM.getInstance().clearMessages(mConversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    AppToast.showToast(R.string.rc_setting_clear_msg_success);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    AppToast.showToast(R.string.rc_setting_clear_msg_fail);
                }
            });

            // Deletes server-side history up to the current time. It starts right after the local
            // clear without waiting for its callback, and with a null callback its outcome is
            // never reported.
            RongIMClient.getInstance().cleanRemoteHistoryMessages(mConversationType, targetId, System.currentTimeMillis(), null);
        }

    }

    /**
     * Both branches amount to setConversationTop(type, targetId, isChecked) when a target id is
     * present.
     */
    private void setTop(boolean isChecked) {

        if (isChecked) {
            if (!StringUtils.isNull(targetId)) {
                OperationRong.setConversationTop(mConversationType, targetId, true);
            }
        } else {
            if (!StringUtils.isNull(targetId)) {
                OperationRong.setConversationTop(mConversationType, targetId, false);
            }
        }
    }

    private void newMsg(boolean isChecked) {
        if (isChecked){
            if (!StringUtils.isNull(targetId)){
                OperationRong.setConverstionNotif(mConversationType,targetId,false);
            }
        }else {
            if (!StringUtils.isNull(targetId)){
                OperationRong.setConverstionNotif(mConversationType,targetId,true);
            }
        }
    }

}
