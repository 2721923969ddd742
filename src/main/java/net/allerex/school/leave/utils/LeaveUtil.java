/*
 * Maps leave type and status codes to string resource ids for display, and starts the user
 * component's IM detail screen through a CC component call.
 */
package net.allerex.school.leave.utils;

import com.billy.cc.core.component.CC;

import net.allerex.school.leave.LeaveActivity;
import net.allerex.school.leave.R;

/**
 * Func:假条工具类
 */
public class LeaveUtil {

    /**
     * 获取假条类型
     */
    public static int getLeaveType(int type) {
        int id;
        // Case labels are LeaveActivity's compile-time constants; any unmatched type, such as an
        // unknown code, falls to default and gets the same leave_type_other id as TYPE_OTHER.
        switch (type) {
            case LeaveActivity.TYPE_MATTER:
                id = R.string.leave_type_busy;
                break;
            case LeaveActivity.TYPE_DISEASE:
                id = R.string.leave_type_sick_leave;
                break;
            case LeaveActivity.TYPE_OTHER:
                id = R.string.leave_type_other;
                break;
            case LeaveActivity.TYPE_BUSINESS:
                id = R.string.leave_type_business;
                break;
            default:
                id = R.string.leave_type_other;
                break;
        }
        return id;
    }

    /**
     * 获取假条状态
     */
    public static int getLeaveState(int state) {
        // Starting with leave_step6 means any state that matches no case returns the same id as
        // STATUS_REJECT.
        int id=R.string.leave_step6;
        switch (state) {
            case LeaveActivity.STATUS_PENDING:
                id = R.string.leave_step8;
                break;
            case LeaveActivity.STATUS_ACCEPT:
                id = R.string.leave_step7;
                break;
            case LeaveActivity.STATUS_REJECT:
                id = R.string.leave_step6;
                break;
        }
        return id;
    }

    /**
     * 跳转到用户详情
     *
     * @param userId 用户ID
     */
    public static void toUserImDetail(int userId) {
        // Builds a call to the "ComponentUser" component's "to_im_detail" action with the user id
        // under key "ID", and ignores the value call() returns.
        CC.obtainBuilder("ComponentUser")
                .setActionName("to_im_detail")
                .addParam("ID", userId)
                .build()
                .call();
    }

}
