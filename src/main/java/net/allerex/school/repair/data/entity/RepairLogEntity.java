package net.allerex.school.repair.data.entity;

import java.io.Serializable;

/**
 * One step of an old-flow repair request's history: who acted (name, avatar), when (millis as text), the status it set ("0"-"6") and the comment.
 */
public class RepairLogEntity implements Serializable {
    private String username;
    private String createtime;
    private String status;
    private String comment;
    private String headPic;

    public String getUsername() {
        return username;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getStatus() {
        return status;
    }

    public String getComment() {
        return comment;
    }

    public String getHeadPic() {
        return headPic;
    }
}
