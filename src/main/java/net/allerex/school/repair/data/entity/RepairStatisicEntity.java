package net.allerex.school.repair.data.entity;

import java.io.Serializable;

/**
 * One status of the old repair flow with its name and the number of requests in it.
 */
public class RepairStatisicEntity implements Serializable {
    private String status;
    private String name;
    private int count;

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
