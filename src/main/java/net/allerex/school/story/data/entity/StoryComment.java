/*
 * Holds one comment as plain get/set pairs with no checks or derived values. createTime is a long,
 * unlike the text publish time of the subject bean, so it needs no parsing. Numbers left unset
 * read as 0 and strings as null.
 */
package net.allerex.school.story.data.entity;

import java.io.Serializable;

/** A comment on a story: author (userId, userName, headPic), text and time (milliseconds). */
public class StoryComment implements Serializable {
    private int id;
    private int storyId;
    private int userId;
    private String userName;
    private String headPic;
    private String content;
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStoryId() {
        return storyId;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
