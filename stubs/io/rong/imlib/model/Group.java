// Stand-in for RongCloud IMLib (io.rong.imlib), which can't be had here: a group's id and name
// (the picture is not kept).
package io.rong.imlib.model;

import android.net.Uri;

public class Group {
    private final String id;
    private final String name;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
