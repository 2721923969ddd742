package net.allerex.school.repair.data.entity;

import java.io.Serializable;

/**
 * A fault type of a device (goods/app/repairbasicdata/fault/list/options).
 */
public class RepairFlautTypeEntity implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
