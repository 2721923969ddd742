/*
 * BaseBean subclass whose public data field holds a list of ClassesEntity, which is null until
 * assigned.
 */
package net.allerex.school.component_work.bean.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;

public class ClassesResponse extends BaseBean {
    public List<ClassesEntity> data;
}
