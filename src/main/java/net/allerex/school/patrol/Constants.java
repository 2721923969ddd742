/*
 * Numeric result codes for patrol operations, such as a missing task, an unsynced location or
 * card, a repeated or out-of-order inspection, and an expired QR code.
 */
package net.allerex.school.patrol;

public class Constants {

    //任务不存在
    public static final int TASK_NOT_EXITS = 2004;
    //地点/卡号没同步
    public static final int PATROL_LOCATION_NOT_EXITS = 2001;
    //当前时间不能重复巡检
    public static final int PATROL_RECORD_REPEAT = 2009;
    public static final int PATROL_RECORD_TIME_ERROR = 2008;
    //要顺序巡检
    public static final int PATROL_RECORD_NOT_ORDER = 2010;
    //上次巡检修改不能重复上传
    public static final int PATROL_RECODE_MODEFIY = 2019;
    //二维码失效
    public static final int QRCODE_BE_EXPIRE = 2020;


}
