/*
 * Holds one receiver's row in the receipt answers, with student and class names, the picked
 * choice's name and picsummary, as public fields with getters.
 */
package net.allerex.school.component_notice.bean;

/**
 * A receiver's answer to a receipt question.
 */
public class ReceiptStudentInfo {
    public String studentName;
    public String className;
    public String choiceName;
    public String picsummary;

    public String getStudentName() {
        return studentName;
    }

    public String getClassName() {
        return className;
    }

    public String getChoiceName() {
        return choiceName;
    }

    public String getPicsummary() {
        return picsummary;
    }
}
