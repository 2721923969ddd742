package net.allerex.school.repair.data.entity;

import java.io.Serializable;

/**
 * A serviceman listed under an equipment type of the simple flow.
 */
public class SimpleServerManEntity implements Serializable {
    private int id;
    private String name;
    private String headPic;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadPic() {
        return headPic;
    }
}
