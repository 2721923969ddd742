/*
 * Integer constants for the user module: user status codes 1 to 6, of which 1 means normal, and
 * result codes 3016 and 3017 for an existing password or phone number.
 */
package net.allerex.school.component_user.common;

/**
 * 用户模块常量
 */

public class UserContants {
    public static final int USER_STATUS_NORMAL = 1;     //用户状态-正常
    public static final int USER_STATUS_ZXLZ = 2;     //用户状态
    public static final int USER_STATUS_CXJY = 3;     //用户状态
    public static final int USER_STATUS_BY = 4;     //用户状态
    public static final int USER_STATUS_SJY = 5;     //用户状态
    public static final int USER_STATUS_BJSC = 6;     //用户状态


    public static final int USER_PASSWORD_EXITS = 3016;     //密码存在
    public static final int USER_PHONE_EXITS = 3017;     //手机号存在
}
