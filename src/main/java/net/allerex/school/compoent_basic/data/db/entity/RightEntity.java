/*
 * Pairs a rightCode with a roleType as one stored row, keyed by a long id that the store assigns
 * when id is 0.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import net.allerex.school.compoent_basic.bean.BaseBean;

@Entity
public class RightEntity extends BaseBean {

    @Id
    public long id;

    /**
     * No-argument constructor that the store calls when it creates instances on read.
     */
    public RightEntity(){}

    public RightEntity(String rightCode, String roleType){
        this.rightCode = rightCode;
        this.roleType = roleType;
    }

    public String rightCode; // 权限码
    public String roleType; // 角色
}
