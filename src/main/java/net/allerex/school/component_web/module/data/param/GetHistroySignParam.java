/*
 * Request body for the student sign lists, filled through setters. signDate, publishCourseId,
 * showAll and classIds are objects, so they stay null until set. current and size are primitive
 * ints, so they are always present and are 0 unless set.
 */
package net.allerex.school.component_web.module.data.param;

import java.util.List;

/**
 * Body of the student sign lists: filters left null are not sent.
 */
public class GetHistroySignParam {
    private String signDate;
    /**
     * A boxed Integer, so an unset course stays null. The setter takes an int, so it can set a
     * value but never clear it back to null.
     */
    private Integer publishCourseId;
    private String showAll;
    private int current;
    private int size;
    private List<Integer> classIds;

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public void setPublishCourseId(int publishCourseId) {
        this.publishCourseId = publishCourseId;
    }

    public void setShowAll(String showAll) {
        this.showAll = showAll;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setClassIds(List<Integer> classIds) {
        this.classIds = classIds;
    }
}
