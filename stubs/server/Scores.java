// Stand-in for the app's backend (class scores, behaviour records and exam results: classscore
// ClassScoreApi, performance PerformanceApi, score ScoreApi), which can't be reached here: scoring
// types and methods, class scores per date with the grade ranking and the per-class details;
// behaviour records per pupil with status types, edits and details; exams per semester and
// per-course scores per pupil with the teacher's remark.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.Store.day;
import static server.Store.num;
import static server.Store.str;

class Scores {
    private static final String CS = "school/app/classtableScoringRecordService/";

    static void register(SchoolServer s) {
        Store st = s.store;
        // ---- class scores ----
        s.on("POST", CS + "getScoringTypeList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : st.rows("scoringTypes")) out.add(Store.pick(t, "id", "name"));
            return Store.array(out);
        });
        s.on("POST", CS + "getScoringMethodTypeList", r -> {
            long type = r.num("scoringtypeid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : st.where("scoringMethods", m -> num(m, "typeId") == type)) out.add(Store.pick(m, "id", "name", "score"));
            return Store.array(out);
        });
        s.on("POST", CS + "add", r -> {
            if (!hasRight(st, r.me(), "BJPFDYZR")) throw new SchoolServer.Fail(1, "没有评分权限");
            JsonObject cls = st.find("classes", "id", r.num("classId"));
            JsonObject method = st.find("scoringMethods", "id", r.num("scoringmethodid"));
            if (cls == null || method == null) throw new SchoolServer.Fail(1, "班级或评分方式不存在");
            JsonObject row = new JsonObject();
            row.addProperty("classId", num(cls, "id"));
            row.addProperty("gradeId", num(cls, "gid"));
            row.addProperty("typeId", num(method, "typeId"));
            row.addProperty("methodId", num(method, "id"));
            row.addProperty("score", num(method, "score"));
            row.addProperty("scoretime", date(r));
            row.addProperty("userId", num(r.me(), "id"));
            row.addProperty("inputTime", SchoolServer.now());
            return st.insert("classScores", row).get("id");
        });
        s.on("POST", CS + "getTodayRankingList", r -> Store.array(ranking(st, r.num("gradeId"), date(r))));
        s.on("POST", CS + "getMoralEducationInformation", r -> {
            JsonObject cls = classOf(st, r);
            String day = date(r);
            String yesterday = LocalDate.parse(day).minusDays(1).toString();
            JsonArray types = new JsonArray();
            long total = 0;
            long growth = 0;
            for (JsonObject t : st.rows("scoringTypes")) {
                long type = num(t, "id");
                JsonObject o = new JsonObject();
                o.addProperty("scoringtypeid", type);
                o.addProperty("scoringtypename", str(t, "name"));
                o.addProperty("todaynum", sum(st, cls, type, d -> d.equals(day)));
                o.addProperty("yesterdaynum", sum(st, cls, type, d -> d.equals(yesterday)));
                long all = sum(st, cls, type, d -> d.compareTo(day) <= 0);
                o.addProperty("totalnum", all);
                total += sum(st, cls, type, d -> d.equals(day));
                growth += all;
                types.add(o);
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("firstclassname", str(cls, "classname"));
            bean.addProperty("todaytotalnum", total);
            bean.addProperty("growthnum", growth);
            List<JsonObject> rank = ranking(st, num(cls, "gid"), day);
            for (int i = 0; i < rank.size(); i++) if (num(rank.get(i), "id") == num(cls, "id")) bean.addProperty("gradenum", i + 1);
            bean.add("typeList", types);
            return bean;
        });
        s.on("POST", CS + "getRecordDetail", r -> {
            JsonObject cls = classOf(st, r);
            String day = date(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : st.rows("scoringTypes")) {
                JsonArray items = new JsonArray();
                long total = 0;
                for (JsonObject row : st.where("classScores", o -> num(o, "classId") == num(cls, "id")
                        && num(o, "typeId") == num(t, "id") && str(o, "scoretime").equals(day))) {
                    JsonObject scorer = Users.identity(st, num(row, "userId"));
                    JsonObject item = new JsonObject();
                    item.addProperty("method", str(st.find("scoringMethods", "id", num(row, "methodId")), "name"));
                    item.addProperty("score", num(row, "score"));
                    item.addProperty("userName", scorer == null ? "" : str(scorer, "name"));
                    item.addProperty("inputTime", str(row, "inputTime").replaceAll(".* (\\d\\d:\\d\\d).*", "$1"));
                    items.add(item);
                    total += num(row, "score");
                }
                if (items.size() == 0) continue;
                JsonObject group = new JsonObject();
                group.addProperty("scoringtypename", str(t, "name"));
                group.addProperty("totalnum", total);
                group.add("list", items);
                out.add(group);
            }
            return Store.array(out);
        });

        // ---- behaviour records ----
        s.on("POST", "person/app/performance/listStatus", r -> Store.array(st.rows("performanceStatus")));
        s.on("POST", "person/app/performance/list/page", r -> {
            JsonObject me = r.me();
            long classId = r.num("classId");
            long communityId = r.num("communityId");
            String day = r.str("sendTime");
            List<JsonObject> list = st.where("performances", p -> (Users.teacher(me) ? seenBy(st, me, p) : num(p, "stuId") == num(me, "id"))
                    && (classId == 0 || num(p, "classId") == classId)
                    && (communityId == 0 || num(p, "communityId") == communityId)
                    && (day.isEmpty() || day(num(p, "inputTime")).equals(day)));
            list.sort(Comparator.comparingLong((JsonObject p) -> num(p, "inputTime")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : list) out.add(performance(st, p));
            return r.page(out);
        });
        s.on("POST", "person/app/performance/get", r -> performance(st, record(st, r.num("id"))));
        s.on("POST", "person/app/performance/add", r -> {
            if (!Users.teacher(r.me())) throw new SchoolServer.Fail(1, "只有老师可以发布表现");
            List<Long> students = r.nums("studentIds");
            String content = r.need("content");
            JsonObject status = st.find("performanceStatus", "id", r.num("performanceStatusId"));
            if (students.isEmpty() || status == null) throw new SchoolServer.Fail(1, "请选择学生和表现类型");
            for (long id : students) {
                JsonObject student = st.need("students", "id", id, "学生不存在");
                JsonObject p = new JsonObject();
                p.addProperty("stuId", id);
                p.addProperty("classId", r.num("classId") != 0 ? r.num("classId") : num(student, "classId"));
                p.addProperty("communityId", r.num("communityId"));
                p.addProperty("performanceStatusId", num(status, "id"));
                p.addProperty("content", content);
                p.addProperty("publisherId", num(r.me(), "id"));
                p.addProperty("inputTime", System.currentTimeMillis());
                st.insert("performances", p);
            }
            return SchoolServer.OK;
        });
        s.on("POST", "person/app/performance/edit", r -> {
            JsonObject p = record(st, r.num("id"));
            if (!Users.teacher(r.me())) throw new SchoolServer.Fail(1, "只有老师可以修改表现");
            JsonObject status = st.need("performanceStatus", "id", r.num("performanceStatusId"), "表现类型不存在");
            p.addProperty("performanceStatusId", num(status, "id"));
            p.addProperty("content", r.need("content"));
            return SchoolServer.OK;
        });

        // ---- exam results ----
        s.on("POST", "person/app/score/getExamList", r -> {
            long semester = r.num("semesterId");
            long classId = r.num("classId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : st.where("exams", e -> (semester == 0 || num(e, "semesterId") == semester)
                    && (classId <= 0 || Store.nums(e, "classIds").contains(classId)))) {
                JsonObject o = Store.pick(e, "id", "name", "semesterId", "examType", "examTypeName", "bak5", "sendTime", "state");
                o.addProperty("semesterName", str(st.find("semesters", "id", num(e, "semesterId")), "name"));
                o.addProperty("classIds", Cache.join(Store.nums(e, "classIds")));
                o.addProperty("sid", num(st.obj("school"), "sid"));
                out.add(o);
            }
            return Store.array(out);
        });
        s.on("POST", "person/app/score/list/page", r -> {
            long classId = r.num("classId");
            long course = r.num("courseId");
            long exam = r.num("examId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sc : st.where("scores", o -> num(o, "examId") == exam && num(o, "courseId") == course)) {
                JsonObject student = st.find("students", "id", num(sc, "studentId"));
                if (student != null && num(student, "classId") == classId) out.add(score(st, sc));
            }
            return r.page(out);
        });
        s.on("POST", "person/app/score/studentScoreList", r -> {
            long me = num(r.me(), "id");
            long exam = r.num("examId");
            JsonArray list = new JsonArray();
            for (JsonObject sc : st.where("scores", o -> num(o, "examId") == exam && num(o, "studentId") == me)) list.add(score(st, sc));
            JsonObject report = null;
            for (JsonObject o : st.where("scoreReports", o -> num(o, "examId") == exam && num(o, "studentId") == me)) report = o;
            JsonObject bean = new JsonObject();
            bean.add("scoreList", list);
            bean.addProperty("countEvaluation", report == null ? "" : str(report, "countEvaluation"));
            bean.addProperty("totalRemark", report == null ? "" : str(report, "totalRemark"));
            return bean;
        });
    }

    /** The day asked for (scoretime, yyyy-MM-dd), today when none is given. */
    private static String date(SchoolServer.Req r) {
        String day = r.str("scoretime");
        return day.isEmpty() ? LocalDate.now().toString() : day;
    }

    private static boolean hasRight(Store st, JsonObject who, String right) {
        for (JsonObject role : Users.roleRows(st, who)) {
            for (JsonElement e : role.getAsJsonArray("rights")) if (e.getAsString().equals(right)) return true;
        }
        return false;
    }

    /** The class asked for (classId), the scorer's own class when none is given. */
    private static JsonObject classOf(Store st, SchoolServer.Req r) {
        JsonObject cls = r.num("classId") != 0 ? st.find("classes", "id", r.num("classId")) : Cache.classOf(st, r.me());
        if (cls == null) throw new SchoolServer.Fail(1, "班级不存在");
        return cls;
    }

    private static long sum(Store st, JsonObject cls, long type, java.util.function.Predicate<String> day) {
        long total = 0;
        for (JsonObject o : st.where("classScores", o -> num(o, "classId") == num(cls, "id") && num(o, "typeId") == type
                && day.test(str(o, "scoretime")))) total += num(o, "score");
        return total;
    }

    /** RankEntity rows: the grade's classes by their day's total, highest first. */
    private static List<JsonObject> ranking(Store st, long gradeId, String day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cls : st.where("classes", c -> num(c, "gid") == gradeId)) {
            long total = 0;
            for (JsonObject o : st.where("classScores", o -> num(o, "classId") == num(cls, "id") && str(o, "scoretime").equals(day))) {
                total += num(o, "score");
            }
            JsonObject master = st.find("teachers", "id", num(cls, "masterId"));
            JsonObject o = new JsonObject();
            o.addProperty("id", num(cls, "id"));
            o.addProperty("classname", str(cls, "classname"));
            o.addProperty("picsummary", str(cls, "picsummary"));
            o.addProperty("teacherName", master == null ? "" : str(master, "name"));
            o.addProperty("userid", num(cls, "masterId"));
            o.addProperty("totalValue", total);
            out.add(o);
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> num(o, "totalValue")).reversed());
        return out;
    }

    /** A teacher sees the records they wrote and those of the classes and clubs they have. */
    private static boolean seenBy(Store st, JsonObject teacher, JsonObject p) {
        if (num(p, "publisherId") == num(teacher, "id")) return true;
        JsonObject cls = st.find("classes", "id", num(p, "classId"));
        if (cls != null && num(cls, "masterId") == num(teacher, "id")) return true;
        JsonObject club = st.find("clubs", "communityId", num(p, "communityId"));
        return club != null && Store.nums(club, "teachers").contains(num(teacher, "id"));
    }

    private static JsonObject record(Store st, long id) {
        return st.need("performances", "id", id, "表现记录不存在");
    }

    /** PerformanceInfo: bak1 the class shown, studentName, performanceStatusName. */
    private static JsonObject performance(Store st, JsonObject p) {
        JsonObject o = Store.pick(p, "id", "stuId", "classId", "communityId", "performanceStatusId", "content", "inputTime");
        JsonObject student = st.find("students", "id", num(p, "stuId"));
        JsonObject cls = st.find("classes", "id", num(p, "classId"));
        JsonObject club = st.find("clubs", "communityId", num(p, "communityId"));
        o.addProperty("studentName", student == null ? "" : str(student, "name"));
        o.addProperty("picSummary", student == null ? "" : str(student, "picSummary"));
        o.addProperty("className", cls == null ? "" : str(cls, "classname"));
        o.addProperty("gradeId", cls == null ? 0 : num(cls, "gid"));
        o.addProperty("communityName", club == null ? "" : str(club, "name"));
        o.addProperty("bak1", club != null ? str(club, "name") : cls == null ? "" : str(cls, "classname"));
        o.addProperty("performanceStatusName", str(st.find("performanceStatus", "id", num(p, "performanceStatusId")), "name"));
        o.addProperty("sendTime", num(p, "inputTime"));
        o.addProperty("sid", num(st.obj("school"), "sid"));
        return o;
    }

    /** ScoreItemInfo: bak6 the course teacher's name, bak7 their avatar. */
    private static JsonObject score(Store st, JsonObject sc) {
        JsonObject o = Store.pick(sc, "id", "examId", "studentId", "courseId", "score", "evaluation", "remark", "sendDate");
        JsonObject student = st.find("students", "id", num(sc, "studentId"));
        JsonObject teacher = st.find("teachers", "id", num(sc, "teacherId"));
        JsonObject exam = st.find("exams", "id", num(sc, "examId"));
        o.addProperty("course", str(st.find("courses", "id", num(sc, "courseId")), "course"));
        o.addProperty("studentName", student == null ? "" : str(student, "name"));
        o.addProperty("semesterId", exam == null ? 0 : num(exam, "semesterId"));
        o.addProperty("bak6", teacher == null ? "" : str(teacher, "name"));
        o.addProperty("bak7", teacher == null ? "" : str(teacher, "picSummary"));
        return o;
    }
}
