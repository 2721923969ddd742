/*
 * Carries the fields for publishing homework to several classes: course id, classIds, isSubmit,
 * text content, and audio, document, picture and video strings built by setAnnexList from
 * WorkFileBean items.
 */
package net.allerex.school.homework.bean.parameter;

import java.util.List;

import net.allerex.school.homework.bean.WorkFileBean;

/**
 * 发布作业参数
 */
public class TeacherPublishBean {
    public String audio = "";
    public String document = "";
    public String content="";
    public String picsummary = "";
    public long courseId = 0;
    /**
     * Stays null until the caller assigns an array.
     */
    public int[] classIds;
    public int isSubmit = 0;
    public String video = "";

    /**
     * Adds to the current fields. Audio becomes url,duration pairs ended by |, and the others
     * become urls ended by commas. Two documents p and q give p,q, then p,q after the trim. An
     * empty list leaves every field "".
     */
    public void setAnnexList(List<WorkFileBean> values) {
        for (WorkFileBean fileBean : values) {
            if (fileBean.getType() == ".mp3") {
                audio = audio + fileBean.getUrl() + "," + fileBean.getDuration() + "|";
            } else if (fileBean.getType() == ".doc") {
                document = document + fileBean.getUrl() + ",";
            } else if (fileBean.getType() == ".jpg") {
                picsummary = picsummary + fileBean.getUrl() + ",";
            } else if (fileBean.getType() == ".mp4") {
                video = video + fileBean.getUrl() + ",";
            }
        }
        // drop the trailing separator
        if (audio.length() > 0) {
            audio = audio.substring(0, audio.length() - 1);
        }
        // The trim is skipped for an empty field so substring never gets -1.
        if (document.length() > 0) {
            document = document.substring(0, document.length() - 1);
        }
        if (picsummary.length() > 0) {
            picsummary = picsummary.substring(0, picsummary.length() - 1);
        }
        if (video.length() > 0) {
            video = video.substring(0, video.length() - 1);
        }
    }
}
