package net.allerex.school.compoent_basic.event;

/**
 * Posted when a push is meant for the user's other role; title names the push.
 */
public class PushRoleEvent {
    public String title;

    public PushRoleEvent(String title) {
        this.title = title;
    }
}
