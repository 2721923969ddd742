/*
 * Lets a user look up another timetable, either by picking a class from the locally stored class
 * list or by typing a teacher name. The intent's TEACHER_SEARCH flag chooses which control is
 * shown. Both paths push values into a single ScheduleFragment whose setters start the fetch. In
 * class mode the first stored class is loaded right away.
 */
package net.allerex.school.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicToolBar;

/**
 * 课表查询
 */
public class ScheduleSearchActivity extends BaseActivity implements View.OnClickListener {

    private ScheduleFragment mFragment;
    /**
     * Intent extra key, read in onCreate; true selects teacher-name search.
     */
    public static final String TEACHER_SEARCH = "TeacherSearch";
    /**
     * The class most recently chosen in the drop-down. getClassList preselects the first entry,
     * and onCreate uses it for the first load.
     */
    private ClassesEntity mClassEntity = null;
    private EditText tvTeacherName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_search_activity);
        boolean isTeacher = getIntent().getBooleanExtra(TEACHER_SEARCH, false);
        final BasicToolBar toolBar = (BasicToolBar) findViewById(R.id.schedule_search_activity_toolBar);
        final BasicDropDownMenu dmClass = (BasicDropDownMenu) findViewById(R.id.schedule_search_activity_dmClass);
        final LinearLayout llSearch = (LinearLayout) findViewById(R.id.schedule_search_activity_llSearch);
        tvTeacherName = (EditText) findViewById(R.id.schedule_search_activity_etTeacherName);
        findViewById(R.id.schedule_search_activity_btnSearch).setOnClickListener(this);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);

        if (isTeacher) {
            toolBar.setTitle(getString(R.string.schedule_search_teacher));
            dmClass.setVisibility(View.GONE);
            llSearch.setVisibility(View.VISIBLE);
        } else {
            toolBar.setTitle(getString(R.string.schedule_search_class));
            dmClass.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.GONE);
            // This runs before addSchedule, so mClassEntity is already set when the fragment is
            // created below.
            getClassList(dmClass);
        }
        addSchedule();
        // In class mode, with at least one stored class, that class's timetable loads now. The
        // grade goes first because setClassId is the call that fetches.
        if (!isTeacher && mClassEntity != null) {
            mFragment.setGradeId(mClassEntity.getGid());
            mFragment.setClassId((int) mClassEntity.getId());
        }
    }

    /**
     * Fills the drop-down from ClassService, and each pick updates the hint and reloads the
     * fragment for that class. With no classes, tapping the menu only shows a toast and
     * mClassEntity stays null.
     */
    private void getClassList(final BasicDropDownMenu dmClass) {
        final List<ClassesEntity> classList = ClassService.getInstance().getDataList();
        if (classList.size() > 0) {
            // 显示当前选择的班级及其对应的课表
            // 选择班级之后显示对应班级的课表
            dmClass.setLists(classList, new BasicDropDownMenu.GetItemText() {
                @Override
                public String getText(Object object) {
                    ClassesEntity classEntity = (ClassesEntity) object;
                    return classEntity.getClassname();
                }
            }, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mClassEntity = classList.get(position);
                    dmClass.setMenuHint(mClassEntity.getClassname());
                    // 更新课表数据
                    mFragment.setGradeId(mClassEntity.getGid());
                    mFragment.setClassId((int) mClassEntity.getId());
                }
            });
            mClassEntity = classList.get(0);
            dmClass.setMenuHint(mClassEntity.getClassname());
        } else {
            dmClass.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
                @Override
                public void onClick(View view) {
                    AppToast.showToast(getString(R.string.basic_no_class));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.schedule_search_activity_btnSearch) {
            // The name is trimmed, and an empty result starts no search, so a blank or
            // whitespace-only entry is ignored.
            String teacherName = tvTeacherName.getText().toString().trim();
            if (!teacherName.isEmpty()) {
                mFragment.setTeacher(teacherName);
            }
        }
    }

    /**
     * Creates the fragment that every later search reuses.
     */
    private void addSchedule() {
        mFragment = new ScheduleFragment();
        new ScheduleFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.schedule_activity_fl, mFragment).commit();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
