/*
 * BaseBean subclass whose public data field holds a list of CourseEntity, null until assigned.
 */
package net.allerex.school.component_work.bean.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.db.entity.CourseEntity;

public class CouseResponse extends BaseBean {
    public List<CourseEntity> data;
}
