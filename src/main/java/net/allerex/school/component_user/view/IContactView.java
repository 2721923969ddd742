/*
 * Contract for a contact screen: the view reports its current type and receives a user list,
 * department, class and group menu entities, and a request to hide its search bar.
 */
package net.allerex.school.component_user.view;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.school.component_user.data.entity.UserInfoBean;

public interface IContactView extends BaseView {
    int getCurrentType();
    void initUserList(List<UserInfoBean> userInfoBeans);
    void initDepartMenus(List<DeptEntity> list);
    void initClassMenus(List<ClassesEntity> list);
    void initGroupMenus(List<GroupEntity> list);
    void hiddenSearchBar();
}
