package net.allerex.school.component_notice.bean;

/**
 * One choice of a notice's receipt question: its text and how many receivers picked it.
 */
public class ChoiceInfo {
    public int id;
    public String name;
    public int count;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
