package net.allerex.school.module.contact;

import android.app.Activity;
import android.os.Bundle;

import io.rong.imkit.RongIM;

/**
 * Opens the chat named by the extras (conv_title; isGroup with groupId, else userName) in the
 * RongIM conversation screen, then closes.
 */
public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("conv_title");
        if (RongIM.getInstance() != null) {
            if (getIntent().getBooleanExtra("isGroup", false)) {
                long groupId = getIntent().getLongExtra("groupId", 0);
                RongIM.getInstance().startGroupChat(this, String.valueOf(groupId), title);
            } else {
                RongIM.getInstance().startPrivateChat(this, getIntent().getStringExtra("userName"), title);
            }
        }
        finish();
    }
}
