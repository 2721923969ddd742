/*
 * Loads the menus and contact lists for a contact screen, picking data sources by the view's
 * current type (1 teachers by department, 2 students by class, 3 group members) and by whether the
 * login user is a teacher and holds the matching "all" right. start() fills the side menu once,
 * while search and searchById store a keyword or id and rerun the query on a new thread. Each
 * query result is turned into UserInfoBean rows by one of the init*List methods and handed to the
 * view's initUserList. The login user is read once in the constructor, and a view must be attached
 * before start or any search runs.
 */
package net.allerex.school.module.contact;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupUserEntity;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.school.compoent_basic.data.db.entity.TeacherEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.DeptService;
import net.allerex.school.compoent_basic.data.db.service.GroupService;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.data.db.service.StudentService;
import net.allerex.school.compoent_basic.data.db.service.TeacherService;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.PinyinUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.component_user.data.entity.UserInfoBean;

public class ContactPresenter extends BasePresenter<IContactView> {
    private static final String TAG = "ContactPresenter";

    /**
     * Last selected menu id (department, class or group id as text). It is kept across calls, so a
     * later keyword search still filters by it.
     */
    private String currentId;
    /**
     * Last search keyword, kept across calls in the same way as currentId.
     */
    private String currentName;
    private List<UserInfoBean> userInfos = new ArrayList<>();
    private Context context;
    /**
     * Login user taken once at construction and used both to skip the user's own entry and to
     * scope queries to that login.
     */
    private LoginUserEntity userEntity;

    public ContactPresenter(Context context) {
        this.context = context;
        userEntity = LoginUserSer.getInstance().get();
    }

    public void start() {
        AppLog.d(TAG, "当前Type是：" + getView().getCurrentType());
        // Types other than 1, 2 and 3 fall through without touching the view.
        switch (getView().getCurrentType()) {
            case 1:
                if (Utils.isTeacher()) {
                    AppLog.d(TAG, "初始化老师用户信息列表");

                    List<DeptEntity> depts = null;
                    // A teacher holding the all-departments right sees every department; otherwise
                    // only the departments returned by getMyDepts.
                    if (RightService.getInstance().hasRight(RightConstants.TXL.SYBMTXL.toString())) {//所有部门
                        depts = DeptService.getInstance().getDataList();
                    } else {//管理部门
                        depts = DeptService.getInstance().getMyDepts();
                    }
                    // Synthetic "all teachers" menu entry with id 0, placed first so it heads the
                    // menu.
                    DeptEntity teacher = new DeptEntity();
                    teacher.setId(0L);
                    teacher.setName(context.getString(R.string.im_contact_teacher_all));
                    // The entry is inserted only when CollUtils.isNull reports depts as not null;
                    // otherwise depts goes to the view unchanged.
                    if (!CollUtils.isNull(depts)) {
                        depts.add(0, teacher);
                    }

                    getView().initDepartMenus(depts);
                } else {
                    AppLog.d(TAG, "初始化学生的老师信息列表");
                    //老师信息
                    List<TeacherEntity> teachers = TeacherService.getInstance().getInfos4CurLoginId(userEntity.getId());
                    initTeacherList(teachers);
                    //老师不需要进行搜索
                    getView().hiddenSearchBar();
                }
                break;
            case 2:
                if (Utils.isTeacher()) {
                    AppLog.d(TAG, "初始化学生信息列表");
                    List<ClassesEntity> clsEntities = null;
                    // Same right-based choice as for departments: every class, or only the classes
                    // this teacher manages.
                    if (RightService.getInstance().hasRight(RightConstants.TXL.SYBJTXL.toString())) {//所有班级
                        clsEntities = ClassService.getInstance().getDataList();
                    } else {//管理班级
                        clsEntities = ClassService.getInstance().getAllManageClass();
                    }
                    getView().initClassMenus(clsEntities);
                } else {
                    AppLog.d(TAG, "初始化同学信息列表");
                    // A non-teacher's class menu holds one entry built from the login record, e.g.
                    // class id 12 gives id 12 and classnum "12".
                    List<ClassesEntity> myClasses = new ArrayList<>();
                    ClassesEntity ce = new ClassesEntity();
                    ce.setId(userEntity.getClassId());
                    ce.setClassnum(userEntity.getClassId() + "");
                    ce.setClassname(userEntity.getClassName());
                    myClasses.add(ce);
                    getView().initClassMenus(myClasses);
                }
                break;
            case 3:
                List<GroupEntity> groups = null;
                // For teachers, the all-groups right widens the menu from the login's own groups
                // to every group.
                if (Utils.isTeacher()) {
                    AppLog.d(TAG, "初始化老师社团用户信息列表");
                    if (RightService.getInstance().hasRight(RightConstants.TXL.SYSTTXL.toString())) {//所有社团
                        groups = GroupService.getInstance().getDataList();
                    } else {//所在社团
                        groups = GroupService.getInstance().getGroupByLoginId(userEntity.getId());
                    }
                } else {
                    AppLog.d(TAG, "初始化家长社团用户信息列表");
                    // Non-teachers are always limited to their own groups, with no right check.
                    groups = GroupService.getInstance().getGroupByLoginId(userEntity.getId());
                }
                getView().initGroupMenus(groups);
                break;

        }
    }

    /**
     * 搜索关键字
     */
    public void search(String name) {
        // currentId is left as it was, so searchById("5") followed by search("wang") runs the
        // combined name-and-id query.
        this.currentName = name;
        getUsers();
    }

    /**
     * 搜索ID
     *
     * @param id
     */
    public void searchById(String id) {
        // The keyword is kept, so changing the menu entry keeps filtering by the last keyword.
        this.currentId = id;
        getUsers();
    }

    private void getUsers() {
        // The loading state is shown on the calling thread before the query starts on the worker
        // thread.
        getView().loading();

        new Thread(new Runnable() {
            @Override
            public void run() {
                AppLog.d(TAG, "当前搜索ID:" + currentId + " 关键字：" + currentName);
                // Raw list, because each case fills it with a different entity type before passing
                // it to the matching init*List method.
                List list = new ArrayList();
                switch (getView().getCurrentType()) {
                    case 1:
                        // With neither a keyword nor an id, case 1 falls back to the teachers of
                        // the current login. Cases 2 and 3 have no such branch, and list stays
                        // empty.
                        if (StringUtils.isNull(currentName) && StringUtils.isNull(currentId)) {//都为空
                            list = TeacherService.getInstance().getInfos4CurLoginId(userEntity.getId());
                        } else if (StringUtils.isNull(currentName) && !StringUtils.isNull(currentId)) {//ID不为空，根据ID查询
                            list = TeacherService.getInstance().getTeacher4DeptId(currentId);
                        } else if (!StringUtils.isNull(currentName) && StringUtils.isNull(currentId)) {//关键字不为空，根据关键字查询
                            list = TeacherService.getInstance().getInfo4NameLike(currentName);
                        } else if (!StringUtils.isNull(currentName) && !StringUtils.isNull(currentId)) {//都不为空，，根据ID和关键字查询
                            list = TeacherService.getInstance().getInfo4NameId(currentName, currentId);
                        }
                        initTeacherList(list);
                        break;
                    case 2:
                        // With no keyword and no id, none of the branches match, so an empty list
                        // reaches initStudentList and the view gets an empty user list.
                        if (!StringUtils.isNull(currentName) && StringUtils.isNull(currentId)) {//ID为空，根据关键字查询
                            list = StudentService.getInstance().getInfo4NameLike(currentName);
                        } else if (StringUtils.isNull(currentName) && !StringUtils.isNull(currentId)) {//关键字为空，根据ID查询
                            // currentId must parse as a long here; text such as "abc" throws
                            // NumberFormatException on the worker thread, and initStudentList is
                            // not reached.
                            list = StudentService.getInstance().getStudent4ClassId(Long.parseLong(currentId));
                        } else if (!StringUtils.isNull(currentName) && !StringUtils.isNull(currentId)) {////都不为空，，根据ID和关键字查询
                            list = StudentService.getInstance().getInfo4NameIdLike(currentName, Long.parseLong(currentId));
                        }
                        initStudentList(list);
                        break;
                    case 3:
                        // As in case 2, having neither keyword nor id leaves list empty.
                        if (!StringUtils.isNull(currentName) && StringUtils.isNull(currentId)) {//关键字不为空，根据关键字查询
                            list = GroupService.getInstance().getUserByUserName(currentName);
                        } else if (StringUtils.isNull(currentName) && !StringUtils.isNull(currentId)) {//ID不为空，根据ID查询
                            // Group ids also go through Long.parseLong, with the same need for a
                            // numeric id as in case 2.
                            list = GroupService.getInstance().getUserByGroupId(Long.parseLong(currentId));
                        } else if (!StringUtils.isNull(currentName) && !StringUtils.isNull(currentId)) {//都不为空，，根据ID和关键字查询
                            list = GroupService.getInstance().getUserByGroupIdOrNmae(currentName, Long.parseLong(currentId));
                        }
                        initGroupUserList(list);
                        break;
                }
            }
        }).start();

    }

    //显示或刷新老师列表
    public void initTeacherList(List<TeacherEntity> teachers) {
        // Each refresh builds a new userInfos list, so an instance the view received earlier is
        // not changed afterwards.
        List<UserInfoBean> userInfos = new ArrayList<>();
        // Skips the login user's own entry and any teacher with a blank name, so neither appears
        // in the contact list.
        for (TeacherEntity teacher : teachers) {
            if (teacher.getLoginId() == userEntity.getId() || StringUtils.isNull(teacher.getName()))
                continue;

            UserInfoBean userInfo = new UserInfoBean();
            userInfo.setName(teacher.getName());
            // The row id is the teacher's login id as text, e.g. login id 42 gives "42".
            userInfo.setId("" + teacher.getLoginId());
            userInfo.setShortNum(teacher.getShortNum());
            userInfo.setPicsummary(teacher.getPicSummary());
            userInfo.setEmail(teacher.getEmail());
            userInfo.setMtel(teacher.getMtel());
            userInfo.setSubject(teacher.getSubject());
            // The name is converted to pinyin for the view; the blank-name check above runs first,
            // so a null name is skipped before this call.
            userInfo.setPinyin(PinyinUtils.getPingYin(teacher.getName().toString()));
            userInfos.add(userInfo);
        }
        // This method also runs on the worker thread from getUsers, not only from start.
        getView().initUserList(userInfos);
    }

    //显示或刷新学生列表
    public void initStudentList(List<StudentEntity> students) {
        List<UserInfoBean> userInfos = new ArrayList<>();
        for (StudentEntity student : students) {
            // Only the user's own entry is filtered out; names are not checked, so getName() must
            // be non-null for the toString() calls below.
            if (student.getLoginId() == userEntity.getId())
                continue;
            UserInfoBean userInfo = new UserInfoBean();
            userInfo.setPinyin(PinyinUtils.getPingYin(student.getName().toString()));
            userInfo.setName(student.getName());
            userInfo.setId("" + student.getLoginId());
            userInfo.setShortNum(student.getShortNum());
            userInfo.setPicsummary(student.getPicSummary());
            userInfo.setEmail(student.getEmail());
            userInfo.setMtel(student.getMtel());
            // The user id and class id are stored as strings through string concatenation,
            // alongside the login-based id.
            userInfo.setUserid("" + student.getUserId());
            userInfo.setClassid("" + student.getClassId());
            userInfo.setPinyin(PinyinUtils.getPingYin(student.getName().toString()));
            userInfos.add(userInfo);
        }
        getView().initUserList(userInfos);
    }

    //显示或刷新社团用户列表
    public void initGroupUserList(List<GroupUserEntity> groupUsers) {
        List<UserInfoBean> userInfos = new ArrayList<>();
        // Same mapping as for students, applied to group members, including user and class ids.
        for (GroupUserEntity groupUser : groupUsers) {
            if (groupUser.getLoginId() == userEntity.getId())
                continue;
            UserInfoBean userInfo = new UserInfoBean();
            userInfo.setPinyin(PinyinUtils.getPingYin(groupUser.getName().toString()));
            userInfo.setName(groupUser.getName());
            userInfo.setId("" + groupUser.getLoginId());
            userInfo.setShortNum(groupUser.getShortNum());
            userInfo.setPicsummary(groupUser.getPicSummary());
            userInfo.setEmail(groupUser.getEmail());
            userInfo.setMtel(groupUser.getMtel());
            userInfo.setUserid("" + groupUser.getUserId());
            userInfo.setClassid("" + groupUser.getClassId());
            userInfo.setPinyin(PinyinUtils.getPingYin(groupUser.getName().toString()));
            userInfos.add(userInfo);
        }
        // The view receives a fresh list on every call, even when it is empty.
        getView().initUserList(userInfos);
    }
}
