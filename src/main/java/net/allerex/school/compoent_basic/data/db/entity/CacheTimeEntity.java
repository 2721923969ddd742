/*
 * An ObjectBox entity recording when each category of locally cached basic data was last updated,
 * with a role id stored alongside. Each time is held as a plain String with a getter and setter.
 * Nothing here parses, compares or validates them, so their format is whatever the caller stores,
 * and freshness decisions must be made by the code that reads them.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Description: 缓存基础数据
 */
@Entity
public class CacheTimeEntity {
    /**
     * ObjectBox treats an id of 0 as a new object and assigns a fresh id on put; putting an object
     * with an existing id overwrites that row.
     */
    @Id
    public long id;
    /**
     * A null in any time field means that value was never set, since nothing here gives these
     * fields a default.
     */
    private String basicdataTime;//班级科目数据的更新时间
    private String classtableTime;//课表数据的更新时间
    private String communityTime;//小区数据的更新时间
    private String courseinfoTime;//课程数据的更新时间
    private String departmentTime;//班级、组织数据的更新时间
    private String equipmentTime;//设备信息表数据的更新时间
    private String faultTime;//报修数据的更新时间
    private String gradeTime;//年级信息表数据的更新时间
    private String placeTime;//区域结构表数据的更新时间
    private String semesterTime;//学期数据的更新时间
    private String servicemanTime;//巡检员表数据的更新时间
    private String teacherTime;//教职工数据的更新时间

    /**
     * A role id kept with the cache times, held as a String like the time fields.
     */
    private String roleId;

    public String getBasicdataTime() {
        return basicdataTime;
    }

    public void setBasicdataTime(String basicdataTime) {
        this.basicdataTime = basicdataTime;
    }

    public String getClasstableTime() {
        return classtableTime;
    }

    public void setClasstableTime(String classtableTime) {
        this.classtableTime = classtableTime;
    }

    public String getCommunityTime() {
        return communityTime;
    }

    public void setCommunityTime(String communityTime) {
        this.communityTime = communityTime;
    }

    public String getCourseinfoTime() {
        return courseinfoTime;
    }

    public void setCourseinfoTime(String courseinfoTime) {
        this.courseinfoTime = courseinfoTime;
    }

    public String getDepartmentTime() {
        return departmentTime;
    }

    public void setDepartmentTime(String departmentTime) {
        this.departmentTime = departmentTime;
    }

    public String getEquipmentTime() {
        return equipmentTime;
    }

    public void setEquipmentTime(String equipmentTime) {
        this.equipmentTime = equipmentTime;
    }

    public String getFaultTime() {
        return faultTime;
    }

    public void setFaultTime(String faultTime) {
        this.faultTime = faultTime;
    }

    public String getGradeTime() {
        return gradeTime;
    }

    public void setGradeTime(String gradeTime) {
        this.gradeTime = gradeTime;
    }

    public String getPlaceTime() {
        return placeTime;
    }

    public void setPlaceTime(String placeTime) {
        this.placeTime = placeTime;
    }

    public String getSemesterTime() {
        return semesterTime;
    }

    public void setSemesterTime(String semesterTime) {
        this.semesterTime = semesterTime;
    }

    public String getServicemanTime() {
        return servicemanTime;
    }

    public void setServicemanTime(String servicemanTime) {
        this.servicemanTime = servicemanTime;
    }

    public String getTeacherTime() {
        return teacherTime;
    }

    public void setTeacherTime(String teacherTime) {
        this.teacherTime = teacherTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
