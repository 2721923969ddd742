/*
 * Builds the three receiver trees offered when picking notice recipients: departments with their
 * teachers, classes with their students, and groups with their members. Each getter returns its
 * LiveData at once. If the LiveData holds no entries yet, the getter starts a background thread
 * that reads the local database and posts the finished list. In each loader a right check chooses
 * between every record and the narrower list from getMyDepts, getAllManageClass or the logged-in
 * user's groups. setSelected overwrites all three values with the caller's selections, so later
 * getter calls return those instead of reloading.
 */
package net.allerex.school.component_notice.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupUserEntity;
import net.allerex.school.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.school.compoent_basic.data.db.entity.TeacherEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.DeptService;
import net.allerex.school.compoent_basic.data.db.service.GroupService;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.data.db.service.StudentService;
import net.allerex.school.compoent_basic.data.db.service.TeacherService;
import net.allerex.school.component_notice.bean.GroupItem;

public class ChooseReceiverViewModel extends ViewModel {
    /**
     * Each of these three is filled on a worker thread through postValue, or replaced on the main
     * thread by setSelected.
     */
    private MutableLiveData<List<GroupItem>> classLiveData = new MutableLiveData<>();
    private MutableLiveData<List<GroupItem>> groupLiveData = new MutableLiveData<>();
    private MutableLiveData<List<GroupItem>> deptrLiveData = new MutableLiveData<>();

    public MutableLiveData<List<GroupItem>> getGroupList(){
        // A null or empty value counts as not loaded, so a source with no entries starts another
        // load on every call. Observers receive the data once the thread posts it.
        if(groupLiveData.getValue() == null||groupLiveData.getValue().size()<1){
            new Thread(()->initGroup()).start();
        }
        return groupLiveData;
    }

    public MutableLiveData<List<GroupItem>> getDeptrList(){
        if(deptrLiveData.getValue() == null||deptrLiveData.getValue().size()<1){
            new Thread(()->initDepartment()).start();
        }
        return deptrLiveData;
    }

    public MutableLiveData<List<GroupItem>> getClassList(){
        if(classLiveData.getValue() == null||classLiveData.getValue().size()<1){
            new Thread(()->initClass()).start();
        }
        return classLiveData;
    }

    private void initClass() {
        List<ClassesEntity> classesEntities;
        // With this right every class is listed; without it only the classes that
        // getAllManageClass returns.
        if(RightService.getInstance().hasRight(RightConstants.Common.TZSYBJ.toString())){
            classesEntities = ClassService.getInstance().getDataList();
        }else{
            classesEntities = ClassService.getInstance().getAllManageClass();
        }
        List<GroupItem> classItems =  new ArrayList<>();
        if(classesEntities!=null){
            for(ClassesEntity entity :classesEntities){
                // The id is narrowed to int and the group kind is 2. The children are the class's
                // students, each with type 1.
                GroupItem group = new GroupItem((int) entity.getId(), entity.getClassname(), 2);
                classItems.add(group);
                List<StudentEntity> list = StudentService.getInstance().getStudent4ClassId(entity.getId());
                List<GroupItem.ChildItem> groupItems =  new ArrayList<>();
                // The child list is attached before it is filled, so a class with no students
                // still has an empty, non-null list.
                group.childItems = groupItems;
                if(list!=null&& list.size()>0){
                    for(StudentEntity student :list){
                        GroupItem.ChildItem child = new GroupItem.ChildItem(student.getLoginId(), student.getName(), 1);
                        groupItems.add(child);
                    }
                }
            }
        }
        // Uses postValue because this runs on the worker thread. A null class list posts an empty
        // list.
        classLiveData.postValue(classItems);
    }

    private void initGroup() {
        List<GroupEntity> entities ;
        if(RightService.getInstance().hasRight(RightConstants.Common.TZSYST.toString())){
            entities = GroupService.getInstance().getDataList();
        }else{
            // Without the right, only the groups found for the logged-in user's id are read.
            entities = GroupService.getInstance().getGroupByLoginId(LoginUserSer.getInstance().get().getId());
        }
        List<GroupItem> groupItems =  new ArrayList<>();
        if(entities!=null){
            for(GroupEntity entity :entities){
                // Groups use their community id and kind 3. Members get type 1 when isTeacher is
                // true and type 2 otherwise.
                GroupItem group = new GroupItem(entity.getCommunityId(), entity.getName(), 3);
                groupItems.add(group);

                List<GroupItem.ChildItem> items =  new ArrayList<>();
                group.childItems = items;

                List<GroupUserEntity> list = GroupService.getInstance().getUserByGroupId(entity.getCommunityId());
                if(list!=null&&list.size()>0){
                    for(GroupUserEntity userEntity :list){
                        GroupItem.ChildItem child = new GroupItem.ChildItem(userEntity.getLoginId(), userEntity.getName());
                        if(userEntity.isTeacher()){
                            child.type = 1;
                        }else{
                            child.type = 2;
                        }
                        items.add(child);
                    }
                }
            }
        }


        groupLiveData.postValue(groupItems);
    }

    private void initDepartment(){
        List<DeptEntity> deptEntities ;
        if (RightService.getInstance().hasRight(RightConstants.Common.TZSYBM.toString())) {
            deptEntities  = DeptService.getInstance().getDataList();
        } else {
            deptEntities  = DeptService.getInstance().getMyDepts();
        }
        List<GroupItem> groupItems =  new ArrayList<>();
        // Null and empty department results both post an empty list.
        if(deptEntities!=null&&deptEntities.size()>0){
            for(DeptEntity entity :deptEntities){
                GroupItem group = new GroupItem((int) entity.getId(), entity.getName(), 1);
                groupItems.add(group);
                List<GroupItem.ChildItem> list = new ArrayList<>();
                group.childItems = list;

                // The teacher lookup takes the department id as a string, so an id of 12 is passed
                // as "12".
                List<TeacherEntity> teachers = TeacherService.getInstance().getTeacher4DeptId(entity.id+"");
                if (teachers!=null&&teachers.size()>0){
                    for (TeacherEntity teacher : teachers) {
                        GroupItem.ChildItem user = new GroupItem.ChildItem(teacher.getLoginId(), teacher.getName(), 1);
                        list.add(user);
                    }
                }
            }
        }
        deptrLiveData.postValue(groupItems);
    }

    /**
     * Replaces the stored trees with the chosen ones; setValue means this must run on the main
     * thread. Passing a null or empty list makes the next getter call load that source again.
     */
    public void setSelected(List<GroupItem> selectDept,List<GroupItem> selectClass,List<GroupItem> selectGroup){
        classLiveData.setValue(selectClass);
        groupLiveData.setValue(selectGroup);
        deptrLiveData.setValue(selectDept);
    }
}
