/*
 * Carries one story between the network layer and the screens as plain get/set pairs, with no
 * checks or derived values. Numbers left unset read as 0, flags as false and strings as null. Any
 * field added later must itself be Serializable, or writing the object out fails.
 */
package net.allerex.school.story.data.entity;

import java.io.Serializable;

/** One story as the list and detail calls return it; Serializable, since the list goes in an Intent extra. status: Y passed, N under review, F rejected. */
public class StoryBean implements Serializable {
    private int id;
    private int themeId;
    private String themeName;
    private String title;
    private String content;
    private String speaker;
    private String className;
    private String helpUser;
    private String headPic;
    private String jpgUrl;
    private String mediaType;
    private String mediaUrl;
    /**
     * The news and best tabs both ask only for stories whose status is Y.
     */
    private String status;
    /**
     * The best tab sends "publishTime", "clickCount" and "playCount" as orderField, the same names
     * these fields carry.
     */
    private long publishTime;
    private int clickCount;
    private int playCount;
    private int discussCount;
    private int praiseCount;
    /**
     * The boolean getters follow the JavaBeans is prefix, so isPraise and isCollect read praise
     * and collect.
     */
    private boolean praise;
    private boolean collect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getHelpUser() {
        return helpUser;
    }

    public void setHelpUser(String helpUser) {
        this.helpUser = helpUser;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getJpgUrl() {
        return jpgUrl;
    }

    public void setJpgUrl(String jpgUrl) {
        this.jpgUrl = jpgUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getDiscussCount() {
        return discussCount;
    }

    public void setDiscussCount(int discussCount) {
        this.discussCount = discussCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
