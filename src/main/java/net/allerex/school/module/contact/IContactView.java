/*
 * Contract a presenter uses to drive the contact screen: it supplies department, class or group
 * lists for a drop-down, supplies the users to show, can hide search, and reads the active list
 * type.
 */
package net.allerex.school.module.contact;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.school.component_user.data.entity.UserInfoBean;

public interface IContactView extends BaseView {
    void initDepartMenus(List<DeptEntity> depts);

    void initClassMenus(List<ClassesEntity> classes);

    void initGroupMenus(List<GroupEntity> groups);

    void initUserList(List<UserInfoBean> userinfos);

    void hiddenSearchBar();
    int getCurrentType();
}
