// Stand-in for the app's backend (growth manuals part, growth GrowthApi), which can't be reached
// here: one growth manual per pupil and semester (made when first asked for), with the semester's
// scores, the class master's and the parent's words and the self-evaluation; counts per grade and
// class of the manuals submitted (parent's words and self-evaluation given), reminders, and the
// semester's writing window.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.Store.num;
import static server.Store.str;

class Growth {

    static void register(SchoolServer s) {
        Store st = s.store;
        s.on("GET", "evaluate/app/termDate/getTermDateByExist/{semesterid}", r -> open(st, r.num("semesterid")));
        s.on("GET", "evaluate/app/studentGrowthManual/getStudentGrowth", r -> {
            long semester = r.num("semesterid");
            ensure(st, semester);
            JsonObject m = r.num("growthId") == 0
                    ? manualOf(st, num(r.me(), "id"), semester)
                    : st.find("growthManuals", "id", r.num("growthId"));
            if (m == null) return SchoolServer.OK;
            if (!Users.teacher(r.me()) && num(m, "studentId") != num(r.me(), "id")) throw new SchoolServer.Fail(1, "无权查看他人的成长手册");
            return details(st, m);
        });
        s.on("POST", "evaluate/app/studentGrowthManual/getMyClassStudentStatus", r -> {
            long semester = r.num("semesterid");
            ensure(st, semester);
            String name = r.str("studentName");
            long cls = r.num("classid");
            List<JsonObject> list = st.where("growthManuals", m -> num(m, "semesterId") == semester
                    && (name.isEmpty() ? num(m, "classId") == cls : str(student(st, m), "name").contains(name)));
            return statusPage(st, r, list);
        });
        s.on("POST", "evaluate/app/studentGrowthManual/getStudentGrowthByStatus", r -> {
            leader(st, r);
            long semester = r.num("semesterid");
            ensure(st, semester);
            String name = r.need("studentName");
            return statusPage(st, r, st.where("growthManuals", m -> num(m, "semesterId") == semester
                    && str(student(st, m), "name").contains(name)));
        });
        s.on("POST", "evaluate/app/studentGrowthManual/getStudentGrowthByCommit", r -> {
            long semester = r.num("semesterid");
            long cls = r.num("classid");
            boolean submitted = r.num("label") == 0;
            ensure(st, semester);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : st.where("growthManuals", m -> num(m, "semesterId") == semester && num(m, "classId") == cls
                    && submitted(m) == submitted)) {
                JsonObject o = Store.pick(m, "id", "parentsComments");
                o.addProperty("studentid", num(m, "studentId"));
                o.addProperty("stuManual", str(student(st, m), "name"));
                JsonObject c = st.find("classes", "id", cls);
                o.addProperty("bak2", c == null ? "" : str(st.find("grades", "id", num(c, "gid")), "name"));
                out.add(o);
            }
            return r.page(out);
        });
        s.on("POST", "evaluate/app/studentGrowthManual/getGradeByStudentGrowthCount", r -> {
            leader(st, r);
            long semester = r.num("semesterid");
            ensure(st, semester);
            JsonArray grades = new JsonArray();
            for (JsonObject g : st.rows("grades")) {
                JsonObject grade = new JsonObject();
                grade.addProperty("gid", num(g, "id"));
                grade.addProperty("gradeName", str(g, "name"));
                JsonArray classes = new JsonArray();
                int all = 0, done = 0;
                for (JsonObject c : st.where("classes", c -> num(c, "gid") == num(g, "id"))) {
                    List<JsonObject> ms = st.where("growthManuals", m -> num(m, "semesterId") == semester && num(m, "classId") == num(c, "id"));
                    int submitted = (int) ms.stream().filter(Growth::submitted).count();
                    JsonObject cls = Store.pick(c, "id", "classname");
                    cls.addProperty("cstuCount", ms.size());
                    cls.addProperty("ccommintCount", submitted);
                    classes.add(cls);
                    all += ms.size();
                    done += submitted;
                }
                grade.addProperty("gstuCount", all);
                grade.addProperty("gcommintCount", done);
                grade.add("classlist", classes);
                grades.add(grade);
            }
            return grades;
        });
        s.on("PUT", "evaluate/app/studentGrowthManual/edit", r -> {
            JsonObject m = st.need("growthManuals", "id", r.num("growthId"), "成长手册不存在");
            if (!open(st, num(m, "semesterId"))) throw new SchoolServer.Fail(1, "不在成长手册填写时间内");
            JsonObject me = r.me();
            if (r.body.has("headTeacherComments") && !r.body.get("headTeacherComments").isJsonNull()) {
                JsonObject c = st.find("classes", "id", num(m, "classId"));
                if (c == null || num(c, "masterId") != num(me, "id")) throw new SchoolServer.Fail(1, "只有班主任可以填写班主任寄语");
                m.addProperty("headTeacherComments", r.need("headTeacherComments"));
                m.addProperty("inputtime", System.currentTimeMillis());
            }
            boolean family = r.body.has("parentsComments") && !r.body.get("parentsComments").isJsonNull()
                    || r.body.has("evaluationIds") && r.body.get("evaluationIds").isJsonArray();
            if (family && num(m, "studentId") != num(me, "id")) throw new SchoolServer.Fail(1, "只有家长可以填写");
            if (r.body.has("parentsComments") && !r.body.get("parentsComments").isJsonNull()) {
                m.addProperty("parentsComments", r.need("parentsComments"));
                m.addProperty("updatetime", System.currentTimeMillis());
            }
            if (r.body.has("evaluationIds") && r.body.get("evaluationIds").isJsonArray()) {
                JsonArray evaluations = new JsonArray();
                for (JsonElement e : r.body.getAsJsonArray("evaluationIds")) {
                    JsonObject item = e.getAsJsonObject();
                    long project = num(item, "studentAssessmentProjectId");
                    long status = num(item, "selfEvaluationStatusId");
                    st.need("growthProjects", "id", project, "评价项目不存在");
                    st.need("evaluationStatuses", "id", status, "请为每个项目选择自评");
                    JsonObject ev = new JsonObject();
                    ev.addProperty("projId", project);
                    ev.addProperty("evaId", status);
                    evaluations.add(ev);
                }
                m.add("evaluations", evaluations);
            }
            return SchoolServer.OK;
        });
        s.on("GET", "evaluate/selfEvaluationStatus/getStudentAssessmentProjects/{sid}", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : st.where("evaluationStatuses", e -> num(e, "sid") == r.num("sid"))) out.add(e.deepCopy());
            return out;
        });
        s.on("POST", "evaluate/app/studentGrowthManual/OneButtonReminding", r -> {
            long semester = r.num("semesterid");
            long cls = r.num("classid");
            ensure(st, semester);
            for (JsonObject m : st.where("growthManuals", m -> num(m, "semesterId") == semester && num(m, "classId") == cls && !submitted(m))) {
                JsonObject msg = new JsonObject();
                msg.addProperty("loginId", num(m, "studentId"));
                msg.addProperty("flag", "CZ");
                msg.addProperty("read", false);
                msg.addProperty("growthId", num(m, "id"));
                st.insert("messages", msg);
            }
            return SchoolServer.OK;
        });
    }

    /** Whether the semester's manuals may be written now (the school opens a window per semester). */
    private static boolean open(Store st, long semester) {
        JsonObject term = st.find("growthTermDates", "semesterId", semester);
        return term != null && term.get("open").getAsBoolean();
    }

    private static void leader(Store st, SchoolServer.Req r) {
        for (JsonObject role : Users.roleRows(st, r.me())) {
            for (JsonElement right : role.getAsJsonArray("rights")) if (right.getAsString().equals("CKSYXSCZSC")) return;
        }
        throw new SchoolServer.Fail(1, "无权查看全校成长手册");
    }

    /** Every pupil has a manual for each semester of the school, made when first asked for. */
    private static void ensure(Store st, long semester) {
        st.need("semesters", "id", semester, "学期不存在");
        for (JsonObject p : st.rows("students")) {
            if (manualOf(st, num(p, "id"), semester) != null) continue;
            JsonObject m = new JsonObject();
            m.addProperty("studentId", num(p, "id"));
            m.addProperty("classId", num(p, "classId"));
            m.addProperty("semesterId", semester);
            m.addProperty("headTeacherComments", "");
            m.addProperty("parentsComments", "");
            m.addProperty("inputtime", 0);
            m.addProperty("updatetime", 0);
            m.add("evaluations", new JsonArray());
            st.insert("growthManuals", m);
        }
    }

    private static JsonObject manualOf(Store st, long student, long semester) {
        List<JsonObject> list = st.where("growthManuals", m -> num(m, "studentId") == student && num(m, "semesterId") == semester);
        return list.isEmpty() ? null : list.get(0);
    }

    private static JsonObject student(Store st, JsonObject manual) {
        return st.find("students", "id", num(manual, "studentId"));
    }

    /** Submitted once the family has given both the parent's words and the self-evaluation. */
    private static boolean submitted(JsonObject m) {
        return !str(m, "parentsComments").isEmpty() && m.getAsJsonArray("evaluations").size() > 0;
    }

    /** GrowthMyStudentStatusBean: a page of GrowthStatusInfo with the counts of those manuals. */
    private static JsonObject statusPage(Store st, SchoolServer.Req r, List<JsonObject> manuals) {
        List<JsonObject> out = new ArrayList<>();
        int done = 0;
        for (JsonObject m : manuals) {
            JsonObject p = student(st, m);
            JsonObject o = Store.pick(m, "id", "parentsComments", "headTeacherComments");
            o.addProperty("studentid", num(m, "studentId"));
            o.addProperty("classid", num(m, "classId"));
            o.addProperty("stuName", str(p, "name"));
            o.addProperty("picSummary", str(p, "picSummary"));
            o.addProperty("className", str(st.find("classes", "id", num(m, "classId")), "classname"));
            o.addProperty("commitStatus", submitted(m) ? "1" : "0");
            o.addProperty("evaluationStatus", m.getAsJsonArray("evaluations").size() > 0 ? "1" : "0");
            if (submitted(m)) done++;
            out.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("studentGrowhManuals", r.page(out));
        data.addProperty("cstuCount", manuals.size());
        data.addProperty("ccommintCount", done);
        return data;
    }

    /** GrowthDetailsBean: the manual with the pupil's scores of that semester and the self-evaluation per project. */
    private static JsonObject details(Store st, JsonObject m) {
        JsonObject o = Store.pick(m, "id", "headTeacherComments", "parentsComments", "inputtime", "updatetime");
        o.addProperty("sid", num(st.obj("school"), "sid"));
        o.addProperty("classid", num(m, "classId"));
        o.addProperty("studentid", num(m, "studentId"));
        o.addProperty("headmasterPicsummary", "");
        o.addProperty("parentsPicsummary", "");
        o.addProperty("bak1", str(student(st, m), "name"));
        JsonArray scores = new JsonArray();
        for (JsonObject sc : st.where("growthScores", sc -> num(sc, "studentId") == num(m, "studentId") && num(sc, "semesterId") == num(m, "semesterId"))) {
            scores.add(Store.pick(sc, "courseid", "coursename", "score", "score1", "score2"));
        }
        o.add("studentScores", scores);
        JsonArray projects = new JsonArray();
        for (JsonObject pr : st.rows("growthProjects")) {
            JsonObject e = new JsonObject();
            e.addProperty("projId", num(pr, "id"));
            e.addProperty("projName", str(pr, "name"));
            for (JsonElement ev : m.getAsJsonArray("evaluations")) {
                if (num(ev.getAsJsonObject(), "projId") != num(pr, "id")) continue;
                JsonObject status = st.find("evaluationStatuses", "id", num(ev.getAsJsonObject(), "evaId"));
                e.addProperty("evaId", num(status, "id"));
                e.addProperty("evaName", str(status, "name"));
                e.addProperty("picImage", str(status, "picsummary"));
            }
            projects.add(e);
        }
        o.add("studentAssessmentProjectStatus", projects);
        return o;
    }
}
