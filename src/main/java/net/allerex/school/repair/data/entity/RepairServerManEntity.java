package net.allerex.school.repair.data.entity;

import java.io.Serializable;

/**
 * A teacher who may be chosen as serviceman (auth/user/list/teacherid/options).
 */
public class RepairServerManEntity implements Serializable {
    private int id;
    private String name;
    private String head;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }
}
