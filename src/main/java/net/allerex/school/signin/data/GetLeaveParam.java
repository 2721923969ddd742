package net.allerex.school.signin.data;

import java.io.Serializable;
import java.util.List;

/**
 * Body of the leave-users call: the people's identity ids, "T" or "P", the date and the sign time.
 */
public class GetLeaveParam implements Serializable {
    private List<Integer> ids;
    private String identityType;
    private String queryDate;
    private String signTime;

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}
