/*
 * Adds a data list of ClassesEntity to the fields inherited from BaseBean.
 */
package net.allerex.school.homework.bean.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;

public class ClassesResponse extends BaseBean{
    public List<ClassesEntity> data;
}
