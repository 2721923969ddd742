package net.allerex.school.story.data.entity;

import java.io.Serializable;

/** A comment template: a ready-made comment text a user can pick. */
public class TemptBean implements Serializable {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
