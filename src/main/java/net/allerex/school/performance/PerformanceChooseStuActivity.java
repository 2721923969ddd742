/*
 * Lets the user pick students from either a course class or a group and returns the picks to the
 * caller. A drop-down lists the classes first, then the groups. Choosing an entry reloads the grid
 * with that class's students or that group's members and preselects anyone whose login id is in
 * studentIds. The OK button packs the selected names and login ids, plus the id of the current
 * class or group, into a RESULT_OK intent. studentIds starts from the caller's "student_ids"
 * extra, so earlier picks show as selected when the screen reopens.
 */
package net.allerex.school.performance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.ListItemObject;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupUserEntity;
import net.allerex.school.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.GroupService;
import net.allerex.school.compoent_basic.data.db.service.StudentService;
import net.allerex.school.compoent_basic.utils.ScreenUtil;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.performance.adapter.PerformanceStudentAdapter;

public class PerformanceChooseStuActivity extends BaseActivity {

    /**
     * These keys are shared with the caller. Student ids go in and come back under the same key;
     * names and the class or community id only come back.
     */
    public static final String EXTRA_KEY_STUDENT_NAME = "student_names";
    public static final String EXTRA_KEY_CLASS_ID = "classId";
    public static final String EXTRA_KEY_COMMUNITY_ID = "communityId";
    public static final String EXTRA_KEY_STUDENT_ID = "student_ids";
    private BasicDropDownMenu mDmClass;
    private RecyclerView mRecyclerView;
    /**
     * Backing list handed to mAdapter. It is cleared and refilled in place and the adapter is then
     * notified, so the adapter keeps the same list instance.
     */
    private List<ListItemObject> mList = new ArrayList<>();
    private PerformanceStudentAdapter mAdapter;
    private BasicTipsView mTipsView;
    /**
     * The class or group currently shown; it stays null only when there are no classes and no
     * groups.
     */
    private ListItemObject currentObject;
    /**
     * Login ids used for preselection; chooseResult replaces them with the final picks.
     */
    private ArrayList<Integer> studentIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performance_choose_stu_activity);
        ArrayList<Integer> listExtra = getIntent().getIntegerArrayListExtra(EXTRA_KEY_STUDENT_ID);
        if (listExtra!=null){
            // The ids are copied into this activity's own list, so clearing studentIds later
            // leaves the extra's list untouched.
            this.studentIds.addAll(listExtra);
        }
        initView();
        loadData();
    }

    private void initView() {
        BasicToolBar toolBar = findViewById(R.id.performance_activity_choose_stu_toolBar);
        toolBar.setTitle(getString(R.string.performance_create));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);

        mDmClass = findViewById(R.id.performance_activity_choose_stu_dmClass);
        mRecyclerView = findViewById(R.id.performance_activity_choose_stu_rv);
        mTipsView = findViewById(R.id.performance_activity_choose_stu_tipsView);

        // Columns scale with width at about one per 100 dp, rounded: a 360 dp screen gives 3.6,
        // which rounds to 4 columns.
        int gridColumn = Math.round(ScreenUtil.getScreenWidthDp(mActivity) / 100f);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, gridColumn));
        // Shown before the data loads; setAdapterItem hides it once a class or group is picked.
        mTipsView.showEmptyTips(getString(R.string.performance_tips6));

        mAdapter = new PerformanceStudentAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

        toolBar.setRightTitle(getString(R.string.basic_ok));
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onMiddClick(View view) {
            }

            @Override
            public void onRightClick(View view) {
                chooseResult();
            }
        });
    }

    private void chooseResult() {
        ArrayList<ListItemObject> selects = mAdapter.getSelects();
        // An empty selection only shows a toast and keeps the screen open.
        if (selects.size()<=0){
            AppToast.showToast(R.string.performance_tips1);
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        // Previous ids are discarded, including preselected ones from classes or groups not shown
        // now; the result holds only what is selected in the current grid.
        studentIds.clear();
        // Items are students for a class and group users for a group; anything else is skipped.
        for (ListItemObject obj : selects) {
            if (obj.object instanceof StudentEntity) {
                StudentEntity student = (StudentEntity) obj.object;
                names.add(student.getName());
                studentIds.add(student.getLoginId());
            }else if (obj.object instanceof GroupUserEntity) {
                GroupUserEntity entity = (GroupUserEntity) obj.object;
                names.add(entity.getName());
                studentIds.add(entity.getLoginId());
            }
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_KEY_STUDENT_NAME, names);
        intent.putIntegerArrayListExtra(EXTRA_KEY_STUDENT_ID, studentIds);
        // Only one of the two id extras is set, depending on whether a group or a class is
        // showing.
        if (currentObject.object instanceof GroupEntity) {
            GroupEntity entity = (GroupEntity) currentObject.object;
            intent.putExtra(EXTRA_KEY_COMMUNITY_ID, entity.getCommunityId());
        }else if (currentObject.object instanceof ClassesEntity) {
            ClassesEntity entity = (ClassesEntity) currentObject.object;
            intent.putExtra(EXTRA_KEY_CLASS_ID, entity.getId());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadData() {
        List<ClassesEntity> classesEntities = ClassService.getInstance().getCourseClass();
        List<GroupEntity> groupEntities = GroupService.getInstance().getGroupByLoginId(getLoginUser().getId());
        // A null list from a service counts as empty.
        final int classSize = classesEntities != null ? classesEntities.size() : 0;
        int groupSize = groupEntities != null ? groupEntities.size() : 0;

        final List<ListItemObject> objectList = new ArrayList<>(classSize + groupSize);

        // Classes fill positions 0 to classSize-1 and groups follow them. With 2 classes and 3
        // groups, index 3 maps to group 1 (3 - 2). Each item's id equals its position.
        for (int i = 0; i < classSize + groupSize; i++) {
            if (i < classSize) {
                objectList.add(new ListItemObject(i, classesEntities.get(i).getClassname(), classesEntities.get(i)));
            }else {
                objectList.add(new ListItemObject(i, groupEntities.get(i- classSize).getName(), groupEntities.get(i- classSize)));
            }
        }

        // The first entry is shown by default, and its name becomes the menu hint.
        if (objectList.size() > 0) {
            currentObject = objectList.get(0);
            mDmClass.setMenuHint(objectList.get(0).value);
            mDmClass.setLists(objectList, new BasicDropDownMenu.GetItemText() {
                        @Override
                        public String getText(Object object) {
                            return ((ListItemObject) object).value;
                        }
                    },
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Picking the entry already shown does nothing, so its grid and its
                            // selections are not rebuilt.
                            if (currentObject != objectList.get(i)) {
                                currentObject = objectList.get(i);
                                setAdapterItem(currentObject);
                            }
                        }
                    });
            setAdapterItem(objectList.get(0));
        } else {
            // With nothing to choose from, the empty tip stays visible and clicking the menu only
            // shows a toast.
            mTipsView.showEmptyTips(getString(R.string.performance_tips6));
            mDmClass.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
                @Override
                public void onClick(View view) {
                    AppToast.showToast(R.string.performance_tips7);
                }
            });
        }
    }

    private void setAdapterItem(ListItemObject object) {
        // Hidden first and shown again only if the chosen class or group has nobody in it.
        mTipsView.setVisibility(View.GONE);
        if (object.object instanceof ClassesEntity) {
            ClassesEntity classesEntity = (ClassesEntity) object.object;
            List<StudentEntity> studentEntities = StudentService.getInstance().getStudent4ClassId(classesEntity.getId());
            mList.clear();
            if (studentEntities.size() > 0) {
                for (int i = 0; i < studentEntities.size(); i++) {
                    ListItemObject item = new ListItemObject(i, studentEntities.get(i).getName(), studentEntities.get(i));
                    // Preselection matches by login id, so a student picked in one class stays
                    // marked wherever the same id appears.
                    if (studentIds.contains(studentEntities.get(i).getLoginId())){
                        item.setSelected(true);
                    }
                    mList.add(item);
                }

                mAdapter.notifyDataSetChanged();
            } else {
                mTipsView.setVisibility(View.VISIBLE);
                mTipsView.showEmptyTips(getString(R.string.performance_tips6));
            }
        } else if (object.object instanceof GroupEntity) {
            GroupEntity groupEntity = (GroupEntity) object.object;
            // Members are looked up by the group's community id, the same id that is returned as
            // EXTRA_KEY_COMMUNITY_ID.
            List<GroupUserEntity> groupUserEntities = GroupService.getInstance().getUserByGroupId(groupEntity.getCommunityId());
            mList.clear();
            if (groupUserEntities.size() > 0) {
                for (int i = 0; i < groupUserEntities.size(); i++) {
                    ListItemObject item = new ListItemObject(i, groupUserEntities.get(i).getName(), groupUserEntities.get(i));
                    if (studentIds.contains(groupUserEntities.get(i).getLoginId())){
                        item.setSelected(true);
                    }
                    mList.add(item);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                mTipsView.setVisibility(View.VISIBLE);
                mTipsView.showEmptyTips(getString(R.string.performance_tips6));
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; the data comes straight from the local services.
        return null;
    }
}
