/*
 * Request body for addPerformance, carrying the content, status id and the chosen students.
 */
package net.allerex.school.performance.bean;

public class PerformancePublish {
    public String content;
    public int communityId;
    public int classId;
    public Integer[] studentIds;
    public int performanceStatusId;
    public String[] studentNames;
    public String picSummary;
}
