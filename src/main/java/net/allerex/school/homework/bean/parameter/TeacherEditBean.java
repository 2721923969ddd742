/*
 * Carries the fields for editing a teacher's homework: its id, text content, isSubmit, and audio,
 * document, picture and video strings that setAnnexList joins from WorkFileBean items.
 */
package net.allerex.school.homework.bean.parameter;

import java.util.List;

import net.allerex.school.homework.bean.WorkFileBean;

/**
 * 编辑作业参数
 */
public class TeacherEditBean {
    public int id;
    public String audio = "";
    public String document = "";
    public String content = "";
    public String picsummary = "";
    public String video = "";
    /**
     * Starts at 0 unless the caller sets it.
     */
    public int isSubmit = 0;

    /**
     * Adds to existing values. Audio gets url,duration| per file, so x (3) and y (9) give
     * x,3|y,9|, trimmed to x,3|y,9. Document, picture and video each get url plus a comma. A file
     * that takes no branch adds nothing.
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
        // Each trim runs only on a non-empty field, where the last char is always the separator
        // just added.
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
