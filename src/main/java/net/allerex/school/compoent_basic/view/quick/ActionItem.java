package net.allerex.school.compoent_basic.view.quick;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction popup: an id reported on click, a title and an optional icon.
 */
public class ActionItem {
    private final int actionId;
    private final String title;
    private Drawable icon;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
