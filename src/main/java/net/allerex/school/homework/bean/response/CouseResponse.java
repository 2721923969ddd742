/*
 * Adds a data list of CourseEntity to the fields that BaseBean provides.
 */
package net.allerex.school.homework.bean.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.db.entity.CourseEntity;

public class CouseResponse extends BaseBean{

    public List<CourseEntity> data;
}
