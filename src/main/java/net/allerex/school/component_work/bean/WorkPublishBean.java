/*
 * Mutable holder with public fields and no behaviour; its string fields start as empty strings
 * rather than null, issubmit starts at 0, and classids carries several class ids at once.
 */
package net.allerex.school.component_work.bean;

import net.allerex.school.compoent_basic.data.db.entity.CourseEntity;

public class WorkPublishBean {
    public int[] classids;
    public CourseEntity course;
    public long courseid;
    public String audioPath = "";
    public int audioDuration;
    public String content = "";
    public String picsummary1 = "";
    public String picsummary2 = "";
    public String picsummary3 = "";
    public String videoPath = "";
    public int issubmit = 0;
}
