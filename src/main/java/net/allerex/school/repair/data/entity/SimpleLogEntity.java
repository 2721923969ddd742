/*
 * Holds one entry of a repair application's processing log as a plain bean, with a getter and
 * setter for each field and no logic. The sample above shows an entry recording a submission, with
 * a person id and a comment.
 */
package net.allerex.school.repair.data.entity;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class SimpleLogEntity extends BaseBean {


    /**
     * applicatid : 43
     * bak2 :
     * bak5 : 无维修的
     * comment : 备注:
     * dealTime :
     * dealstatus : 提交报修申请
     * forwardName :
     * id : 93
     * repairName :
     * repairmanid : 8286
     */

    private int applicatid;
    /**
     * bak2 and bak5 are carried as plain strings; nothing in this class reads or checks them.
     */
    private String bak2;
    private String bak5;
    private String comment;
    /**
     * dealTime is text, not a date type, so any ordering or formatting is left to the code that
     * reads the bean.
     */
    private String dealTime;
    private String dealstatus;
    private String forwardName;
    private int id;
    private String repairName;
    /**
     * repairmanid is an int, so an entry without one reads 0.
     */
    private int repairmanid;
    /**
     * headPic is not among the sample keys above; when a source omits it, the field stays null.
     */
    private String headPic;

    public int getApplicatid() {
        return applicatid;
    }

    public void setApplicatid(int applicatid) {
        this.applicatid = applicatid;
    }

    public String getBak2() {
        return bak2;
    }

    public void setBak2(String bak2) {
        this.bak2 = bak2;
    }

    public String getBak5() {
        return bak5;
    }

    public void setBak5(String bak5) {
        this.bak5 = bak5;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDealTime() {
        return dealTime;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public String getDealstatus() {
        return dealstatus;
    }

    public void setDealstatus(String dealstatus) {
        this.dealstatus = dealstatus;
    }

    public String getForwardName() {
        return forwardName;
    }

    public void setForwardName(String forwardName) {
        this.forwardName = forwardName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRepairName() {
        return repairName;
    }

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }

    public int getRepairmanid() {
        return repairmanid;
    }

    public void setRepairmanid(int repairmanid) {
        this.repairmanid = repairmanid;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
