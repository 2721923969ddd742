/*
 * Holds one subject as plain get/set pairs with no checks. Unset counters read 0 and unset strings
 * null. Unlike the story bean, it keeps its publish time as text, so code that sorts or formats by
 * it must parse the digits first.
 */
package net.allerex.school.story.data.entity;

import java.io.Serializable;

/** A story subject (theme) as the subject lists return it; publishTime is a string of digits (milliseconds). */
public class StorySubjectBean implements Serializable {
    private int id;
    private String title;
    private String content;
    private String jpgUrl;
    /**
     * A String, not a long: null or empty must be handled before Long.parseLong, which throws on
     * either.
     */
    private String publishTime;
    private int storyCount;
    /**
     * Named clickTimes here but clickCount on stories. The best tab's chooser uses this name and
     * maps it to clickCount before sending.
     */
    private int clickTimes;
    private int discussCount;
    private int praiseCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getJpgUrl() {
        return jpgUrl;
    }

    public void setJpgUrl(String jpgUrl) {
        this.jpgUrl = jpgUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getStoryCount() {
        return storyCount;
    }

    public void setStoryCount(int storyCount) {
        this.storyCount = storyCount;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    public void setClickTimes(int clickTimes) {
        this.clickTimes = clickTimes;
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
}
