package net.allerex.school.component_user.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.db.entity.RoleEntity;

/**
 * The identities (roles with their users) of a multi-role account.
 */
public class RoleResponse extends BaseBean {
    private List<RoleEntity> data;

    public List<RoleEntity> getData() {
        return data;
    }
}
