/*
 * Turns the current user's rights, as reported by the RightService singleton, into the sign-in
 * menu entries and yes/no checks the sign-in screens use. getTeacherRight walks the fixed code
 * list from getTeacherCode and builds a SigninRightEntity with a name, icon and flag for each code
 * the user holds. getStudentRight does the same for two student codes. The check methods each ask
 * RightService about one or two codes, and getWeekByDate turns a weekday name from DateUtil into a
 * number string. Every method is static and keeps no state between calls.
 */
package net.allerex.school.signin.teacher;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.signin.R;
import net.allerex.school.signin.data.entity.SigninRightEntity;

public class SigninRightService {
    /**
     * 获取签到管理权限
     */
    public static List<SigninRightEntity> getTeacherRight() {
        // Entries follow the order of getTeacherCode, not the order of the branches below. A user
        // holding JSKQQD and JSQDSP gets [签到审批, 考勤签到], and a user with none of the codes gets an
        // empty list.
        List<SigninRightEntity> mRightList = new ArrayList<SigninRightEntity>();
        RightService rightService = RightService.getInstance();
        List<String> rightCodeList = getTeacherCode();
        for (String rightCode : rightCodeList) {
            if (rightService.hasRight(rightCode)) {//如果有该权限
                SigninRightEntity entity = new SigninRightEntity();
                // The type values 0 to 3 go to attendance, meeting, canteen and duty sign-in. The
                // all-day and approval branches call no setType, so those entries keep
                // SigninRightEntity's default type.
                if (rightCode.equals(RightConstants.Common.JSKQQD.toString())) {
                    entity.setName("考勤签到");
                    entity.setImgUrl(R.mipmap.signin_kqqd_icon);
                    entity.setFlag(rightCode);
                    entity.setType(0);
                } else if (rightCode.equals(RightConstants.Common.JSHYQD.toString())) {
                    entity.setName("会议签到");
                    entity.setImgUrl(R.mipmap.signin_jshyqd_icon);
                    entity.setFlag(rightCode);
                    entity.setType(1);
                } else if (rightCode.equals(RightConstants.Common.JSSTQD.toString())) {
                    entity.setName("食堂签到");
                    entity.setImgUrl(R.mipmap.signin_jsstqd_icon);
                    entity.setFlag(rightCode);
                    entity.setType(2);
                } else if (rightCode.equals(RightConstants.Common.JSZRQD.toString())) {
                    entity.setName("值日签到");
                    entity.setImgUrl(R.mipmap.signin_zrqd_icon);
                    entity.setFlag(rightCode);
                    entity.setType(3);
                } else if (rightCode.equals(RightConstants.Common.JSQTHQD.toString())) {
                    entity.setName("全天候签到");
                    entity.setImgUrl(R.mipmap.signin_jsqth_icon);
                    entity.setFlag(rightCode);
                } else if (rightCode.equals(RightConstants.Common.JSQDSP.toString())) {
                    entity.setName("签到审批");
                    entity.setImgUrl(R.mipmap.signin_jsqdsp_icon);
                    entity.setFlag(rightCode);
                }
                // Each code in getTeacherCode has a matching branch above, so every entry added
                // here has its name, icon and flag set.
                mRightList.add(entity);
            }
        }
        return mRightList;
    }

    /**
     * 获取学生签到权限
     */
    public static List<SigninRightEntity> getStudentRight() {
        // Checked in a fixed order, attendance before duty, and neither entry gets a type.
        List<SigninRightEntity> mRightList = new ArrayList<SigninRightEntity>();
        RightService rightService = RightService.getInstance();

        if (rightService.hasRight(RightConstants.Common.XSKQQD.toString())) {
            SigninRightEntity entity = new SigninRightEntity();
            entity.setName("考勤签到");
            entity.setImgUrl(R.mipmap.signin_kqqd_icon);
            entity.setFlag(RightConstants.Common.XSKQQD.toString());
            mRightList.add(entity);
        }

        if (rightService.hasRight(RightConstants.Common.XSZRQD.toString())) {
            SigninRightEntity entity = new SigninRightEntity();
            entity.setName("值日签到");
            entity.setImgUrl(R.mipmap.signin_zrqd_icon);
            entity.setFlag(RightConstants.Common.XSZRQD.toString());
            mRightList.add(entity);
        }

        return mRightList;
    }

    /**
     * 获取签到管理权限 code
     */
    private static List<String> getTeacherCode() {
        // The order of these additions sets the display order of the teacher menu built by
        // getTeacherRight.
        List<String> rightCodeList = new ArrayList<String>();
        rightCodeList.add(RightConstants.Common.JSQDSP.toString());//签到审批
        rightCodeList.add(RightConstants.Common.JSKQQD.toString());//考勤签到
        rightCodeList.add(RightConstants.Common.JSHYQD.toString());//教师会议签到
        rightCodeList.add(RightConstants.Common.JSSTQD.toString());//教师食堂签到
        rightCodeList.add(RightConstants.Common.JSZRQD.toString());//教师值日签到
        rightCodeList.add(RightConstants.Common.JSQTHQD.toString());//教师全天候签到
        return rightCodeList;
    }

    /**
     * 是否有查看所有教师签到权限
     */
    public static boolean checkTeacherAll() {
        // Queries the same code as hasAllTeacherSignRight, so the two methods always agree.
        return RightService.getInstance().hasRight(RightConstants.Common.QDSYJSQD.toString());
    }

    /**
     * 是否有查看所有学生的签到权限
     */
    public static boolean hasAllStudentSignRight() {
        // Queries the same code as checkStudentAll, so either can be called.
        return RightService.getInstance().hasRight(RightConstants.Common.QDSYXSQD.toString());
    }

    /**
     * 是否有查看所有学生的签到权限
     */
    public static boolean checkStudentAll() {
        return RightService.getInstance().hasRight(RightConstants.Common.QDSYXSQD.toString());//查看所有学生签到
    }

    public static String getWeekByDate(String date, Context context) {
        // The date string and the argument 1 are passed straight to DateUtil.getWeekOfDate; the
        // switch expects Chinese weekday names back.
        String week = DateUtil.getWeekOfDate(context, date, 1);
        // Default kept when no case matches, so any unexpected weekday text yields "1", the same
        // as Monday.
        String weekNum = "1";
        switch (week) {
            case "星期一":
                weekNum = "1";
                break;
            case "星期二":
                weekNum = "2";
                break;
            case "星期三":
                weekNum = "3";
                break;
            case "星期四":
                weekNum = "4";
                break;
            case "星期五":
                weekNum = "5";
                break;
            case "星期六":
                weekNum = "6";
                break;
            // Sunday maps to "7", giving a Monday-based range of "1" to "7".
            case "星期日":
                weekNum = "7";
                break;
        }
        return weekNum;
    }

    /**
     * 有手动签到权限
     */
    public static boolean hasHandSignRight() {
        RightService rightService = RightService.getInstance();
        // Both the QDWD right and the manual punch right are needed. Holding only WDQDSDDK still
        // returns false.
        if (rightService.hasRight(RightConstants.Common.QDWD.toString())) {
            //是否有手动打卡权限
            if (rightService.hasRight(RightConstants.Common.WDQDSDDK.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有所有教师签到权限
     */
    public static boolean hasAllTeacherSignRight() {
        return RightService.getInstance().hasRight(RightConstants.Common.QDSYJSQD.toString());
    }
}
