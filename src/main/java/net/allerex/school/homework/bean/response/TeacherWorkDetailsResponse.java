/*
 * Adds a TeacherWorkInfo data field to BaseBean. The field is public, so the accessors and direct
 * access reach the same value.
 */
package net.allerex.school.homework.bean.response;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.homework.bean.TeacherWorkInfo;

public class TeacherWorkDetailsResponse extends BaseBean {
    public TeacherWorkInfo data;

    public TeacherWorkInfo getData() {
        return data;
    }

    public void setData(TeacherWorkInfo data) {
        this.data = data;
    }
}
