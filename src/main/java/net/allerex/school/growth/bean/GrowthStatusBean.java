/*
 * Page wrapper for student manual entries, shared by GrowthStatusResponse and the class-status
 * response.
 */
package net.allerex.school.growth.bean;

import java.util.List;

public class GrowthStatusBean {
    public boolean prev;
    public boolean next;
    public int current;
    public int pages;
    public int size;
    public int total;
    public List<GrowthStatusInfo> records;
}
