/*
 * Draws a weekly timetable as one column of section titles plus seven day columns, and fills it
 * from ScheduleBiz. Callers set the grade, class, teacher id or teacher name. Every setter except
 * setGradeId requests the table at once, using all the stored values. Each redraw first cuts every
 * column back to its first child, then adds one title per section and one cell per course entry to
 * the column its weekIn names. Empty or failed responses fall back to a blank grid.
 */
package net.allerex.school.schedule;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.schedule.bean.CourseManageInfo;
import net.allerex.school.schedule.bean.CourseTableInfo;
import net.allerex.school.schedule.bean.ScheduleResponse;
import net.allerex.school.schedule.data.ScheduleBiz;

public class ScheduleFragment extends BaseFragment {
    /**
     * Column for the section titles. Like each day column, its first child stays in place and
     * everything after it is rebuilt on each redraw.
     */
    private LinearLayout titleLayout;
    private LinearLayout week1;
    private LinearLayout week2;
    private LinearLayout week3;
    private LinearLayout week4;
    private LinearLayout week5;
    private LinearLayout week6;
    private LinearLayout week7;
    /**
     * These query values persist across calls. Each setter changes one of them and the rest keep
     * their last values, so all four go into every request.
     */
    private int parameterGradeId = 0;
    private int parameterClassId = 0;
    private int parameterTeacherId = 0;
    private String parameterTeacherName = null;
    /**
     * Sections used as row titles. It stays null until the first blank grid or successful load,
     * and it is kept after later failures.
     */
    private List<CourseManageInfo> mCourseList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.schedule_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleLayout = (LinearLayout) view.findViewById(R.id.schedule_title_layout);
        week1 = (LinearLayout) view.findViewById(R.id.schedule_week1);
        week2 = (LinearLayout) view.findViewById(R.id.schedule_week2);
        week3 = (LinearLayout) view.findViewById(R.id.schedule_week3);
        week4 = (LinearLayout) view.findViewById(R.id.schedule_week4);
        week5 = (LinearLayout) view.findViewById(R.id.schedule_week5);
        week6 = (LinearLayout) view.findViewById(R.id.schedule_week6);
        week7 = (LinearLayout) view.findViewById(R.id.schedule_week7);
        // Draws a blank grid right away, so the screen has rows before the first response arrives.
        setEmptyView();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Builds a blank grid. If no sections exist yet, it creates 12 numbered ones, then one empty
     * cell per section and weekday, so 12 × 7 gives 84 cells. After a successful load mCourseList
     * is no longer null, so a later failure reuses the loaded section titles instead of the
     * defaults.
     */
    private void setEmptyView() {
        if (mCourseList == null) {
            // 默认12节
            mCourseList = new ArrayList<>();
            for (int i = 1; i < 13; i++) {
                CourseManageInfo courseManageInfo = new CourseManageInfo();
                // Sections are numbered 1 to 12; the title shown is coursename, built from the
                // schedule_serial format string.
                courseManageInfo.section = "" + i;
                courseManageInfo.coursename = getString(R.string.schedule_serial, i);
                mCourseList.add(courseManageInfo);
            }
        }
        List<CourseTableInfo> scheduleList = new ArrayList<>();
        for (CourseManageInfo courseManageInfo : mCourseList) {
            for (int j = 1; j < 8; j++) {
                CourseTableInfo courseTableInfo = new CourseTableInfo();
                // Days 1 to 7 map to week1 through week7 in setScheduleData. No course name is
                // set, so setClass leaves these cells uncoloured.
                courseTableInfo.weekIn = j;
                courseTableInfo.section = courseManageInfo.section;
                scheduleList.add(courseTableInfo);
            }
        }
        // The old rows are cleared first; without this, each refresh would append a second grid
        // below the first.
        resetting();
        // 设置标题
        setTitle(mCourseList);
        // 设置课程
        setScheduleData(scheduleList);
    }

    /**
     * Stores the id and fetches immediately; the other stored values are sent as well.
     */
    public void setTeacherId(int teacherId) {
        parameterTeacherId = teacherId;
        getSchedule();
    }

    public void setClassId(int classId) {
        parameterClassId = classId;
        getSchedule();
    }

    /**
     * Only stores the grade. Callers set it before setClassId or setTeacher so that the next fetch
     * includes it.
     */
    public void setGradeId(int gradeId) {
        parameterGradeId = gradeId;
    }

    public void setTeacher(String teacherName) {
        parameterTeacherName = teacherName;
        getSchedule();
    }

    /**
     * Requests the table with all four stored values. The callback can arrive after the activity
     * has started finishing, so both branches return early in that case.
     */
    private void getSchedule() {
        new ScheduleBiz().getCoursetable(parameterGradeId, parameterClassId, parameterTeacherId, parameterTeacherName,
                new ResultCallback<ScheduleResponse>() {
                    @Override
                    public void onSuccess(ScheduleResponse obj) {
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        if (obj.getCode() == Code.SUCCESS) {
                            // A missing or empty part of the response counts as no data: a toast
                            // is shown, then the blank grid.
                            if (obj.data == null || obj.data.coursemanageList == null || obj.data.coursetableList == null
                                    || obj.data.coursemanageList.size() <= 0 || obj.data.coursetableList.size() <= 0) {
                                AppToast.showToast(getString(R.string.basic_data_empty_msg));
                                setEmptyView();
                                return;
                            }
                            // The loaded sections are kept so that later blank grids reuse their
                            // titles.
                            mCourseList = obj.data.coursemanageList;
                            // 设置标题
                            resetting();
                            setTitle(obj.data.coursemanageList);
                            // 设置课程
                            setScheduleData(obj.data.coursetableList);
                        } else {
                            // A non-success code gets the load-error toast and the blank grid, the
                            // same as onError.
                            AppToast.showToast(getString(R.string.basic_loaded_error));
                            setEmptyView();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        AppToast.showToast(getString(R.string.basic_loaded_error));
                        setEmptyView();
                    }
                });
    }

    /**
     * Removes every child after the first in all eight columns; for example, a column holding 13
     * views is left with 1.
     */
    private void resetting() {
        // 保留每列第一个子视图，移除其余
        week1.removeViews(1, week1.getChildCount() - 1);
        week2.removeViews(1, week2.getChildCount() - 1);
        week3.removeViews(1, week3.getChildCount() - 1);
        week4.removeViews(1, week4.getChildCount() - 1);
        week5.removeViews(1, week5.getChildCount() - 1);
        week6.removeViews(1, week6.getChildCount() - 1);
        week7.removeViews(1, week7.getChildCount() - 1);
        titleLayout.removeViews(1, titleLayout.getChildCount() - 1);
    }

    /**
     * Adds one title view per section, in list order. The time line is filled only when both start
     * and end are non-empty; for example, 08:00 and 08:45 give "08:00-08:45".
     */
    private void setTitle(List<CourseManageInfo> courseManageList) {
        for (CourseManageInfo courseManageInfo : courseManageList) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_title_item, null);
            TextView titleText = (TextView) view.findViewById(R.id.schedule_title_text);
            TextView timeText = (TextView) view.findViewById(R.id.schedule_time_text);
            titleText.setText(courseManageInfo.coursename);
            if (!StringUtils.isNull(courseManageInfo.starttime) && !StringUtils.isNull(courseManageInfo.endtime)) {
                timeText.setText(courseManageInfo.starttime + "-" + courseManageInfo.endtime);
            }
            titleLayout.addView(view);
        }
    }

    /**
     * Cells are appended in list order, so a column's cells line up with the titles only if that
     * day's entries arrive in section order. A weekIn outside 1 to 7 adds nothing.
     */
    private void setScheduleData(List<CourseTableInfo> courseTableList) {
        // weekIn 星期几
        for (CourseTableInfo courseTableInfo : courseTableList) {
            switch (courseTableInfo.weekIn) {
                case 1:
                    setClass(week1, courseTableInfo, isToday(1));
                    break;
                case 2:
                    setClass(week2, courseTableInfo, isToday(2));
                    break;
                case 3:
                    setClass(week3, courseTableInfo, isToday(3));
                    break;
                case 4:
                    setClass(week4, courseTableInfo, isToday(4));
                    break;
                case 5:
                    setClass(week5, courseTableInfo, isToday(5));
                    break;
                case 6:
                    setClass(week6, courseTableInfo, isToday(6));
                    break;
                case 7:
                    setClass(week7, courseTableInfo, isToday(7));
                    break;
            }
        }
    }

    /**
     * Inflates one cell. A cell with a course name gets white text and a coloured background,
     * orange for today and green otherwise; a cell without one keeps the layout's default look.
     */
    private void setClass(LinearLayout lineLayout, CourseTableInfo course, boolean isToday) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_item, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView subtitle = (TextView) view.findViewById(R.id.classname);
        LinearLayout courseLayout = (LinearLayout) view.findViewById(R.id.course_view);
        subtitle.setVisibility(View.VISIBLE);
        if (!StringUtils.isNull(course.course)) {
            title.setText(course.course);
            // Class timetables show the teacher under the course name; every other query shows the
            // class name.
            if (parameterClassId > 0) {
                subtitle.setText(course.teacherName);
            } else if (parameterTeacherName != null) {
                subtitle.setText(course.className);
            } else {
                subtitle.setText(course.className);
            }
            if (isToday) {
                courseLayout.setBackground(getResources().getDrawable(R.drawable.schedule_bg_orange));
            } else {
                courseLayout.setBackground(getResources().getDrawable(R.drawable.schedule_bg_green));
            }
            title.setTextColor(getResources().getColor(R.color.basic_text_color_white));
            subtitle.setTextColor(getResources().getColor(R.color.basic_text_color_white));
        }
        lineLayout.addView(view);
    }

    /**
     * Compares weekIn with DateUtil.getWeek for today's date, which is read as text and parsed
     * with the yyyy-MM-dd pattern. This runs once per cell.
     */
    private boolean isToday(int weekIn) {
        return weekIn == DateUtil.getWeek(DateUtil.parseToDate(DateUtil.getCurrentDate(), "yyyy-MM-dd"));
    }
}
