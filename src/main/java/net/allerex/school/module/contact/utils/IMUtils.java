/*
 * Builds chat group lists, group names and user names with avatars for the logged-in user, using
 * local database services. One shared instance keeps the application context and the login user
 * record, which the constructor reads once. getGroups builds group ids by appending a department,
 * class or community id to the school id text; the whole-school group uses the school id alone.
 * getGroupNameById reverses this by removing the school-id prefix and looking up the rest. getUser
 * resolves a login id through teachers, then students, then community members. Which groups appear
 * depends on RightService rights and on Utils.isTeacher().
 */
package net.allerex.school.module.contact.utils;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.R;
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
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.module.contact.GroupInfo;
import net.allerex.school.module.contact.GroupUserInfo;
import net.allerex.school.module.contact.UserInfo;

public class IMUtils {
    private static final String TAG="IMUtils";
    /**
     * Set by the first getInstance call and never replaced afterwards.
     */
    private static IMUtils instance;
    /**
     * Assigned only in the constructor; the school id, class id, class name and user id used to
     * build group ids all come from this record.
     */
    private LoginUserEntity userEntity;
    /**
     * Static, so every method reads the application context stored by the first construction.
     */
    private static Context context;

    private IMUtils(Context mContext) {
        // Keeps the application context instead of the caller's context; it is only used here for
        // string resources.
        context = mContext.getApplicationContext();
        //获取登录用户信息
        userEntity = LoginUserSer.getInstance().get();
    }

    /**
     * Only the first call creates the instance; the context passed on later calls is ignored and
     * the application context of the first one stays in the static field.
     */
    public static IMUtils getInstance(Context mContext) {
        if (instance == null) {
            instance = new IMUtils(mContext);
        }
        return instance;
    }
    /**
     * Returns a new list on each call, filled in this order: whole-school, departments, classes,
     * communities.
     */
    public ArrayList<GroupInfo> getGroups() {
        ArrayList<GroupInfo> groups = new ArrayList<>();
        initGroupData(groups);
        return groups;
    }

    private void initGroupData(ArrayList<GroupInfo> groups) {
        AppLog.d(TAG,"初始化老师群组数据");
        // Concatenation turns the school id into text; this prefix starts every group id built
        // below.
        String sidText = userEntity.getSid() +"";

        RightService rightService = RightService.getInstance();
        // The whole-school and department groups are added only for teachers; class and community
        // groups are checked for both roles.
        if(Utils.isTeacher()){//老师权限
            if(rightService.hasRight(RightConstants.TXL.QXLSQZ.toString())&&!StringUtils.isNull(sidText)){
                AppLog.d(TAG,"同步添加全校老师群组");
                // This group's id is the school id text alone, which getGroupNameById maps back to
                // the same string resource.
                groups.add(new GroupInfo(sidText, context.getString(R.string.basic_im_contact_school), null));
            }

            if(rightService.hasRight(RightConstants.TXL.BMQZ.toString())){
                getDepart(groups, sidText);
            }
        }

        if(rightService.hasRight(RightConstants.TXL.BJQZ.toString())){
            getClasses(groups, sidText);
        }
        if(rightService.hasRight(RightConstants.TXL.STQZ.toString())){
            getShetuan(groups, sidText);
        }
    }

    /** 获取群组成员（仅包含名字） */
    public GroupUserInfo getGroupUser(String groupid,String loginId) {
        AppLog.d(TAG,"groupId = "+groupid+" --- userId = "+loginId);
        // loginId must be a decimal long, because getUser parses it with Long.parseLong; when no
        // record matches, the name falls back to "匿名用户".
        UserInfo userInfo=getUser(loginId);
        return new GroupUserInfo(groupid, loginId,userInfo!=null?userInfo.getName():"匿名用户");
    }

    /** 获取用户信息（仅包含名字和头像） */
    public UserInfo getUser(String userId) {
        AppLog.d(TAG,"当前聊天用户id为："+userId);
        // Lookup order is teacher, then student, then community member, and the first match wins,
        // so a login id found as a teacher is never treated as a student.
        TeacherEntity teacherEntity = TeacherService.getInstance().getTeacher4LoginId(Long.parseLong(userId));
        if(teacherEntity!=null){
            AppLog.d(TAG,"获取到本地存储的用户是老师用户，姓名："+teacherEntity.getName());
            String uriText = teacherEntity.getPicSummary();
            // A missing avatar becomes the empty string, so Uri.parse always receives a string.
            uriText = StringUtils.isNull(uriText)?"":uriText;
            String showName = teacherEntity.getName();
            // Viewers who are not teachers see the teacher's name with "（老师）" appended.
            if(!Utils.isTeacher()){
                showName += "（老师）";
            }
            return new UserInfo(teacherEntity.getLoginId()+"", showName, Uri.parse(uriText));
        }

        StudentEntity studentEntity = StudentService.getInstance().getStudent4LoginId(Long.parseLong(userId));
        if(studentEntity!=null){
            AppLog.d(TAG,"获取到本地存储的用户是学生用户，姓名："+studentEntity.getName());
            String uriText = studentEntity.getPicSummary();
            uriText = StringUtils.isNull(uriText)?"":uriText;
            return new UserInfo(studentEntity.getLoginId()+"", studentEntity.getName(), Uri.parse(uriText));
        }

        // One login id can match several community-member rows; only the first row supplies the
        // name and avatar.
        List<GroupUserEntity> groupUser = GroupService.getInstance().getGroupUserByLoginId(Long.parseLong(userId));
        if(CollUtils.isNull(groupUser)){
            AppLog.d(TAG,"未获取到相关用户信息");
            return null;
        }

        GroupUserEntity groupUserEntity = groupUser.get(0);
        if(groupUserEntity!=null){
            AppLog.d(TAG,"获取到本地存储的用户是社团用户，姓名："+groupUserEntity.getName());
            String uriText = groupUserEntity.getPicSummary();
            uriText = StringUtils.isNull(uriText)?"":uriText;
            return new UserInfo(groupUserEntity.getLoginId()+"", groupUserEntity.getName(), Uri.parse(uriText));
        }

        AppLog.d(TAG,"未获取到相关用户信息");
        return null;
    }

    /** 通过id获取群名*/
    public String getGroupNameById(String groupId){
        String sidText = userEntity.getSid() +"";
        // An id equal to the school id alone is the whole-school group.
        if(sidText.equals(groupId)){
            return context.getString(R.string.basic_im_contact_school);
        }

        // Removes the school-id prefix and parses the rest, e.g. sid 12 and group id "12305" give
        // 305. A group id shorter than the sid throws StringIndexOutOfBoundsException, and an
        // empty or non-numeric remainder throws NumberFormatException.
        long id = Long.parseLong(groupId.substring(sidText.length()));
        // Classes, departments and communities are searched in that order with the same number,
        // and the first table that holds it supplies the name.
        ClassesEntity classesEntity = ClassService.getInstance().getClass4Id(id);
        if(classesEntity!=null){
            return classesEntity.getClassname();
        }

        DeptEntity deptEntity = DeptService.getInstance().getDept4Id(id);
        if(deptEntity!=null){
            return deptEntity.getName();
        }

        GroupEntity groupEntity = GroupService.getInstance().getGroupByGroupId(id);
        if(groupEntity!=null){
            return groupEntity.getName();
        }
        // When nothing matches, a student gets their own class name and a teacher gets the empty
        // string.
        String groupName = "";
        if(!Utils.isTeacher()){
            groupName = userEntity.getClassName();
        }
        return groupName;
    }

    /**
     * 获取老师部门群组
     */
    private void getDepart(ArrayList<GroupInfo> groups, String sidText){
        List<DeptEntity> deptEntityList;
        // The SYBMQLTXL right lists every department; without it only the user's own departments
        // are listed.
        if(RightService.getInstance().hasRight(RightConstants.TXL.SYBMQLTXL.toString())){
            deptEntityList = DeptService.getInstance().getDataList();
        }else{
            deptEntityList = DeptService.getInstance().getMyDepts();
        }

        if(!CollUtils.isNull(deptEntityList)){
            for(DeptEntity deptEntity:deptEntityList){
                if(StringUtils.isEmpty(deptEntity.getId()+"")){
                    continue;
                }
                AppLog.d(TAG,"同步老师的部门群组："+deptEntity.getName());
                Uri picSummary = null;
                if(!StringUtils.isNull(deptEntity.getPicsummary())){
                    picSummary = Uri.parse(deptEntity.getPicsummary());
                }
                // Group id is the school id text followed by the department id, e.g. "12" + 7
                // gives "127".
                groups.add(new GroupInfo(sidText+deptEntity.getId(),deptEntity.getName(), picSummary));
            }
        }
    }

    /**
     * 获取老师和学生的班级群组
     */
    private void getClasses(ArrayList<GroupInfo> groups, String sidText){
        // Teachers get a list of classes; a student gets exactly one class group, built from the
        // login record.
        if(Utils.isTeacher()){
            List<ClassesEntity> classesEntities;
            // The SYBJQLTXL right lists every class; without it only the teacher's course classes
            // are listed.
            if(RightService.getInstance().hasRight(RightConstants.TXL.SYBJQLTXL.toString())){
                classesEntities = ClassService.getInstance().getDataList();
            }else{
                classesEntities = ClassService.getInstance().getCourseClass();
            }

            if(!CollUtils.isNull(classesEntities)){
                for(ClassesEntity classesEntity:classesEntities){
                    if(StringUtils.isEmpty(classesEntity.getId()+"")){
                        continue;
                    }
                    AppLog.d(TAG,"同步老师的班级群组："+classesEntity.getClassname());
                    Uri picSummary = null;
                    if(!StringUtils.isNull(classesEntity.getPicsummary())){
                        picSummary = Uri.parse(classesEntity.getPicsummary());
                    }
                    groups.add(new GroupInfo(sidText+classesEntity.getId(),classesEntity.getClassname(), picSummary));
                }
            }
        }else{
            String classIdText = userEntity.getClassId()+"";
            String className = userEntity.getClassName();
            AppLog.d(TAG,"同步学生的班级群组："+className);
            // The student's class group has no avatar, and its id uses the class id from the login
            // record.
            groups.add(new GroupInfo(sidText+classIdText, className, null));
        }
    }

    /**
     * 获取社团群组
     */
    private void getShetuan(ArrayList<GroupInfo> groups, String sidText){
        List<GroupEntity> groupEntities;
        GroupService groupService = GroupService.getInstance();
        // Only teachers with the SYSTQLTXL right see every community; everyone else gets the
        // communities looked up by their own user id.
        if(Utils.isTeacher()){
            if(RightService.getInstance().hasRight(RightConstants.TXL.SYSTQLTXL.toString())){
                groupEntities = groupService.getDataList();
            }else{
                groupEntities = groupService.getGroupByLoginId(userEntity.getId());
            }
        }else {
            groupEntities = groupService.getGroupByLoginId(userEntity.getId());
        }

        if(!CollUtils.isNull(groupEntities)){
            for(GroupEntity groupEntity:groupEntities){
                if(StringUtils.isEmpty(groupEntity.getCommunityId()+"")){
                    continue;
                }
                AppLog.d(TAG,"同步社团群组："+groupEntity.getName());
                // The id uses the community id, not the row id, and community groups carry no
                // avatar.
                groups.add(new GroupInfo(sidText + groupEntity.getCommunityId(), groupEntity.getName(), null));
            }
        }
    }
}
