package net.allerex.school.story.data.entity;

import java.io.Serializable;

/** A pupil of a subject's upload list: who (speaker, class) and when (publishTime, digits; empty when not uploaded). */
public class StoryUploadBean implements Serializable {
    private int stuId;
    private String speaker;
    private String className;
    private String publishTime;

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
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

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
