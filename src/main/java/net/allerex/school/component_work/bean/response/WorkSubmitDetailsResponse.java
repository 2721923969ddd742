/*
 * BaseBean subclass wrapping one StudentWorkInfo in a private data field, reached through getData
 * and setData and null until set.
 */
package net.allerex.school.component_work.bean.response;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.component_work.bean.StudentWorkInfo;

public class WorkSubmitDetailsResponse extends BaseBean {
    private StudentWorkInfo data;

    public StudentWorkInfo getData() {
        return data;
    }

    public void setData(StudentWorkInfo data) {
        this.data = data;
    }
}
