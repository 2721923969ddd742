/*
 * Wraps one StudentWorkInfo2 in a private data field on top of BaseBean, reached only through
 * getData and setData.
 */
package net.allerex.school.homework.bean.response;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.homework.bean.StudentWorkInfo2;

public class StudentWorkDetailsResponse extends BaseBean {
    private StudentWorkInfo2 data;

    public StudentWorkInfo2 getData() {
        return data;
    }

    public void setData(StudentWorkInfo2 data) {
        this.data = data;
    }
}
