package net.allerex.school.compoent_basic.bean;

/**
 * One row of a selection list: its position or id (index), the text shown (value) and the object
 * it stands for.
 */
public class ListItemObject {
    public int index;
    public String value;
    public Object object;
    public boolean isSelected;
    public int groupId;
    public String studentId;
    public int section;
    public int state;

    public ListItemObject(int index, String value) {
        this.index = index;
        this.value = value;
    }

    public ListItemObject(int index, String value, Object object) {
        this(index, value);
        this.object = object;
    }

    public ListItemObject(int index, String value, boolean isSelected, int groupId) {
        this(index, value);
        this.isSelected = isSelected;
        this.groupId = groupId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
