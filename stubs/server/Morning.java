// Stand-in for the app's backend (morning check part, morning MorningApi), which can't be reached
// here: each class's morning check of a day (pupils, absent, unwell, score), counted by grade and by
// class, listed as a class's history and stored as checks are handed in. A seeded check gives its
// day as days before today (daysAgo).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static server.Store.num;
import static server.Store.str;
import static server.Store.today;

class Morning {

    static void register(SchoolServer s) {
        Store st = s.store;
        s.on("POST", "person/app/routineCard/getRoutineGradeCount", r -> {
            String date = date(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : st.rows("grades")) {
                List<JsonObject> classes = st.where("classes", c -> num(c, "gid") == num(g, "id"));
                int checked = 0;
                float sum = 0;
                for (JsonObject c : classes) {
                    JsonObject card = card(st, num(c, "id"), date);
                    if (card == null) continue;
                    checked++;
                    sum += card.get("score").getAsFloat();
                }
                JsonObject o = new JsonObject();
                o.addProperty("gradeId", num(g, "id"));
                o.addProperty("gradeName", str(g, "name"));
                o.addProperty("classCount", classes.size());
                o.addProperty("checkedCount", checked);
                o.addProperty("score", checked == 0 ? 0 : sum / checked);
                out.add(o);
            }
            return Store.array(out);
        });
        s.on("POST", "person/app/routineCard/getRoutineClassCount", r -> {
            long gradeId = r.num("gradeId");
            JsonObject me = r.me();
            List<JsonObject> classes = st.where("classes", c -> gradeId > 0 ? num(c, "gid") == gradeId
                    : num(c, "masterId") == num(me, "id") || teaches(me, num(c, "id")));
            return counts(st, classes, date(r));
        });
        s.on("POST", "person/app/routineCard/getMyClassRoutineCount", r -> {
            JsonObject mine = Cache.classOf(st, r.me());
            if (mine == null) throw new SchoolServer.Fail(1, "您不是班主任");
            List<JsonObject> classes = new ArrayList<>();
            classes.add(mine);
            return counts(st, classes, date(r));
        });
        s.on("POST", "person/app/routineCard/getRoutineCards", r -> {
            long classId = r.num("classId");
            String from = r.str("startDate"), to = r.str("endDate");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject card : st.where("routineCards", c -> num(c, "classId") == classId)) {
                String day = day(card);
                if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) continue;
                out.add(out(st, card));
            }
            out.sort(Comparator.comparing((JsonObject o) -> str(o, "date")).reversed());
            return Store.array(out);
        });
        s.on("POST", "person/app/routineCard/addRoutineCards", r -> {
            if (!Users.teacher(r.me()) || !r.body.has("routineCards")) throw new SchoolServer.Fail(1, "无晨检可提交");
            for (JsonElement e : r.body.getAsJsonArray("routineCards")) {
                JsonObject in = e.getAsJsonObject();
                long classId = num(in, "classId");
                String date = str(in, "date").isEmpty() ? today() : str(in, "date");
                st.need("classes", "id", classId, "班级不存在");
                JsonObject card = card(st, classId, date);
                if (card != null) st.delete("routineCards", card);
                card = Store.pick(in, "classId", "total", "absent", "abnormal", "score", "remark");
                card.addProperty("date", date);
                card.addProperty("checkerId", num(r.me(), "id"));
                st.insert("routineCards", card);
            }
            return SchoolServer.OK;
        });
    }

    private static JsonElement counts(Store st, List<JsonObject> classes, String date) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : classes) {
            JsonObject card = card(st, num(c, "id"), date);
            JsonObject o = new JsonObject();
            o.addProperty("classId", num(c, "id"));
            o.addProperty("className", str(c, "classname"));
            o.addProperty("checked", card != null);
            o.addProperty("score", card == null ? 0 : card.get("score").getAsFloat());
            out.add(o);
        }
        return Store.array(out);
    }

    private static boolean teaches(JsonObject teacher, long classId) {
        if (!teacher.has("teaching")) return false;
        for (JsonElement job : teacher.getAsJsonArray("teaching")) if (num(job.getAsJsonObject(), "classId") == classId) return true;
        return false;
    }

    private static JsonObject card(Store st, long classId, String date) {
        List<JsonObject> found = st.where("routineCards", c -> num(c, "classId") == classId && day(c).equals(date));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject out(Store st, JsonObject card) {
        JsonObject o = Store.pick(card, "classId", "total", "absent", "abnormal", "score", "remark");
        o.addProperty("date", day(card));
        o.addProperty("className", str(st.find("classes", "id", num(card, "classId")), "classname"));
        return o;
    }

    private static String date(SchoolServer.Req r) {
        return r.str("date").isEmpty() ? today() : r.str("date");
    }

    /** The day of a check: its date, or for a seeded one daysAgo days before today. */
    private static String day(JsonObject card) {
        if (card.has("date")) return str(card, "date");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, (int) -num(card, "daysAgo"));
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
