/*
 * A plain mutable record of the logged-in user, which ObjectBox stores through
 * LoginUserEntityCursor. Twenty-three fields besides id are written as columns. The two role lists
 * are marked @Transient and never reach the store, so they have to be filled separately after
 * loading. Several fields have only getters, so this class offers no way to change them once an
 * object is built.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user as the login answer gives it; LoginUserSer keeps one row.
 * roleId and subRoleType are rebuilt from RoleTypeEntity rows on every read.
 */
@Entity
public class LoginUserEntity {
    /**
     * Assigned by the server, not by the store.
     */
    @Id(assignable = true)
    public long id;
    /**
     * token, userType, loginName, isMuilty, isFamily, masterId, masterName, isGradeLeader and
     * gradeIds all have a getter but no setter in this class.
     */
    private String token;
    private String userType;
    /**
     * "T" teacher, "P" parent, "M" manager.
     */
    private String roleType;
    private String loginName;
    private String shoolName;
    /**
     * The cursor writes this through a long slot as 1 or 0.
     */
    private boolean isMuilty;
    /**
     * status has a model id of 14 although it is the seventh column, and the cursor sends it as a
     * long.
     */
    private int status;
    private int sid;
    private int semesterId;
    /**
     * 1 for a family account.
     */
    private int isFamily;
    private int classId;
    private String className;
    private String picUrl;
    private String nickName;
    private String shortNum;
    private String phone;
    /**
     * gradeId and gradeIds are separate String columns, and the cursor writes both.
     */
    private String gradeId;
    private int masterId;
    private String masterName;
    private String accessKeyId;
    private String accessKeySecret;
    private boolean isGradeLeader;
    private String gradeIds;
    /**
     * Role ids of the user, paired by index with subRoleType.
     */
    @Transient
    private List<Integer> roleId = new ArrayList<>();
    /**
     * Sub-role types: "S" course teacher, "Z" class master, "M" manager.
     */
    @Transient
    private List<String> subRoleType = new ArrayList<>();

    /**
     * ObjectBox uses this no-argument constructor when it builds objects from rows. It leaves id
     * at 0 and both role lists empty.
     */
    public LoginUserEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public String getUserType() {
        return userType;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getShoolName() {
        return shoolName;
    }

    public void setShoolName(String shoolName) {
        this.shoolName = shoolName;
    }

    public boolean isMuilty() {
        return isMuilty;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getSemesterId() {
        return semesterId;
    }

    public void setSemesterId(int semesterId) {
        this.semesterId = semesterId;
    }

    public int getIsFamily() {
        return isFamily;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getShortNum() {
        return shortNum;
    }

    public void setShortNum(String shortNum) {
        this.shortNum = shortNum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public int getMasterId() {
        return masterId;
    }

    public String getMasterName() {
        return masterName;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public boolean isGradeLeader() {
        return isGradeLeader;
    }

    public String getGradeIds() {
        return gradeIds;
    }

    /**
     * Returns the list object itself, so adding to it changes this entity. On a new object it is
     * empty rather than null, unless setRoleId has stored null.
     */
    public List<Integer> getRoleId() {
        return roleId;
    }

    /**
     * Replaces the list by reference. The caller has to keep it the same length as subRoleType,
     * because entries pair by index.
     */
    public void setRoleId(List<Integer> roleId) {
        this.roleId = roleId;
    }

    /**
     * Returns the live list in the same way as getRoleId, so changes made through it reach this
     * entity.
     */
    public List<String> getSubRoleType() {
        return subRoleType;
    }

    /**
     * Replaces the list by reference, and it has to stay index-aligned with roleId.
     */
    public void setSubRoleType(List<String> subRoleType) {
        this.subRoleType = subRoleType;
    }
}
