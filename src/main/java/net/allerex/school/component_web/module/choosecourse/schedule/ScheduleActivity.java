/*
 * Shows a weekly timetable for one grade. onCreate binds the views and picks the grade, then asks
 * SchedulePresenter for schedules, which reports back through loading and showSchedule. Teachers
 * choose a grade from a drop-down filled from GradeService; other users are fixed to the grade id
 * of their login. The whole list of grade schedules is cached, so switching grade re-renders from
 * it in initSchedule without a new request. Rendering clears each of seven day columns and
 * inflates one cell per course, with the right toolbar button leading to attendance pages by role.
 */
package net.allerex.school.component_web.module.choosecourse.schedule;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.school.compoent_basic.data.db.service.GradeService;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicHVScrollView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_web.R;
import net.allerex.school.component_web.module.choosecourse.presenter.SchedulePresenter;
import net.allerex.school.component_web.module.choosecourse.signin.AttendanceSignActivity;
import net.allerex.school.component_web.module.choosecourse.signin.MyAttendanceActivity;
import net.allerex.school.component_web.module.choosecourse.view.IScheduleView;
import net.allerex.school.component_web.module.data.entity.ScheduleEntity;
import net.allerex.school.component_web.module.data.response.ScheduleResponse;

public class ScheduleActivity extends BaseActivity<IScheduleView, SchedulePresenter> implements IScheduleView {
    private static final String TAG = "ScheduleActivity";
    private BasicHVScrollView mTabview;
    private BasicToolBar mToolbar;
    private BasicTipsView mTipsView;
    private BasicDropDownMenu mGradeMenu;
    private GradeEntity curGrade;
    /**
     * Every grade's schedule from the last non-empty showSchedule call; it stays null until then,
     * which initSchedule treats as no data.
     */
    private List<ScheduleResponse.GradeScheduleEntity> scheduleResponse;
    private ScheduleResponse.GradeScheduleEntity curGradeSchedule;
    /**
     * Day columns filled from monday through sunday in that order by setScheduleData.
     */
    private LinearLayout week1 = null;
    private LinearLayout week2 = null;
    private LinearLayout week3 = null;
    private LinearLayout week4 = null;
    private LinearLayout week5 = null;
    private LinearLayout week6 = null;
    private LinearLayout week7 = null;
    private LinearLayout titleLayout = null;

    /**
     * Only read for teachers, from the launching intent, and passed on unchanged to
     * AttendanceSignActivity.
     */
    private boolean isGly;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_schedul_activity);
        init();
        // init must run first so curGrade is set before showSchedule matches schedules against it.
        presenter.getSchedule();
    }

    private void init() {
        // The day columns are looked up before any early return below, so setScheduleData can
        // always reach them.
        initScheduleView();

        mToolbar = (BasicToolBar) findViewById(R.id.schedule_tb);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mTabview = (BasicHVScrollView) findViewById(R.id.schedule_tab_view);
        mTipsView = (BasicTipsView) findViewById(R.id.schedule_tipsview);
        mGradeMenu = (BasicDropDownMenu) findViewById(R.id.schedule_grade);
        if (Utils.isTeacher()) {
            mGradeMenu.setVisibility(View.VISIBLE);
            final List<GradeEntity> dataList = GradeService.getInstance().getDataList();
            // With no grades, curGrade stays null and init returns before the toolbar title and
            // listener are set; showSchedule checks curGrade for null for this case.
            if (CollUtils.isNull(dataList)) {
                //表示没有年级信息
                setTipsView(mTipsView, 1, mTabview);
                return;
            }
            // The first grade is the default selection until the user picks another in the menu.
            curGrade = dataList.get(0);
            mGradeMenu.setMenuText(dataList.get(0).getName());
            mGradeMenu.setLists(dataList, new MyGetItemText());
            mGradeMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mGradeMenu.setMenuText(dataList.get(position).getName());
                    curGrade = dataList.get(position);
                    // Re-renders from the cached response rather than asking the presenter again.
                    initSchedule();
                }
            });
            isGly = getIntent().getBooleanExtra("key_is_gly", false);
        } else {
            curGrade=new GradeEntity();
            // Integer.parseInt throws NumberFormatException if the login's grade id is null or not
            // numeric.
            curGrade.setId(Integer.parseInt(getLoginUser().getGradeId()));
        }
        mToolbar.setTitle("课程表");
        mToolbar.setRightTitle(Utils.isTeacher() ? R.string.web_sigin_attendacce_sign : R.string.web_sigin_my_attendacce);
        mToolbar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onMiddClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                if (Utils.isTeacher()) {
                    ScheduleActivity.this.startActivity(new Intent(ScheduleActivity.this, AttendanceSignActivity.class).putExtra("key_is_gly", isGly));
                } else {
                    //进入我的考勤界面
                    goToMyAttendanceActivity(getResources().getString(R.string.web_sigin_my_attendacce));
                }
            }


        });
    }

    /**
     * Finds the first cached entry whose gradeId equals the selected grade and renders it. If the
     * cache is empty or no entry matches, tips state 1 is shown and the day columns keep whatever
     * was drawn before.
     */
    private void initSchedule() {
        boolean has = false;
        if (scheduleResponse == null) {
            setTipsView(mTipsView, 1, mTabview);
            return;
        }
        for (ScheduleResponse.GradeScheduleEntity entity : scheduleResponse) {
            if (entity.gradeId == curGrade.getId()) {
                has = true;
                curGradeSchedule = entity;
                setScheduleData();
                break;
            }
        }
        if (has) {
            setTipsView(mTipsView, 3, mTabview);
        } else {
            setTipsView(mTipsView, 1, mTabview);
        }
    }

    /**
     * Gives the drop-down the label of each item; it casts to GradeEntity, matching the list
     * passed to setLists.
     */
    class MyGetItemText implements BasicDropDownMenu.GetItemText {
        @Override
        public String getText(Object object) {
            return ((GradeEntity) object).getName();
        }
    }

    private void initScheduleView() {
        week1 = (LinearLayout) findViewById(R.id.week1);
        week2 = (LinearLayout) findViewById(R.id.week2);
        week3 = (LinearLayout) findViewById(R.id.week3);
        week4 = (LinearLayout) findViewById(R.id.week4);
        week5 = (LinearLayout) findViewById(R.id.week5);
        week6 = (LinearLayout) findViewById(R.id.week6);
        week7 = (LinearLayout) findViewById(R.id.week7);
    }

    @Override
    public void showSchedule(List<ScheduleResponse.GradeScheduleEntity> resultObject) {
        // The setTipsView states are used consistently here: 1 when there is nothing to show, 2
        // while loading and 3 once schedule data is on screen.
        if (CollUtils.isNull(resultObject)) {
            setTipsView(mTipsView, 1, mTabview);
            return;
        }
        setTipsView(mTipsView, 3, mTabview);
        // Cached before matching so a later grade switch can reuse the same result.
        scheduleResponse = resultObject;

        boolean has = false;
        for (ScheduleResponse.GradeScheduleEntity entity : resultObject) {
            // curGrade can be null when a teacher has no grades, so no entry matches and state 1
            // replaces the state 3 set above.
            if (curGrade != null && entity.gradeId == curGrade.getId()) {
                has = true;
                curGradeSchedule = entity;
                if (curGradeSchedule != null) {
                    setScheduleData();
                } else {
                    setTipsView(mTipsView, 1, mTabview);
                }
                break;
            }
        }
        if (!has) {
            setTipsView(mTipsView, 1, mTabview);
        }
    }

    void setTitle(String time) {
        // Keeps the first two children and replaces the rest with a single inflated title cell
        // holding the given time.
        titleLayout.removeViews(2, titleLayout.getChildCount() - 2);
        View view = LayoutInflater.from(this).inflate(R.layout.web_schedule_title_item, null);
        TextView mTenVal = (TextView) view.findViewById(R.id.schedule_title_text);
        TextView mTime = (TextView) view.findViewById(R.id.schedule_time_text);
        mTenVal.setText("上课时间");
        mTime.setText(time);
        titleLayout.addView(view);
    }

    /**
     * Each column keeps its first two children and loses the rest, so rendering twice does not
     * stack cells. For example, a column with 5 children calls removeViews(2, 3) and is left with
     * 2. Courses are then appended in list order.
     */
    private void setScheduleData() {
        if (curGradeSchedule != null) {
            week1.removeViews(2, week1.getChildCount() - 2);
            week2.removeViews(2, week2.getChildCount() - 2);
            week3.removeViews(2, week3.getChildCount() - 2);
            week4.removeViews(2, week4.getChildCount() - 2);
            week5.removeViews(2, week5.getChildCount() - 2);
            week6.removeViews(2, week6.getChildCount() - 2);
            week7.removeViews(2, week7.getChildCount() - 2);
            if (!CollUtils.isNull(curGradeSchedule.monday)) {
                for (ScheduleEntity courseInfo : curGradeSchedule.monday) {
                    // The day number passed to isToday follows the column: 1 for Monday up to 7
                    // for Sunday.
                    setClass(week1, courseInfo, isToday(1));
                }
            }
            if (!CollUtils.isNull(curGradeSchedule.tuesday)) {
                for (ScheduleEntity courseInfo : curGradeSchedule.tuesday) {
                    setClass(week2, courseInfo, isToday(2));
                }
            }
            if (!CollUtils.isNull(curGradeSchedule.wednesday)) {
                for (ScheduleEntity courseInfo : curGradeSchedule.wednesday) {
                    setClass(week3, courseInfo, isToday(3));
                }
            }
            if (!CollUtils.isNull(curGradeSchedule.thursday)) {
                for (ScheduleEntity courseInfo : curGradeSchedule.thursday) {
                    setClass(week4, courseInfo, isToday(4));
                }
            }
            if (!CollUtils.isNull(curGradeSchedule.friday)) {
                for (ScheduleEntity courseInfo : curGradeSchedule.friday) {
                    setClass(week5, courseInfo, isToday(5));
                }
            }
            if (!CollUtils.isNull(curGradeSchedule.saturday)) {
                for (ScheduleEntity courseInfo : curGradeSchedule.saturday) {
                    setClass(week6, courseInfo, isToday(6));
                }
            }
            if (!CollUtils.isNull(curGradeSchedule.sunday)) {
                for (ScheduleEntity courseInfo : curGradeSchedule.sunday) {
                    setClass(week7, courseInfo, isToday(7));
                }
            }
        }
    }

    @SuppressLint("NewApi")
    void setClass(LinearLayout layout, ScheduleEntity courseInfoItem, boolean isToday) {
        View view = LayoutInflater.from(this).inflate(R.layout.web_schedule_item, null);
        TextView mTitle = (TextView) view.findViewById(R.id.title);
        TextView mClassName = (TextView) view.findViewById(R.id.classname);
        TextView mTime = (TextView) view.findViewById(R.id.class_time);
        LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.course_view);
        mClassName.setVisibility(View.VISIBLE);
        mTime.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(courseInfoItem.getCourseName())) {
            mTitle.setText(courseInfoItem.getCourseName());
            mTime.setText(courseInfoItem.getClassTime());
            mClassName.setText("(" + courseInfoItem.getTeacherName() + ")");
            // Courses with isMe equal to 1 get a coloured background, orange on today's column and
            // green on other days, with white text; all other courses keep the default background
            // and use grey text.
            if (courseInfoItem.getIsMe() == 1) {
                if (isToday) {
                    mLayout.setBackground(getResources().getDrawable(R.drawable.web_schedule_bg_orange));
                } else {
                    mLayout.setBackground(getResources().getDrawable(R.drawable.web_schedule_bg_green));
                }
                mTitle.setTextColor(getResources().getColor(R.color.basic_white));
                mClassName.setTextColor(getResources().getColor(R.color.basic_white));
                mTime.setTextColor(getResources().getColor(R.color.basic_white));
            } else {
                mTitle.setTextColor(getResources().getColor(R.color.web_scheduleGray));
                mClassName.setTextColor(getResources().getColor(R.color.web_scheduleGray));
                mTime.setTextColor(getResources().getColor(R.color.web_scheduleGray));
            }
        }
        layout.addView(view);
    }

    /**
     * Parses today's date string back into a Date and compares its weekday with the given number.
     * The result only matches today if DateUtil.getWeek numbers the days Monday 1 to Sunday 7 like
     * the callers do. It is evaluated again for every course.
     */
    private boolean isToday(int day) {
        String date = DateUtil.getCurrentDate();
        Date d = DateUtil.parseToDate(date, "yyyy-MM-dd");
        return day == DateUtil.getWeek(d);
    }

    @Override
    public void loading() {
        // Called by the presenter when a request starts; shows the loading state over the
        // timetable.
        setTipsView(mTipsView, 2, mTabview);
    }

    @Override
    public void tips(String errMsg) {

    }

    @Override
    protected SchedulePresenter createPresenter() {
        return new SchedulePresenter(this);
    }
    /**
     * 跳转到我的考勤
     */
    private void goToMyAttendanceActivity(String title){
        Intent intent = new Intent();
        intent.setClass(this, MyAttendanceActivity.class);
        // MyAttendanceActivity receives its toolbar title through the "actionbar_title" extra.
        intent.putExtra("actionbar_title", title);
        startActivity(intent);
    }

}
