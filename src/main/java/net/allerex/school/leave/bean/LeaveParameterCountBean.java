package net.allerex.school.leave.bean;

/**
 * Body of person/app/leaveInfo/count in its typed form: the person type ("T" or "P"), the state
 * (LeaveListActivity.State) and whether the whole school counts.
 */
public class LeaveParameterCountBean {
    private String type;
    private String state;
    private boolean showAll;
}
