/*
 * Button labels for the role-based popup menus in ChooseWebActivity. Each label is matched by text
 * and by position in its array, so changing the order or wording changes which screen a tap opens.
 */
package net.allerex.school.component_web.module.choosecourse;

public class ChooseMenus {
    public static final String[] ITEM_POPUWINDOW_PARENT = {"我的课表","我的表现","我的考勤"};
    public static final String[] ITEM_POPUWINDOW_TEACHER = {"我的课表", "考勤签到"};
    public static final String[] ITEM_POPUWINDOW_BZR = {"学生考勤", "我的班级"};//"班主任"
    public static final String[] ITEM_POPUWINDOW_TEACHER_BZR = {"我的课表", "考勤签到", "我的班级"};//"班主任,老师"
    public static final String[] ITEM_POPUWINDOW_HEAD_MASTER = {"社团课表", "考勤签到"};//"管理员"
    public static final String[] ITEM_POPUWINDOW_HEAD_MASTER_BZR = {"社团课表", "考勤签到", "我的班级"};//"班主任,管理"
}
