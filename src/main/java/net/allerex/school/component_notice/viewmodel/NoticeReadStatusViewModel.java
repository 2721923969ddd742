/*
 * Builds the flat list of departments, classes and groups whose read status can be viewed, using
 * the same right checks as the receiver picker. When getLiveDate finds no data, it reads all three
 * sources on the calling thread and sets the combined list with setValue. So the call must be made
 * on the main thread.
 */
package net.allerex.school.component_notice.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.bean.ListItemObject;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.DeptService;
import net.allerex.school.compoent_basic.data.db.service.GroupService;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.data.db.service.RightService;

public class NoticeReadStatusViewModel extends ViewModel {
    private MutableLiveData<List<ListItemObject>> classLiveData = new MutableLiveData<>();

    public MutableLiveData<List<ListItemObject>> getLiveDate(){
        // An empty result counts as not loaded, so the sources are read again on the next call.
        if(classLiveData.getValue() == null||classLiveData.getValue().size()<1){
            getData();
        }
        return classLiveData;
    }

    private void getData() {
        List<DeptEntity> deptList = getDepartment();
        List<ClassesEntity> classesList = getClassList();
        List<GroupEntity> groupList = getGroupList();

        // A null source counts as zero entries and is skipped.
        int deptSize = deptList == null ? 0 : deptList.size();
        int classesSize = classesList == null ? 0 : classesList.size();
        int groupSize = groupList == null ? 0 : groupList.size();

        List<ListItemObject> itemList = new ArrayList<>();
        ListItemObject listItem;
        // Items are laid out departments first, then classes, then groups, with the loop index as
        // id. Example: 2 departments, 3 classes and 1 group give ids 0–1 for departments, ids 2–4
        // for classes read at index i-2, and id 5 for the group read at index 0.
        for (int i = 0; i < deptSize + classesSize + groupSize; i++) {
            if (i < deptSize) {
                DeptEntity deptEntity = deptList.get(i);
                listItem = new ListItemObject(i, deptEntity.getName(), deptEntity);
            } else if (i < deptSize + classesSize) {
                ClassesEntity classesEntity = classesList.get(i - deptSize);
                listItem = new ListItemObject(i, classesEntity.getClassname(), classesEntity);
            } else {
                GroupEntity groupEntity = groupList.get(i - deptSize - classesSize);
                listItem = new ListItemObject(i, groupEntity.getName(), groupEntity);
            }
            itemList.add(listItem);
        }
        classLiveData.setValue(itemList);
    }


    private List<DeptEntity> getDepartment() {
        List<DeptEntity> deptList;
        // With the right every department is read; without it only the list from getMyDepts.
        if (RightService.getInstance().hasRight(RightConstants.Common.TZSYBM.toString())) {
            deptList = DeptService.getInstance().getDataList();
        } else {
            deptList = DeptService.getInstance().getMyDepts();
        }

        return deptList;
    }

    private List<GroupEntity> getGroupList() {
        List<GroupEntity> groupList ;
        if(RightService.getInstance().hasRight(RightConstants.Common.TZSYST.toString())){
            groupList = GroupService.getInstance().getDataList();
        }else{
            groupList = GroupService.getInstance().getGroupByLoginId(LoginUserSer.getInstance().get().getId());
        }
        // Only this source replaces null with an empty list; getData checks the other two for null
        // itself.
        if(groupList == null){
            groupList = new ArrayList<>();
        }

        return groupList;
    }

    private List<ClassesEntity> getClassList() {
        List<ClassesEntity> allClass ;
        // With this right every class is read; otherwise only the classes from getAllManageClass.
        if(RightService.getInstance().hasRight(RightConstants.Common.TZSYBJ.toString())){
            allClass =  ClassService.getInstance().getDataList();
        }else {
            allClass = ClassService.getInstance().getAllManageClass();
        }

        return allClass;
    }
}
