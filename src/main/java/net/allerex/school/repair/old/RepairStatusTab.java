/*
 * Holds the repair status codes as strings from "1" to "6" and two integer priority levels, 1 and
 * 2.
 */
package net.allerex.school.repair.old;

public class RepairStatusTab {
    public static final String STATUS_TBA = "1" ;      //待接单
    public static final String STATUS_AA = "2" ;        //待审核
    public static final String STATUS_PROCESS = "3";    //维修中
    public static final String STATUS_PROCESSED = "4"; //已完成
    public static final String STATUS_REJECTED = "5";
    public static final String STATUS_CANCEL = "6";     //已关闭

    public static final int PRIORITY_E = 1;
    public static final int PRIORITY_G = 2;
}
