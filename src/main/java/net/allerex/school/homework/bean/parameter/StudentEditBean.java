/*
 * Carries the fields for editing a student's homework entry: its id, text content, and audio,
 * picture and video strings that setAnnexList builds from WorkFileBean items.
 */
package net.allerex.school.homework.bean.parameter;

import java.util.List;

import net.allerex.school.homework.bean.WorkFileBean;

/**
 * 编辑作业参数
 */
public class StudentEditBean {
    public int id;
    public String audio="";
    public String picsummary="";
    public String video="";
    public String content="";

    /**
     * Adds to the current field values. Audio entries are url,duration followed by |, so clips a
     * (5 s) and b (7 s) give a,5|b,7|. Picture and video entries are a url followed by a comma.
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
        // The length checks keep substring from getting an end index of -1 when no file added to
        // that field.
        if(picsummary.length()>0){
            picsummary = picsummary.substring(0, picsummary.length()-1);
        }
        if(video.length()>0){
            video = video.substring(0, video.length()-1);
        }
    }
}
