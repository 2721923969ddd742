// Stand-in for the app's backend (infirmary part, doctor DoctorApi), which can't be reached here:
// pupils' sick leaves with their disease, counted for today, this week and this month and listed by
// period, class and disease. A seeded leave gives its first day as days before today (daysAgo).
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static server.Store.num;
import static server.Store.str;

class Doctor {
    private static final String[][] PERIODS = {{"day", "今日病假"}, {"week", "本周病假"}, {"month", "本月病假"}};

    static void register(SchoolServer s) {
        Store st = s.store;
        s.on("POST", "person/app/sickLeave/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String[] period : PERIODS) {
                JsonObject o = new JsonObject();
                o.addProperty("type", period[0]);
                o.addProperty("name", period[1]);
                o.addProperty("count", leaves(st, r, period[0]).size());
                out.add(o);
            }
            return Store.array(out);
        });
        s.on("POST", "person/app/sickLeave/getDiseaseLeaveInfoList", r -> {
            long classId = r.num("classId"), diseaseId = r.num("diseaseId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : leaves(st, r, r.need("type"))) {
                JsonObject pupil = st.find("students", "id", num(l, "studentId"));
                if (classId > 0 && num(pupil, "classId") != classId) continue;
                if (diseaseId > 0 && num(l, "diseaseId") != diseaseId) continue;
                JsonObject o = Store.pick(l, "id", "days");
                o.addProperty("studentName", str(pupil, "name"));
                o.addProperty("className", str(st.find("classes", "id", num(pupil, "classId")), "classname"));
                o.addProperty("diseaseName", str(st.find("diseases", "id", num(l, "diseaseId")), "name"));
                o.addProperty("leaveDate", date(l));
                out.add(o);
            }
            out.sort(Comparator.comparing((JsonObject o) -> str(o, "leaveDate")).reversed());
            return r.page(out);
        });
        s.on("GET", "person/disease/common/list", r -> Store.array(st.rows("diseases")));
    }

    /** The leaves of the period that the caller may see: a teacher all, a pupil their own. */
    private static List<JsonObject> leaves(Store st, SchoolServer.Req r, String type) {
        JsonObject me = r.me();
        Calendar now = Calendar.getInstance();
        now.setFirstDayOfWeek(Calendar.MONDAY);
        return st.where("sickLeaves", l -> {
            if (!Users.teacher(me) && num(l, "studentId") != num(me, "id")) return false;
            Calendar c = Calendar.getInstance();
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.setTime(day(l));
            boolean year = c.get(Calendar.YEAR) == now.get(Calendar.YEAR);
            switch (type) {
                case "day":
                    return year && c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
                case "week":
                    return c.getWeekYear() == now.getWeekYear() && c.get(Calendar.WEEK_OF_YEAR) == now.get(Calendar.WEEK_OF_YEAR);
                case "month":
                    return year && c.get(Calendar.MONTH) == now.get(Calendar.MONTH);
                default:
                    throw new SchoolServer.Fail(400, "参数错误: type");
            }
        });
    }

    private static Date day(JsonObject leave) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, (int) -num(leave, "daysAgo"));
        return c.getTime();
    }

    private static String date(JsonObject leave) {
        return new SimpleDateFormat("yyyy-MM-dd").format(day(leave));
    }
}
