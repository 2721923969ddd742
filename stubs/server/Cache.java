// Stand-in for the app's backend (reference data part), which can't be reached here: the lists the
// app caches in ObjectBox (CacheApi), workbench menus and rights per role, class-teacher info and a
// teacher's history. Each list is cut to what the logged-in identity may see; ids the app assigns
// itself (students, teachers, members, menus) are left out.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static server.Store.num;
import static server.Store.nums;
import static server.Store.str;

class Cache {

    static void register(SchoolServer s) {
        Store st = s.store;
        s.on("GET", "school/app/cachetime/get", r -> {
            JsonObject times = st.obj("cacheTime").deepCopy();
            times.addProperty("roleId", join(Users.roleIds(r.me())));
            return times;
        });
        s.on("GET", "common/app/cache/semester", r -> list(st.rows("semesters"), "id", "name"));
        s.on("GET", "common/app/cache/grade", r -> list(st.rows("grades"), "id", "name"));
        s.on("GET", "school/app/cache/course", r -> {
            Set<Long> ids = new LinkedHashSet<>();
            for (JsonObject t : st.rows("teachers")) {
                for (JsonObject job : jobs(t)) {
                    if (teaches(r.me(), t, num(job, "classId"))) ids.add(num(job, "courseId"));
                }
            }
            List<JsonObject> courses = st.where("courses", c -> ids.contains(num(c, "id")));
            return list(courses, "id", "course", "ctype");
        });
        s.on("GET", "school/app/cache/class", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : st.rows("classes")) {
                int relation = relation(r.me(), c);
                if (!Users.teacher(r.me()) && relation == 0) continue;
                JsonObject o = Store.pick(c, "id", "classname", "classnum", "gid", "picsummary", "updateTime", "sortorderno");
                o.addProperty("relation", relation);
                out.add(o);
            }
            return Store.array(out);
        });
        s.on("GET", "person/app/cache/student", r -> {
            long classId = r.num("classId");
            if (!Users.teacher(r.me()) && relation(r.me(), st.find("classes", "id", classId)) == 0) {
                throw new SchoolServer.Fail(1, "无权查看该班级学生");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : st.where("students", o -> num(o, "classId") == classId)) out.add(person(st, p));
            return Store.array(out);
        });
        s.on("GET", "school/app/cache/dept", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : st.rows("depts")) {
                JsonObject o = Store.pick(d, "id", "name", "picsummary", "updateTime", "sortorderno");
                o.addProperty("relation", nums(r.me(), "depts").contains(num(d, "id")) ? 1 : 0);
                out.add(o);
            }
            return Store.array(out);
        });
        s.on("GET", "person/app/cache/teacher", r -> {
            List<JsonObject> out = new ArrayList<>();
            JsonObject cls = classOf(st, r.me());
            for (JsonObject t : st.rows("teachers")) {
                boolean mine = Users.teacher(r.me()) || cls != null && (num(cls, "masterId") == num(t, "id") || teachesIn(t, num(cls, "id")));
                if (mine) out.add(person(st, t));
            }
            return Store.array(out);
        });
        s.on("GET", "person/app/cache/community", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject club : st.rows("clubs")) {
                boolean member = nums(club, "teachers").contains(num(r.me(), "id")) || nums(club, "students").contains(num(r.me(), "id"));
                if (!member && !Users.teacher(r.me())) continue;
                JsonObject o = Store.pick(club, "communityId", "name", "updateTime", "course", "publishCourseId");
                o.addProperty("id", num(club, "communityId"));
                o.addProperty("loginId", num(r.me(), "id"));
                o.addProperty("relation", member ? 1 : 0);
                o.add("students", members(st, club, "students"));
                o.add("teachers", members(st, club, "teachers"));
                out.add(o);
            }
            return Store.array(out);
        });
        s.on("GET", "auth/right/app/workbench/menu", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : forRoles(st, r, "menus")) out.add(Store.pick(m, "flag", "name", "imgUrl", "url"));
            return Store.array(out);
        });
        s.on("GET", "auth/right/app/get/codes", r -> {
            Set<String> codes = new LinkedHashSet<>();
            for (long id : roles(r)) {
                JsonObject role = st.find("roles", "id", id);
                if (role != null) for (JsonElement c : role.getAsJsonArray("rights")) codes.add(c.getAsString());
            }
            return Store.array(new ArrayList<>(codes));
        });
        s.on("GET", "school/app/classtable/getClassTeacher", r -> {
            JsonObject cls = st.find("classes", "id", r.num("classId"));
            JsonObject master = cls == null ? null : st.find("teachers", "id", num(cls, "masterId"));
            if (master == null) throw new SchoolServer.Fail(1, "该班级未设置班主任");
            return Store.pick(master, "name", "mtel");
        });
        s.on("GET", "person/app/personal/resume", r -> {
            long semester = r.num("semesterId");
            JsonObject me = r.me();
            if (!Users.teacher(me)) throw new SchoolServer.Fail(1, "仅教师有任职履历");
            List<JsonObject> out = new ArrayList<>();
            if (num(st.find("semesters", "current", true), "id") == semester) {
                Set<String> classes = new LinkedHashSet<>(), courses = new LinkedHashSet<>(), depts = new LinkedHashSet<>();
                for (JsonObject c : st.rows("classes")) if (relation(me, c) > 0) classes.add(str(c, "classname"));
                for (JsonObject job : jobs(me)) courses.add(str(st.find("courses", "id", num(job, "courseId")), "course"));
                for (long d : nums(me, "depts")) depts.add(str(st.find("depts", "id", d), "name"));
                JsonObject h = new JsonObject();
                h.addProperty("name", str(me, "name"));
                h.addProperty("mtel", str(me, "mtel"));
                h.addProperty("schoolName", str(st.obj("school"), "name"));
                h.addProperty("className", String.join(",", classes));
                h.addProperty("deptName", String.join(",", depts));
                h.addProperty("courseName", String.join(",", courses));
                h.addProperty("comment", str(me, "comment"));
                out.add(h);
            } else {
                out.addAll(st.where("resumes", o -> num(o, "teacherId") == num(me, "id") && num(o, "semesterId") == semester));
            }
            return Store.array(out);
        });
    }

    /** A class's name, "" for none. */
    static String className(Store st, long id) {
        JsonObject cls = st.find("classes", "id", id);
        return cls == null ? "" : str(cls, "classname");
    }

    /** The class a student is in, or the class a teacher is master of (null when none). */
    static JsonObject classOf(Store st, JsonObject who) {
        if (!Users.teacher(who)) return st.find("classes", "id", num(who, "classId"));
        return st.find("classes", "masterId", num(who, "id"));
    }

    /**
     * 2: a class a teacher teaches in (the master's own too, as the class menus list only 2),
     * 1: the identity's own class (a master who does not teach there, or a pupil), 0: none.
     */
    private static int relation(JsonObject who, JsonObject cls) {
        if (cls == null) return 0;
        if (Users.teacher(who)) return teachesIn(who, num(cls, "id")) ? 2 : num(cls, "masterId") == num(who, "id") ? 1 : 0;
        return num(who, "classId") == num(cls, "id") ? 1 : 0;
    }

    private static List<JsonObject> jobs(JsonObject teacher) {
        List<JsonObject> list = new ArrayList<>();
        if (teacher.has("teaching")) for (JsonElement e : teacher.getAsJsonArray("teaching")) list.add(e.getAsJsonObject());
        return list;
    }

    private static boolean teachesIn(JsonObject teacher, long classId) {
        for (JsonObject job : jobs(teacher)) if (num(job, "classId") == classId) return true;
        return false;
    }

    /** Whether the course job of teacher t in classId concerns who (t itself, or a pupil of that class). */
    private static boolean teaches(JsonObject who, JsonObject t, long classId) {
        return Users.teacher(who) ? num(t, "id") == num(who, "id") : num(who, "classId") == classId;
    }

    /** A TeacherEntity / StudentEntity / GroupUserEntity row for a person (no id: the app assigns it). */
    private static JsonObject person(Store st, JsonObject p) {
        JsonObject o = Store.pick(p, "workId", "studentId", "name", "mtel", "email", "picSummary", "shortNum", "classId");
        o.addProperty("loginId", num(p, "id"));
        o.addProperty("userId", num(p, "id"));
        List<Long> clubs = new ArrayList<>();
        String list = Users.teacher(p) ? "teachers" : "students";
        for (JsonObject club : st.rows("clubs")) if (nums(club, list).contains(num(p, "id"))) clubs.add(num(club, "communityId"));
        o.addProperty("communityId", join(clubs));
        if (Users.teacher(p)) {
            Set<String> subjects = new LinkedHashSet<>();
            for (JsonObject job : jobs(p)) subjects.add(str(st.find("courses", "id", num(job, "courseId")), "course"));
            o.addProperty("subject", String.join(",", subjects));
            o.add("dempIds", Store.array(nums(p, "depts")));
        }
        return o;
    }

    private static JsonArray members(Store st, JsonObject club, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (long id : nums(club, table)) out.add(person(st, st.find(table, "id", id)));
        return Store.array(out);
    }

    /** roleId from the query or the body (roleId=1&roleId=2, or a list), else the logged-in identity's roles. */
    private static List<Long> roles(SchoolServer.Req r) {
        List<Long> roles = r.nums("roleId");
        return roles.isEmpty() ? Users.roleIds(r.me()) : roles;
    }

    /** The rows of a table (menus, catalogues, recommendation types) open to any of those roles. */
    static List<JsonObject> forRoles(Store st, SchoolServer.Req r, String table) {
        List<Long> roles = roles(r);
        return st.where(table, o -> !Collections.disjoint(nums(o, "roles"), roles));
    }

    static String join(List<?> values) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values) sb.append(sb.length() > 0 ? "," : "").append(v);
        return sb.toString();
    }

    private static JsonArray list(List<JsonObject> rows, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) out.add(Store.pick(o, fields));
        return Store.array(out);
    }
}
