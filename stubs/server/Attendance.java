// Stand-in for the app's backend (attendance part, attendance AttendanceApi), which can't be
// reached here: each pupil's attendance by lesson (class, date, section), stored as teachers mark
// it, paged by date and class, a state changed by its record.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.Store.num;
import static server.Store.str;

class Attendance {

    static void register(SchoolServer s) {
        Store st = s.store;
        s.on("POST", "person/app/attendance/list/param", r -> {
            String date = r.str("attDate"), section = r.str("section");
            long classId = r.num("classId");
            JsonObject me = r.me();
            List<JsonObject> rows = st.where("attendances", a -> (date.isEmpty() || str(a, "attDate").equals(date))
                    && (classId == 0 || num(a, "classId") == classId)
                    && (section.isEmpty() || str(a, "section").equals(section))
                    && (Users.teacher(me) || num(a, "studentId") == num(me, "id")));
            rows.sort(Comparator.comparing((JsonObject a) -> str(a, "attDate")).reversed()
                    .thenComparing(a -> str(a, "section")).thenComparingLong(a -> num(a, "studentId")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : rows) out.add(info(st, a));
            return r.page(out);
        });
        s.on("POST", "person/app/attendance/add", r -> {
            if (!Users.teacher(r.me())) throw new SchoolServer.Fail(1, "仅教师可发布考勤");
            String date = r.need("date"), section = r.need("section"), state = r.need("state");
            long classId = r.num("classid");
            List<Long> students = r.nums("studentIds");
            if (students.isEmpty()) throw new SchoolServer.Fail(1, "请选择学生");
            for (long id : students) {
                JsonObject pupil = st.find("students", "id", id);
                if (pupil == null || num(pupil, "classId") != classId) throw new SchoolServer.Fail(1, "学生不在该班级");
                List<JsonObject> old = st.where("attendances", a -> num(a, "studentId") == id
                        && str(a, "attDate").equals(date) && str(a, "section").equals(section));
                JsonObject a = old.isEmpty() ? new JsonObject() : old.get(0);
                a.addProperty("studentId", id);
                a.addProperty("classId", classId);
                a.addProperty("courseId", r.num("courseid"));
                a.addProperty("course", r.str("course"));
                a.addProperty("section", section);
                a.addProperty("attDate", date);
                a.addProperty("week", r.num("week") == 0 ? 7 : r.num("week")); // the app's Date.day: 0 is Sunday
                a.addProperty("state", state);
                a.addProperty("teacherId", num(r.me(), "id"));
                if (old.isEmpty()) st.insert("attendances", a);
            }
            return SchoolServer.OK;
        });
        s.on("PUT", "person/app/attendance/edit", r -> {
            JsonObject a = st.need("attendances", "id", r.num("id"), "考勤记录不存在");
            if (!Users.teacher(r.me())) throw new SchoolServer.Fail(1, "仅教师可修改考勤");
            a.addProperty("state", r.need("state"));
            return SchoolServer.OK;
        });
    }

    /** AttendanceInfo: studentId is the pupil's id as text. */
    private static JsonObject info(Store st, JsonObject a) {
        JsonObject o = Store.pick(a, "id", "section", "attDate", "state", "course");
        o.addProperty("studentId", String.valueOf(num(a, "studentId")));
        o.addProperty("studentName", str(st.find("students", "id", num(a, "studentId")), "name"));
        o.addProperty("className", str(st.find("classes", "id", num(a, "classId")), "classname"));
        return o;
    }
}
