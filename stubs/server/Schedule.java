// Stand-in for the app's backend (timetable part: schedule ScheduleApi, attendance AttendanceApi's
// course table), which can't be reached here: the lessons of each class by section and weekday, as a
// grid of every section on every day, filtered by class, teacher, teacher name or grade.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static server.Store.num;
import static server.Store.str;

class Schedule {

    static void register(SchoolServer s) {
        Store st = s.store;
        s.on("POST", "school/app/coursetable/getCoursetableByGid", r -> {
            long classId = r.num("classid"), teacherId = r.num("teacherid"), gid = r.num("gid");
            String name = r.str("teacherName").trim();
            Predicate<JsonObject> mine;
            if (classId > 0) {
                mine = l -> num(l, "classid") == classId;
            } else if (teacherId > 0) {
                mine = l -> num(l, "teacherId") == teacherId;
            } else if (!name.isEmpty()) {
                mine = l -> str(st.find("teachers", "id", num(l, "teacherId")), "name").contains(name);
            } else {
                mine = l -> gid > 0 && num(st.find("classes", "id", num(l, "classid")), "gid") == gid;
            }
            List<JsonObject> lessons = st.where("courseLessons", mine);
            List<JsonObject> sections = st.rows("courseSections");
            sections.sort(Comparator.comparingLong(o -> num(o, "coursenumber")));
            List<JsonObject> grid = new ArrayList<>();
            if (!lessons.isEmpty()) {
                for (JsonObject section : sections) {
                    for (int day = 1; day <= 7; day++) grid.add(cell(st, lessons, str(section, "section"), day));
                }
            }
            JsonObject data = new JsonObject();
            data.add("coursemanageList", Store.array(sections));
            data.add("coursetableList", Store.array(grid));
            return data;
        });
    }

    /** CourseTableInfo / Coursetable: the lesson at that section and weekday, or an empty cell. */
    private static JsonObject cell(Store st, List<JsonObject> lessons, String section, int day) {
        JsonObject o = new JsonObject();
        o.addProperty("section", section);
        o.addProperty("weekIn", day);
        for (JsonObject l : lessons) {
            if (!str(l, "section").equals(section) || num(l, "weekIn") != day) continue;
            JsonObject cls = st.find("classes", "id", num(l, "classid"));
            o.addProperty("classid", num(l, "classid"));
            o.addProperty("className", str(cls, "classname"));
            o.addProperty("courseid", num(l, "courseid"));
            o.addProperty("course", str(st.find("courses", "id", num(l, "courseid")), "course"));
            o.addProperty("teacherName", str(st.find("teachers", "id", num(l, "teacherId")), "name"));
            break;
        }
        return o;
    }
}
