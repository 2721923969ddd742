package net.allerex.school.compoent_basic.event;

/**
 * Posted when the user's avatar changed; path is the new picture.
 */
public class UpdateHeadViewEvent {
    public String path;

    public UpdateHeadViewEvent(String path) {
        this.path = path;
    }
}
