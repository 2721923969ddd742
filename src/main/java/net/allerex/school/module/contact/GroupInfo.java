package net.allerex.school.module.contact;

import android.net.Uri;

/**
 * A chat group: RongIM's group, its id being the school id followed by the department, class or
 * club id.
 */
public class GroupInfo extends io.rong.imlib.model.Group {

    public GroupInfo(String id, String name, Uri portraitUri) {
        super(id, name, portraitUri);
    }
}
