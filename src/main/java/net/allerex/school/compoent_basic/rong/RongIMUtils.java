/*
 * Wraps the RongIM calls the app makes: connecting with a server-issued token, refreshing RongIM's
 * cached info for the login user, and building the chat groups that user may see from the local
 * department, class and club tables, filtered by rights. getGroups builds a list, and syncGroup
 * and setGroupInfoPrivoder each take such a list: the first pushes every group into RongIM's cache
 * now, the second answers RongIM's later lookups by id from it. A successful connect calls
 * updateUserInfo, so the user's name and picture reach RongIM once a session exists.
 */
package net.allerex.school.compoent_basic.rong;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.DeptService;
import net.allerex.school.compoent_basic.data.db.service.GroupService;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;

/**
 * The app's side of RongCloud IM: connect with the token the server gave, the chat groups the
 * login user may use (ids: school id + department/class/club id; the school-wide group is the
 * school id alone), and the group and user info RongIM shows.
 */
public class RongIMUtils {
    private static final String TAG = "RongIMUtils";
    /**
     * Shared instance, created on the first getInstance call; later calls return it and ignore
     * their Context argument.
     */
    private static RongIMUtils instance;
    private final Context context;

    private RongIMUtils(Context context) {
        // The application context keeps the long-lived singleton from holding on to an Activity;
        // here it is only used for string resources.
        this.context = context.getApplicationContext();
    }

    public static RongIMUtils getInstance(Context context) {
        if (instance == null) {
            instance = new RongIMUtils(context);
        }
        return instance;
    }

    /**
     * Returns at once; the outcome arrives through the callback. Only success has an effect beyond
     * logging.
     */
    public void connect(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                AppLog.e(TAG, "token incorrect");
            }

            @Override
            public void onSuccess(String userId) {
                AppLog.d(TAG, "connected: " + userId);
                // Sends the login user's name and avatar now that RongIM has a session.
                updateUserInfo();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                AppLog.e(TAG, "connect error: " + errorCode);
            }
        });
    }

    public void disconnect() {
        RongIM.getInstance().disconnect();
    }

    /** Tells RongIM the login user's current name and avatar. */
    public static void updateUserInfo() {
        LoginUserEntity user = LoginUserSer.getInstance().get();
        // Does nothing when no user is stored or RongIM has no instance, so calling it before
        // login or before RongIM is set up is harmless.
        if (user == null || RongIM.getInstance() == null) return;
        // A picture URL that StringUtils.isNull rejects becomes a null portrait instead of a
        // parsed Uri.
        Uri portrait = StringUtils.isNull(user.getPicUrl()) ? null : Uri.parse(user.getPicUrl());
        // The RongIM user id is the numeric login id as a string, e.g. id 1024 gives "1024".
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(user.getId()), user.getLoginName(), portrait));
    }

    /**
     * School-wide and department groups for teachers with the rights, then class and club groups
     * (all of them with the "all" rights, else the user's own).
     */
    public List<Group> getGroups() {
        List<Group> groups = new ArrayList<>();
        LoginUserEntity user = LoginUserSer.getInstance().get();
        // With no stored user the list is empty, not null.
        if (user == null) return groups;
        // Group ids are this string with an entity id appended, e.g. sid 12 and department 5 give
        // "125"; the school-wide group uses "12" alone.
        String sid = user.getSid() + "";
        RightService rights = RightService.getInstance();
        if (Utils.isTeacher()) {
            // The school-wide group needs the QXLSQZ right and is only offered to teachers.
            if (rights.hasRight(RightConstants.TXL.QXLSQZ.toString())) {
                groups.add(new Group(sid, context.getString(R.string.basic_im_contact_school), null));
            }
            if (rights.hasRight(RightConstants.TXL.BMQZ.toString())) {
                // With SYBMQLTXL every department is listed, otherwise only the teacher's own.
                List<DeptEntity> depts = rights.hasRight(RightConstants.TXL.SYBMQLTXL.toString())
                        ? DeptService.getInstance().getDataList() : DeptService.getInstance().getMyDepts();
                // getMyDepts answers null for a teacher of no department (or before the first cache)
                if (depts != null) for (DeptEntity dept : depts) {
                    groups.add(new Group(sid + dept.getId(), dept.getName(), uri(dept.getPicsummary())));
                }
            }
        }
        if (rights.hasRight(RightConstants.TXL.BJQZ.toString())) {
            if (Utils.isTeacher()) {
                // Teachers with SYBJQLTXL get every class, other teachers the classes from
                // getCourseClass; a non-teacher gets only their own class, without a picture.
                List<ClassesEntity> classes = rights.hasRight(RightConstants.TXL.SYBJQLTXL.toString())
                        ? ClassService.getInstance().getDataList() : ClassService.getInstance().getCourseClass();
                for (ClassesEntity c : classes) {
                    groups.add(new Group(sid + c.getId(), c.getClassname(), uri(c.getPicsummary())));
                }
            } else {
                groups.add(new Group(sid + user.getClassId(), user.getClassName(), null));
            }
        }
        if (rights.hasRight(RightConstants.TXL.STQZ.toString())) {
            // Teachers holding SYSTQLTXL get every club; everyone else gets the clubs found for
            // their login id. A club's group id uses its community id.
            List<GroupEntity> clubs = Utils.isTeacher() && rights.hasRight(RightConstants.TXL.SYSTQLTXL.toString())
                    ? GroupService.getInstance().getDataList() : GroupService.getInstance().getGroupByLoginId(user.getId());
            for (GroupEntity club : clubs) {
                groups.add(new Group(sid + club.getCommunityId(), club.getName(), null));
            }
        }
        return groups;
    }

    /**
     * Blank text becomes null so RongIM gets no empty portrait Uri.
     */
    private static Uri uri(String text) {
        return StringUtils.isNull(text) ? null : Uri.parse(text);
    }

    /** Puts the groups' names and pictures into RongIM's cache. */
    public void syncGroup(List<Group> groups) {
        for (Group group : groups) {
            // Refreshes RongIM's cached entry for this group's id with its name and picture.
            RongIM.getInstance().refreshGroupInfoCache(group);
        }
    }

    /** RongIM asks for unknown groups by id: answered from these groups. */
    public void setGroupInfoPrivoder(final List<Group> groups) {
        // The provider searches the given list by exact id and answers null for an id not in it;
        // it keeps the list itself, so later changes to that list are seen by lookups. The true
        // argument lets RongIM cache what the provider returns.
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String groupId) {
                for (Group group : groups) {
                    if (group.getId().equals(groupId)) return group;
                }
                return null;
            }
        }, true);
    }
}
