/*
 * Carries the fields for a student's homework submission: course, task and class ids, student
 * name, text content, and audio, picture and video strings built by setAnnexList.
 */
package net.allerex.school.homework.bean.parameter;

import java.util.List;

import net.allerex.school.homework.bean.WorkFileBean;

/**
 * 学生提交作业参数
 */
public class StudentSubmitBean {
    public long courseId;
    public int taskId;
    public int classId;
    public String audio="";
    public String picsummary="";
    public String video="";
    public String content="";
    public String stuName="";

    /**
     * Adds to the fields, not replacing them. Audio entries are url,duration plus |, and pictures
     * and videos are url plus a comma. An empty list leaves all three at "", and a null list
     * throws NullPointerException in the loop.
     */
    public void setAnnexList(List<WorkFileBean> values){
        for(WorkFileBean fileBean : values){
            if(fileBean.getType()==".mp3"){
                audio = audio + fileBean.getUrl() + "," + fileBean.getDuration() + "|";
            }else if(fileBean.getType()== ".jpg"){
                picsummary = picsummary + fileBean.getUrl() + ",";
            }else if(fileBean.getType()==".mp4"){
                video = video + fileBean.getUrl() + ",";
            }
        }
        // drop the trailing separator
        if(audio.length()>0){
            audio = audio.substring(0, audio.length()-1);
        }
        // An empty field skips the trim, since substring would get -1.
        if(picsummary.length()>0){
            picsummary = picsummary.substring(0, picsummary.length()-1);
        }
        if(video.length()>0){
            video = video.substring(0, video.length()-1);
        }
    }
}
