package net.allerex.school.module.contact;

import android.net.Uri;

/**
 * A chat group: its id (school id followed by the department, class or club id), name and picture.
 */
public class GroupInfo {
    private String id;
    private String name;
    private Uri portraitUri;

    public GroupInfo(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
