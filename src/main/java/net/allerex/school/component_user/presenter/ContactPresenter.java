/*
 * Builds the contact screen for the logged-in user. start picks filter menus (departments, classes
 * or groups) from the view's current type, and no user list is loaded yet, except for a
 * non-teacher on type 1. search and searchById store a keyword or a selected id, then run the
 * matching query on a new thread. Each query's entities become UserInfoBean rows through one of
 * the init*List methods, which hold the presenter's lock, refill the shared list and hand the view
 * a copy. Which service query runs depends on four things: the view type, whether the user is a
 * teacher, the user's rights, and the two stored filters.
 */
package net.allerex.school.component_user.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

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
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.data.entity.UserInfoBean;
import net.allerex.school.component_user.view.IContactView;

public class ContactPresenter extends BasePresenter<IContactView> {

    /**
     * One shared list; each init*List method clears and refills it, then passes a copy of it
     * to the view.
     */
    private List<UserInfoBean> userInfos = new ArrayList<>();
    /**
     * Login user, read once in the constructor and never reassigned here. Its id keeps the user
     * out of every list and keys the per-user teacher and group lookups.
     */
    private LoginUserEntity userEntity;
    /**
     * Used only to resolve the localized label of the synthetic "all" department entry.
     */
    private Context context;

    public ContactPresenter(Context context) {
        this.context = context;
        userEntity = LoginUserSer.getInstance().get();
    }

    /**
     * 根据当前类型初始化部门、班级或社团菜单
     */
    public void start()
    {
        AppLog.d(TAG,"当前Type是："+getView().getCurrentType());
        // Type 1 builds department menus (teachers), 2 builds class menus (students), and 3 builds
        // group menus (group members); any other value does nothing.
        switch (getView().getCurrentType())
        {
            case 1:
                // A teacher gets department menus and no list yet, so the break sits inside this
                // branch. Any other user falls through, gets their own teachers loaded at once,
                // and has the search bar hidden.
                if (Utils.isTeacher())
                {
                    AppLog.d(TAG,"初始化老师用户信息列表");
                    List<DeptEntity> depts=null;
                    // Holders of the SYBMTXL right see every department; everyone else sees only
                    // what getMyDepts returns.
                    if (RightService.getInstance().hasRight(RightConstants.TXL.SYBMTXL.toString()))
                    {
                        depts=DeptService.getInstance().getDataList();
                    }else{
                        //查询登录用户的管理部门用户列表
                        depts=DeptService.getInstance().getMyDepts();
                    }
                    // A synthetic entry with id 0 and the "all" label goes first in the menu, but
                    // only when the department list is non-empty. A list that CollUtils.isNull
                    // flags reaches the view unchanged.
                    DeptEntity deptEntity=new DeptEntity();
                    deptEntity.setId(0L);
                    deptEntity.setName(context.getString(R.string.user_im_contact_teacher_all));
                    if(!CollUtils.isNull(depts))
                    {
                        depts.add(0,deptEntity);
                    }
                    getView().initDepartMenus(depts);
                    break;
                }
                AppLog.d(TAG,"初始化学生的老师信息列表");
                // This runs on the calling thread, unlike getUsers. It goes through
                // initTeacherList, which drops the user's own entry and any unnamed teacher.
                List<TeacherEntity> infos=TeacherService.getInstance().getInfos4CurLoginId(userEntity.getId());
                initTeacherList(infos);
                getView().hiddenSearchBar();
                break;
            case 2:
                List<ClassesEntity> classes=null;
                if(Utils.isTeacher())
                {
                    AppLog.d(TAG,"初始化学生信息列表");
                    // With the SYBJTXL right a teacher sees all classes; otherwise the teacher
                    // sees only the classes returned by getAllManageClass.
                    if (RightService.getInstance().hasRight(RightConstants.TXL.SYBJTXL.toString()))
                        classes=ClassService.getInstance().getDataList();
                    else
                        classes=ClassService.getInstance().getAllManageClass();
                }else{
                    AppLog.d(TAG,"初始化同学信息列表");
                    // A non-teacher gets a single menu item built from the login record. For
                    // example, class id 12 gives an entry with id 12 and classnum "12", named by
                    // getClassName.
                    classes=new ArrayList<>();
                    ClassesEntity classesEntity=new ClassesEntity();
                    classesEntity.setId(userEntity.getClassId());
                    classesEntity.setClassnum(""+userEntity.getClassId());
                    classesEntity.setClassname(userEntity.getClassName());
                    classes.add(classesEntity);
                }
                getView().initClassMenus(classes);
                break;
            case 3:
                // Teachers with the SYSTTXL right see every group. Teachers without it, and every
                // non-teacher, see only the groups looked up by their login id.
                List<GroupEntity> groups;
                if (Utils.isTeacher()) {
                    AppLog.d(TAG,"初始化老师社团用户信息列表");
                    if (RightService.getInstance().hasRight(RightConstants.TXL.SYSTTXL.toString())) {
                        groups = GroupService.getInstance().getDataList();
                    }else{
                        groups = GroupService.getInstance().getGroupByLoginId(userEntity.getId());
                    }
                }else{
                    AppLog.d(TAG,"初始化家长社团用户信息列表");
                    groups = GroupService.getInstance().getGroupByLoginId(userEntity.getId());
                }
                getView().initGroupMenus(groups);
                break;
        }
    }

    /**
     * 关键字搜索
     */
    public void search(String key)
    {
        // The stored id is kept, so a keyword after a selected class or department narrows the
        // search within it. A key that StringUtils.isNull flags leaves only the id filter in
        // force.
        this.currentName = key;
        getUsers();
    }
    /**
     * 根据班级ID或部门ID或社团ID搜索用户
     */
    public void searchById(String id)
    {
        // The current keyword is likewise kept. For types 2 and 3 the id must be a decimal string,
        // because getUsers passes it to Long.parseLong.
        this.currentId = id;
        getUsers();

    }

    /**
     * Both filters persist across calls. They are written on the caller's thread and read on the
     * worker thread started by getUsers.
     */
    private String currentId;//当前班级、部门、社团Id
    private String currentName;//当前搜索关键字

    private void getUsers()
    {
        // loading is shown on the caller's thread before the query starts. The result arrives
        // through initUserList, which is called from the worker thread.
        getView().loading();
        // Each call starts its own thread with no cancellation, so quick successive searches can
        // finish in any order. The synchronized init methods keep their rows from mixing, and the
        // last to finish is the last list passed to the view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppLog.d(TAG,"当前搜索ID:"+currentId+" 关键字："+currentName);

                List<TeacherEntity> teacherEntities;
                List<StudentEntity> studentEntities;
                List<GroupUserEntity> groupUserEntities;
                // The four combinations of empty or set keyword and id map to four queries. With
                // neither filter set, type 1 reloads the user's own teachers. For example, an
                // empty keyword with id "5" calls getTeacher4DeptId("5").
                switch (getView().getCurrentType()) {
                    case 1:
                        if(StringUtils.isNull(currentName)&&StringUtils.isNull(currentId)){
                            teacherEntities=TeacherService.getInstance().getInfos4CurLoginId(userEntity.getId());
                        }else if(StringUtils.isNull(currentName)&&!StringUtils.isNull(currentId)){
                            teacherEntities=TeacherService.getInstance().getTeacher4DeptId(currentId);
                        }else if(!StringUtils.isNull(currentName)&&StringUtils.isNull(currentId)){
                            teacherEntities=TeacherService.getInstance().getInfo4NameLike(currentName);
                        }else{
                            teacherEntities=TeacherService.getInstance().getInfo4NameId(currentName,currentId);
                        }
                        initTeacherList(teacherEntities);
                        break;
                    case 2:
                        if(!StringUtils.isNull(currentName)&&StringUtils.isNull(currentId)){
                            studentEntities=StudentService.getInstance().getInfo4NameLike(currentName);
                        }else if(StringUtils.isNull(currentName)&&!StringUtils.isNull(currentId)){
                            studentEntities=StudentService.getInstance().getStudent4ClassId(Long.parseLong(currentId));
                        }else if(!StringUtils.isNull(currentName)&&!StringUtils.isNull(currentId)){
                            studentEntities=StudentService.getInstance().getInfo4NameIdLike(currentName,Long.parseLong(currentId));
                        }else{
                            // For students, and likewise for group members below, having neither a
                            // keyword nor an id yields an empty list rather than everyone.
                            studentEntities=new ArrayList<>();
                        }

                        initStudentList(studentEntities);
                        break;
                    case 3:
                        if(!StringUtils.isNull(currentName)&&StringUtils.isNull(currentId)){
                            groupUserEntities=GroupService.getInstance().getUserByUserName(currentName);
                        }else if(StringUtils.isNull(currentName)&&!StringUtils.isNull(currentId)){
                            groupUserEntities=GroupService.getInstance().getUserByGroupId(Long.parseLong(currentId));
                        }else if(!StringUtils.isNull(currentName)&&!StringUtils.isNull(currentId)){
                            groupUserEntities=GroupService.getInstance().getUserByGroupIdOrNmae(currentName,Long.parseLong(currentId));
                        }else{
                            groupUserEntities=new ArrayList<>();
                        }
                        initGroupUserList(groupUserEntities);
                        break;
                }
            }
        }).start();
    }
    /**
     * 初始化老师列表
     * @param entityList
     */
    public synchronized void initTeacherList(List<TeacherEntity> entityList) {
        // Both start (on the caller's thread) and getUsers (on a worker thread) reach this method.
        // Because it is synchronized, their clear-and-add passes on the shared list cannot
        // interleave.
        userInfos.clear();
        for (TeacherEntity user : entityList) {
            // Skips the row whose login id matches the current user's, and any teacher whose name
            // StringUtils.isNull flags. The pinyin of each kept name comes from PinyinUtils.
            if (user.getLoginId() != userEntity.getId() && !StringUtils.isNull(user.getName())) {
                UserInfoBean infoBean = new UserInfoBean();
                infoBean.setName(user.getName());
                // The bean id is the login id as text; for example, 1024 becomes "1024".
                infoBean.setId("" + user.getLoginId());
                infoBean.setShortNum(user.getShortNum());
                infoBean.setPicsummary(user.getPicSummary());
                infoBean.setEmail(user.getEmail());
                infoBean.setMtel(user.getMtel());
                infoBean.setSubject(user.getSubject());
                infoBean.setPinyin(PinyinUtils.getPingYin(user.getName().toString()));
                userInfos.add(infoBean);
            }
        }
        getView().initUserList(new ArrayList<>(userInfos));
    }
    /**
     * Same mapping as the teacher version, except that only the current user is filtered out, not
     * empty names. It also stores the user id and class id as text.
     */
    public synchronized void initStudentList(List<StudentEntity> entityList){
        userInfos.clear();
        for(StudentEntity user:entityList){
            if (user.getLoginId() != userEntity.getId()) {
                UserInfoBean infoBean = new UserInfoBean();
                infoBean.setPinyin(PinyinUtils.getPingYin(user.getName().toString()));
                infoBean.setName(user.getName());
                infoBean.setId(user.getLoginId()+"");
                infoBean.setShortNum(user.getShortNum());
                infoBean.setPicsummary(user.getPicSummary());
                infoBean.setEmail(user.getEmail());
                infoBean.setMtel(user.getMtel());
                infoBean.setUserid(user.getUserId()+"");
                infoBean.setClassid(user.getClassId()+"");

                infoBean.setPinyin(PinyinUtils.getPingYin(user.getName().toString()));
                userInfos.add(infoBean);
            }
        }
        getView().initUserList(new ArrayList<>(userInfos));
    }
    /**
     * Group members map onto the same bean fields as students, with the current user left out.
     */
    public synchronized void initGroupUserList(List<GroupUserEntity> entityList){
        userInfos.clear();
        for(GroupUserEntity user:entityList){
            if (user.getLoginId() != userEntity.getId()) {
                UserInfoBean infoBean = new UserInfoBean();
                infoBean.setPinyin(PinyinUtils.getPingYin(user.getName().toString()));
                infoBean.setName(user.getName());
                infoBean.setId(user.getLoginId()+"");
                infoBean.setShortNum(user.getShortNum());
                infoBean.setPicsummary(user.getPicSummary());
                infoBean.setEmail(user.getEmail());
                infoBean.setMtel(user.getMtel());
                infoBean.setUserid(user.getUserId()+"");
                infoBean.setClassid(user.getClassId()+"");

                infoBean.setPinyin(PinyinUtils.getPingYin(user.getName().toString()));
                userInfos.add(infoBean);
            }
        }
        getView().initUserList(new ArrayList<>(userInfos));
    }

    private static final String TAG=ContactPresenter.class.getSimpleName();
}
