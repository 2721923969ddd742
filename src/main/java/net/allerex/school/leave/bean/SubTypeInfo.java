package net.allerex.school.leave.bean;

/** A common matter (busy leave) or disease (sick leave) offered when applying: its id and name. */
public class SubTypeInfo {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
