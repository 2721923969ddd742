package net.allerex.school.module.contact;

import android.net.Uri;

/**
 * A chat user's id, shown name and avatar.
 */
public class UserInfo {
    private String userId;
    private String name;
    private Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getName() {
        return name;
    }
}
