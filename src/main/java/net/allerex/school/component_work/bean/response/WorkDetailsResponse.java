/*
 * BaseBean subclass wrapping a single WorkInfo in a private data field, reached through getData
 * and setData; getData returns null until a value is set.
 */
package net.allerex.school.component_work.bean.response;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.component_work.bean.WorkInfo;

public class WorkDetailsResponse extends BaseBean {
    private WorkInfo data;

    public WorkInfo getData() {
        return data;
    }

    public void setData(WorkInfo data) {
        this.data = data;
    }
}
