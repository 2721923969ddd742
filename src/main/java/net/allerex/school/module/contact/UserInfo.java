package net.allerex.school.module.contact;

import android.net.Uri;

/**
 * A chat user's id, shown name and avatar: RongIM's user info, as IMUtils resolves it.
 */
public class UserInfo extends io.rong.imlib.model.UserInfo {

    public UserInfo(String userId, String name, Uri portraitUri) {
        super(userId, name, portraitUri);
    }
}
