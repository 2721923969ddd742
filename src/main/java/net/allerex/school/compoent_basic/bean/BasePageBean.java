package net.allerex.school.compoent_basic.bean;

import java.io.Serializable;

/**
 * Paging part of a list response: the page returned (current), whether another page follows
 * (next) and the record count (total). Subclasses add the records.
 */
public class BasePageBean implements Serializable {
    public int current;
    public boolean next;
    public int total;

    public int getCurrent() {
        return current;
    }

    public boolean isNext() {
        return next;
    }
}
