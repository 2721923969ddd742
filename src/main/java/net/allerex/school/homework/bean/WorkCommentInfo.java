/*
 * Holds one comment record; id and content are its only fields with getters.
 */
package net.allerex.school.homework.bean;

/**
 * The teacher's comment on one submission.
 */
public class WorkCommentInfo {
    private int id;
    private String content;
    private int stId;
    private String name;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
