/*
 * Holds one repair record as a plain bean, with a getter and setter for each field and no logic,
 * so values pass through unchanged from whatever fills the bean to the code that reads it. Names
 * for place, equipment, fault and class sit beside their numeric ids, so one record carries both
 * display text and keys.
 */
package net.allerex.school.repair.data.entity;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * Field names follow the lower-case keys in the sample above, such as classname and equipmentid,
 * so any mapping by name depends on keeping this spelling.
 */
public class RepairEntity extends BaseBean {

    /**
     * classid : 0
     * classname : 1337综合0701
     * equipmentAddress : 1
     * equipmentTypeName : 物理系的
     * equipmentname :
     * faultDescription : f1f2
     * faultname : f1
     * id : 2
     * otherequipment :
     * placeTypeName : 公共场所
     * placename : p1
     * priority : 低
     * repairman :
     * repairtime : 立即报修
     * sid : 25
     * specifiedserviceman :
     * specifiedservicemanid : 3113
     * state : 1
     * status : 2
     * picsummary :
     * equipmentid : 0
     * equipmenttypeid : 0
     * faultid : 0
     * placeid : 0
     * placetypeid : 0
     */

    private int classid;
    private String classname;
    private String equipmentAddress;
    private String equipmentTypeName;
    private String equipmentname;
    private String faultDescription;
    private String faultname;
    /**
     * Like every int field here, id reads 0 when never set, so 0 and absent look the same to
     * callers.
     */
    private int id;
    private String otherequipment;
    private String placeTypeName;
    private String placename;
    /**
     * priority and repairtime hold display text, as the sample values show, rather than numeric
     * codes.
     */
    private String priority;
    private String repairman;
    private String repairtime;
    private int sid;
    private String specifiedserviceman;
    /**
     * Kept as a String though the sample holds a number such as 3113, so callers compare or parse
     * it as text.
     */
    private String specifiedservicemanid;
    /**
     * state and status are both Strings with number-like samples (1 and 2); they are separate
     * fields and neither setter changes the other.
     */
    private String state;
    private String status;
    /**
     * picsummary is an empty string in the sample, while a String field that is never set stays
     * null, so readers must handle both.
     */
    private String picsummary;
    /**
     * These ids sit apart from their name fields, and setting one does not update the other; the
     * sample shows all of them as 0 while the names are filled.
     */
    private int equipmentid;
    private int equipmenttypeid;
    private int faultid;
    private int placeid;
    private int placetypeid;

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getEquipmentAddress() {
        return equipmentAddress;
    }

    public void setEquipmentAddress(String equipmentAddress) {
        this.equipmentAddress = equipmentAddress;
    }

    public String getEquipmentTypeName() {
        return equipmentTypeName;
    }

    public void setEquipmentTypeName(String equipmentTypeName) {
        this.equipmentTypeName = equipmentTypeName;
    }

    public String getEquipmentname() {
        return equipmentname;
    }

    public void setEquipmentname(String equipmentname) {
        this.equipmentname = equipmentname;
    }

    public String getFaultDescription() {
        return faultDescription;
    }

    public void setFaultDescription(String faultDescription) {
        this.faultDescription = faultDescription;
    }

    public String getFaultname() {
        return faultname;
    }

    public void setFaultname(String faultname) {
        this.faultname = faultname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOtherequipment() {
        return otherequipment;
    }

    public void setOtherequipment(String otherequipment) {
        this.otherequipment = otherequipment;
    }

    public String getPlaceTypeName() {
        return placeTypeName;
    }

    public void setPlaceTypeName(String placeTypeName) {
        this.placeTypeName = placeTypeName;
    }

    public String getPlacename() {
        return placename;
    }

    public void setPlacename(String placename) {
        this.placename = placename;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getRepairman() {
        return repairman;
    }

    public void setRepairman(String repairman) {
        this.repairman = repairman;
    }

    public String getRepairtime() {
        return repairtime;
    }

    public void setRepairtime(String repairtime) {
        this.repairtime = repairtime;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getSpecifiedserviceman() {
        return specifiedserviceman;
    }

    public void setSpecifiedserviceman(String specifiedserviceman) {
        this.specifiedserviceman = specifiedserviceman;
    }

    public String getSpecifiedservicemanid() {
        return specifiedservicemanid;
    }

    /**
     * Setting this id does not touch specifiedserviceman, so the name and the id can disagree if
     * only one of them is updated.
     */
    public void setSpecifiedservicemanid(String specifiedservicemanid) {
        this.specifiedservicemanid = specifiedservicemanid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPicsummary() {
        return picsummary;
    }

    public void setPicsummary(String picsummary) {
        this.picsummary = picsummary;
    }

    public int getEquipmentid() {
        return equipmentid;
    }

    public void setEquipmentid(int equipmentid) {
        this.equipmentid = equipmentid;
    }

    public int getEquipmenttypeid() {
        return equipmenttypeid;
    }

    public void setEquipmenttypeid(int equipmenttypeid) {
        this.equipmenttypeid = equipmenttypeid;
    }

    public int getFaultid() {
        return faultid;
    }

    public void setFaultid(int faultid) {
        this.faultid = faultid;
    }

    public int getPlaceid() {
        return placeid;
    }

    public void setPlaceid(int placeid) {
        this.placeid = placeid;
    }

    public int getPlacetypeid() {
        return placetypeid;
    }

    /**
     * Setters assign without checks, so zero or negative ids are stored exactly as given.
     */
    public void setPlacetypeid(int placetypeid) {
        this.placetypeid = placetypeid;
    }
}
