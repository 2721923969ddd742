/*
 * Hosts the timetable fragment under a toolbar titled from the entity that ComponentSchedule
 * passes in. Teachers see the timetable for their own id and get a menu that opens
 * ScheduleSearchActivity in class or teacher mode. Other users see their own class's timetable.
 * The fragment's setters start the network request, so the grade has to be set before the class.
 */
package net.allerex.school.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.BasicToolBar;

/**
 * 课表activity
 */
public class ScheduleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_activity);
        final BasicToolBar toolBar = (BasicToolBar) findViewById(R.id.schedule_activity_toolBar);
        // ComponentSchedule writes this under the same key.
        WorkBeachEntity workbeach = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        toolBar.setTitle(workbeach.getName());
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);

        // Only teachers get the right-hand icon; onRightClick below opens the search menu from it.
        if (Utils.isTeacher()) toolBar.setRightIcon(R.drawable.basic_ic_more);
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
                showPopup(view);
            }
        });

        ScheduleFragment scheduleFragment = new ScheduleFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.schedule_activity_fl, scheduleFragment).commit();
        // setTeacherId and setClassId each start a fetch, so exactly one request leaves here on
        // either branch.
        if (Utils.isTeacher()) {
            scheduleFragment.setTeacherId((int) getLoginUser().getId());
        } else {
            // The grade arrives as a string. When present it is parsed and stored before
            // setClassId runs, because setGradeId on its own does not fetch, and the request that
            // setClassId builds must already carry the grade.
            String gradeStr = getLoginUser().getGradeId();
            if (!StringUtils.isNull(gradeStr))
                scheduleFragment.setGradeId(Integer.parseInt(gradeStr));
            scheduleFragment.setClassId(getLoginUser().getClassId());
        }
    }

    private void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        final MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.schedule_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Both items open the same search screen; the boolean extra chooses teacher-name
                // search (true) or the class picker (false).
                if (item.getItemId() == R.id.schedule_menu_class) {
                    Intent intent = new Intent(mActivity, ScheduleSearchActivity.class);
                    intent.putExtra(ScheduleSearchActivity.TEACHER_SEARCH, false);
                    startActivity(intent);
                    return true;
                } else if (item.getItemId() == R.id.schedule_menu_teacher) {
                    Intent intent = new Intent(mActivity, ScheduleSearchActivity.class);
                    intent.putExtra(ScheduleSearchActivity.TEACHER_SEARCH, true);
                    startActivity(intent);
                    return true;
                }
                // Returning false leaves any other menu item unhandled.
                return false;
            }
        });

        popup.show();
    }

    /**
     * There is no presenter; this screen only forwards login data to its fragment.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
