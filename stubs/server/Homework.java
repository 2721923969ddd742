// Stand-in for the app's backend (homework part, homework WorkNewApi), which can't be reached here:
// homework per class and course with attachments, each pupil's read state, answers and the teacher's
// comments, homework and comment templates, the attachment limits, reminders, edits and deletes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.Store.day;
import static server.Store.num;
import static server.Store.str;

class Homework {

    static void register(SchoolServer s) {
        Store st = s.store;
        s.on("GET", "assignment/app/resourceNum/get/sid", r -> limits(st));
        s.on("POST", "assignment/app/studentTask/add", r -> {
            JsonObject me = teacher(r);
            long courseId = r.num("courseId");
            List<Long> classIds = r.nums("classIds");
            if (classIds.isEmpty()) throw new SchoolServer.Fail(1, "请选择班级");
            st.need("courses", "id", courseId, "请选择科目");
            JsonObject task = new JsonObject();
            fill(st, r, task, true);
            task.addProperty("teacherId", num(me, "id"));
            task.addProperty("courseId", courseId);
            task.addProperty("inputtime", System.currentTimeMillis());
            for (long classId : classIds) {
                st.need("classes", "id", classId, "班级不存在");
                JsonObject row = task.deepCopy();
                row.addProperty("classId", classId);
                st.insert("homeworks", row);
            }
            return SchoolServer.OK;
        });
        s.on("PUT", "assignment/app/studentTask/edit", r -> {
            JsonObject task = own(st, r, task(st, r.num("id")));
            fill(st, r, task, true);
            return SchoolServer.OK;
        });
        s.on("POST", "assignment/app/studentTask/list/page", r -> {
            JsonObject me = r.me();
            String day = r.str("inputtime");
            long classId = r.num("classId");
            long courseId = r.num("courseId");
            long type = r.num("type");
            String today = day(System.currentTimeMillis());
            List<JsonObject> rows = st.where("homeworks", t -> {
                if (Users.teacher(me) ? num(t, "teacherId") != num(me, "id") : num(t, "classId") != num(me, "classId")) return false;
                String d = day(num(t, "inputtime"));
                return (classId == 0 || num(t, "classId") == classId) && (courseId == 0 || num(t, "courseId") == courseId)
                        && (day.isEmpty() || d.equals(day)) && (type != 1 || d.equals(today)) && (type != 2 || d.compareTo(today) < 0);
            });
            rows.sort(Comparator.comparingLong((JsonObject t) -> num(t, "inputtime")).thenComparingLong(t -> num(t, "id")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : rows) out.add(info(st, me, t));
            return r.page(out);
        });
        s.on("GET", "assignment/app/studentTask/get/{id}", r -> {
            JsonObject task = task(st, r.num("id"));
            JsonObject me = r.me();
            if (!Users.teacher(me)) {
                if (num(me, "classId") != num(task, "classId")) throw new SchoolServer.Fail(1, "无权查看该作业");
                read(st, task, me);
            }
            return info(st, me, task);
        });
        s.on("PUT", "assignment/app/studentTask/read/all", r -> {
            JsonObject me = r.me();
            long classId = r.num("classId") > 0 ? r.num("classId") : num(me, "classId");
            for (JsonObject t : st.where("homeworks", t -> num(t, "classId") == classId)) read(st, t, me);
            return SchoolServer.OK;
        });
        SchoolServer.Handler readers = r -> {
            JsonObject task = own(st, r, task(st, r.num("id")));
            boolean read = r.num("state") == 1;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : pupils(st, task)) {
                if (hasRead(st, task, p) != read) continue;
                JsonObject o = new JsonObject();
                o.addProperty("name", str(p, "name"));
                o.addProperty("className", Cache.className(st, num(p, "classId")));
                o.addProperty("classId", num(p, "classId"));
                o.addProperty("state", read ? 1 : 0);
                out.add(o);
            }
            return r.page(out);
        };
        s.on("GET", "assignment/app/studentTask/read/detail", readers);
        s.on("GET", "assignment//app/studentTask/read/detail", readers);

        // answers
        s.on("POST", "assignment/app/submitTask/add", r -> {
            JsonObject me = r.me();
            if (Users.teacher(me)) throw new SchoolServer.Fail(1, "只有学生可以提交作业");
            JsonObject task = task(st, r.num("taskId"));
            if (num(task, "classId") != num(me, "classId")) throw new SchoolServer.Fail(1, "无权提交该作业");
            if (num(task, "isSubmit") != 1) throw new SchoolServer.Fail(1, "该作业无需在线提交");
            if (mine(st, task, me) != null) throw new SchoolServer.Fail(1, "已提交过该作业");
            JsonObject row = new JsonObject();
            fill(st, r, row, false);
            row.addProperty("taskId", num(task, "id"));
            row.addProperty("stuId", num(me, "id"));
            row.addProperty("stuName", str(me, "name"));
            row.addProperty("classId", num(me, "classId"));
            row.addProperty("subtime", System.currentTimeMillis());
            row.addProperty("updateStatus", 0);
            row.addProperty("teacherRead", 0);
            st.insert("homeworkSubmits", row);
            read(st, task, me);
            return SchoolServer.OK;
        });
        s.on("PUT", "assignment/app/submitTask/edit", r -> {
            JsonObject row = submit(st, r.num("id"));
            if (num(row, "stuId") != num(r.me(), "id")) throw new SchoolServer.Fail(1, "只能修改自己的作业");
            fill(st, r, row, false);
            row.addProperty("subtime", System.currentTimeMillis());
            row.addProperty("updateStatus", 2);
            row.addProperty("teacherRead", 0);
            return SchoolServer.OK;
        });
        s.on("GET", "assignment/app/submitTask/get/taskId", r -> {
            JsonObject row = mine(st, task(st, r.num("taskId")), r.me());
            return row == null ? null : answer(st, row);
        });
        s.on("GET", "assignment/app/submitTask/get/{id}", r -> {
            JsonObject row = submit(st, r.num("id"));
            own(st, r, task(st, num(row, "taskId")));
            row.addProperty("teacherRead", 1);
            return answer(st, row);
        });
        s.on("GET", "assignment/app/submitTask/list/page", r -> {
            JsonObject task = own(st, r, task(st, r.num("taskId")));
            List<JsonObject> out = new ArrayList<>();
            if (r.num("state") == 1) {
                List<JsonObject> rows = st.where("homeworkSubmits", o -> num(o, "taskId") == num(task, "id"));
                rows.sort(Comparator.comparingLong((JsonObject o) -> num(o, "subtime")).reversed());
                for (JsonObject o : rows) {
                    JsonObject i = Store.pick(o, "id", "stuName", "taskId", "subtime", "updateStatus");
                    i.addProperty("className", Cache.className(st, num(o, "classId")));
                    out.add(i);
                }
            } else {
                for (JsonObject p : pupils(st, task)) {
                    if (mine(st, task, p) != null) continue;
                    JsonObject i = new JsonObject();
                    i.addProperty("id", num(p, "id"));
                    i.addProperty("stuName", str(p, "name"));
                    i.addProperty("className", Cache.className(st, num(p, "classId")));
                    i.addProperty("taskId", num(task, "id"));
                    out.add(i);
                }
            }
            return r.page(out);
        });
        s.on("GET", "assignment/app/submitTask/send/message", r -> {
            JsonObject task = own(st, r, task(st, r.num("taskId")));
            int n = 0;
            for (JsonObject p : pupils(st, task)) {
                boolean done = num(task, "isSubmit") == 1 ? mine(st, task, p) != null : hasRead(st, task, p);
                if (done) continue;
                JsonObject row = new JsonObject();
                row.addProperty("taskId", num(task, "id"));
                row.addProperty("studentId", num(p, "id"));
                row.addProperty("time", SchoolServer.now());
                st.insert("homeworkReminders", row);
                n++;
            }
            if (n == 0) throw new SchoolServer.Fail(1, "没有需要提醒的学生");
            return SchoolServer.OK;
        });

        // the teacher's comments on answers
        s.on("POST", "assignment/app/taskComment/add", r -> {
            JsonObject me = teacher(r);
            JsonObject row = submit(st, r.num("stId"));
            own(st, r, task(st, num(row, "taskId")));
            JsonObject c = comment(st, num(row, "id"));
            if (c == null) {
                c = new JsonObject();
                c.addProperty("stId", num(row, "id"));
                c.addProperty("teacherId", num(me, "id"));
                st.insert("homeworkComments", c);
            }
            c.addProperty("content", r.need("content"));
            c.addProperty("name", str(me, "name"));
            row.addProperty("teacherRead", 1);
            return c;
        });
        s.on("PUT", "assignment/app/taskComment/edit", r -> {
            JsonObject c = st.need("homeworkComments", "id", r.num("id"), "评语不存在");
            if (num(c, "teacherId") != num(teacher(r), "id")) throw new SchoolServer.Fail(1, "只能修改自己的评语");
            c.addProperty("content", r.need("content"));
            return c;
        });
        s.on("GET", "assignment/app/taskComment/get/stId", r -> comment(st, r.num("stId")));
        s.on("DELETE", "assignment/app/taskComment/delete/{id}", r -> {
            JsonObject c = st.find("homeworkComments", "id", r.num("id"));
            if (c == null || num(c, "teacherId") != num(teacher(r), "id")) throw new SchoolServer.Fail(1, "评语不存在");
            st.delete("homeworkComments", c);
            return SchoolServer.OK;
        });

        // homework templates (per course) and comment templates, each teacher's own
        s.on("POST", "assignment/app/studentTaskTemplate/list/page", r -> {
            long me = num(teacher(r), "id");
            String day = r.str("createTime");
            long courseId = r.num("courseid");
            List<JsonObject> rows = st.where("homeworkTemplates", o -> num(o, "teacherId") == me
                    && (courseId == 0 || num(o, "courseid") == courseId) && (day.isEmpty() || day(num(o, "createTime")).equals(day)));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : newest(rows, "createTime")) {
                JsonObject t = Store.pick(o, "id", "content", "courseid", "createTime");
                JsonObject course = st.find("courses", "id", num(o, "courseid"));
                t.addProperty("courseName", course == null ? "" : str(course, "course"));
                out.add(t);
            }
            return r.page(out);
        });
        templates(s, st, "assignment/app/studentTaskTemplate/", "POST", "POST", "homeworkTemplates", "content", "createTime", "courseid");
        s.on("POST", "assignment/app/commentTemplate/list/page", r -> {
            long me = num(teacher(r), "id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : newest(st.where("commentTemplates", o -> num(o, "teacherId") == me), "createDate")) {
                out.add(Store.pick(o, "id", "template", "createDate"));
            }
            return r.page(out);
        });
        templates(s, st, "assignment/app/commentTemplate/", "PUT", "DELETE", "commentTemplates", "template", "createDate");
    }

    /**
     * A teacher's templates in table under path: add (the text under field, the numbers posted
     * under numbers, stamped under time), and edit and delete of the teacher's own.
     */
    private static void templates(SchoolServer s, Store st, String path, String edit, String delete,
                                  String table, String field, String time, String... numbers) {
        s.on("POST", path + "add", r -> {
            JsonObject t = new JsonObject();
            t.addProperty("teacherId", num(teacher(r), "id"));
            t.addProperty(field, r.need(field));
            for (String n : numbers) t.addProperty(n, r.num(n));
            t.addProperty(time, System.currentTimeMillis());
            st.insert(table, t);
            return SchoolServer.OK;
        });
        s.on(edit, path + "edit", r -> {
            ownTemplate(st, r, table).addProperty(field, r.need(field));
            return SchoolServer.OK;
        });
        s.on(delete, path + "delete/{id}", r -> {
            st.delete(table, ownTemplate(st, r, table));
            return SchoolServer.OK;
        });
    }

    private static JsonObject limits(Store st) {
        return Store.pick(st.rows("homeworkLimits").get(0), "pictureNum", "audioNum", "videoNum", "docNum", "docSize");
    }

    /** Takes the posted text and attachments into row, refusing an empty one or one over the limits. */
    private static void fill(Store st, SchoolServer.Req r, JsonObject row, boolean teacher) {
        String[] kinds = teacher ? new String[]{"audio", "picsummary", "video", "document"} : new String[]{"audio", "picsummary", "video"};
        String[] limit = {"audioNum", "pictureNum", "videoNum", "docNum"};
        JsonObject max = limits(st);
        boolean empty = r.str("content").trim().isEmpty();
        for (int i = 0; i < kinds.length; i++) {
            String v = r.str(kinds[i]);
            int n = v.isEmpty() ? 0 : v.split(kinds[i].equals("audio") ? "\\|" : ",").length;
            if (n > num(max, limit[i])) throw new SchoolServer.Fail(1, "附件数量超过限制");
            empty &= n == 0;
        }
        if (empty) throw new SchoolServer.Fail(1, "作业内容不能为空");
        row.addProperty("content", r.str("content"));
        for (String k : kinds) row.addProperty(k, r.str(k));
        if (teacher) row.addProperty("isSubmit", r.num("isSubmit"));
    }

    private static JsonObject teacher(SchoolServer.Req r) {
        JsonObject me = r.me();
        if (!Users.teacher(me)) throw new SchoolServer.Fail(1, "只有老师可以操作");
        return me;
    }

    private static JsonObject task(Store st, long id) {
        return st.need("homeworks", "id", id, "作业不存在");
    }

    /** The task, when the caller is the teacher who published it. */
    private static JsonObject own(Store st, SchoolServer.Req r, JsonObject task) {
        if (num(task, "teacherId") != num(teacher(r), "id")) throw new SchoolServer.Fail(1, "只能操作自己发布的作业");
        return task;
    }

    private static JsonObject ownTemplate(Store st, SchoolServer.Req r, String table) {
        JsonObject t = st.find(table, "id", r.num("id"));
        if (t == null || num(t, "teacherId") != num(teacher(r), "id")) throw new SchoolServer.Fail(1, "模板不存在");
        return t;
    }

    private static JsonObject submit(Store st, long id) {
        return st.need("homeworkSubmits", "id", id, "作业提交不存在");
    }

    private static JsonObject mine(Store st, JsonObject task, JsonObject pupil) {
        List<JsonObject> rows = st.where("homeworkSubmits", o -> num(o, "taskId") == num(task, "id") && num(o, "stuId") == num(pupil, "id"));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JsonObject comment(Store st, long stId) {
        return st.find("homeworkComments", "stId", stId);
    }

    private static List<JsonObject> pupils(Store st, JsonObject task) {
        return st.where("students", p -> num(p, "classId") == num(task, "classId"));
    }

    private static boolean hasRead(Store st, JsonObject task, JsonObject pupil) {
        return !st.where("homeworkReads", o -> num(o, "taskId") == num(task, "id") && num(o, "studentId") == num(pupil, "id")).isEmpty();
    }

    private static void read(Store st, JsonObject task, JsonObject pupil) {
        if (hasRead(st, task, pupil)) return;
        JsonObject row = new JsonObject();
        row.addProperty("taskId", num(task, "id"));
        row.addProperty("studentId", num(pupil, "id"));
        st.insert("homeworkReads", row);
    }

    private static List<JsonObject> newest(List<JsonObject> rows, String time) {
        rows.sort(Comparator.comparingLong((JsonObject o) -> num(o, time)).thenComparingLong(o -> num(o, "id")).reversed());
        return rows;
    }

    /** TeacherWorkInfo: the task with names, attachments and, for a teacher, read counts; for a pupil his state. */
    private static JsonObject info(Store st, JsonObject me, JsonObject t) {
        JsonObject o = Store.pick(t, "id", "content", "classId", "courseId", "inputtime", "isSubmit");
        o.addProperty("className", Cache.className(st, num(t, "classId")));
        JsonObject course = st.find("courses", "id", num(t, "courseId"));
        o.addProperty("courseName", course == null ? "" : str(course, "course"));
        JsonObject teacher = st.find("teachers", "id", num(t, "teacherId"));
        o.addProperty("teacherName", teacher == null ? "" : str(teacher, "name"));
        o.addProperty("type", day(num(t, "inputtime")).equals(day(System.currentTimeMillis())) ? 1 : 2);
        files(st, t, o);
        o.add("document", files(st, str(t, "document"), "document"));
        if (Users.teacher(me)) {
            int read = 0;
            List<JsonObject> pupils = pupils(st, t);
            for (JsonObject p : pupils) if (hasRead(st, t, p)) read++;
            o.addProperty("readNum", read);
            o.addProperty("unreadNum", pupils.size() - read);
        } else {
            JsonObject answer = mine(st, t, me);
            o.addProperty("readStatus", hasRead(st, t, me) ? 1 : 0);
            o.addProperty("isFinished", answer == null ? 0 : 1);
            o.addProperty("isRead", answer == null ? -1 : num(answer, "teacherRead"));
        }
        return o;
    }

    /** StudentWorkInfo2: an answer with its pupil, class and attachments. */
    private static JsonObject answer(Store st, JsonObject row) {
        JsonObject o = Store.pick(row, "id", "taskId", "stuId", "stuName", "subtime", "updateStatus", "content");
        o.addProperty("className", Cache.className(st, num(row, "classId")));
        files(st, row, o);
        return o;
    }

    /** The audio, picture and video lists (WorkFileBean) of a stored row. */
    private static void files(Store st, JsonObject row, JsonObject o) {
        for (String kind : new String[]{"audio", "picsummary", "video"}) o.add(kind, files(st, str(row, kind), kind));
    }

    /** "url,url" or, for audio, "url,seconds|url,seconds" as WorkFileBean rows (type by kind). */
    private static JsonArray files(Store st, String value, String kind) {
        JsonArray list = new JsonArray();
        if (value.isEmpty()) return list;
        boolean audio = kind.equals("audio");
        for (String item : value.split(audio ? "\\|" : ",")) {
            JsonObject f = new JsonObject();
            String url = item;
            if (audio) {
                int comma = item.lastIndexOf(',');
                url = comma < 0 ? item : item.substring(0, comma);
                f.addProperty("duration", comma < 0 ? 0 : (int) Double.parseDouble(item.substring(comma + 1)));
            }
            f.addProperty("url", url);
            String name = url.substring(url.lastIndexOf('/') + 1);
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
            f.addProperty("type", audio ? ".mp3" : kind.equals("video") ? ".mp4" : kind.equals("picsummary") ? ".jpg" : ext.replace(".", ""));
            f.addProperty("name", name);
            f.addProperty("size", size(st, url));
            list.add(f);
        }
        return list;
    }

    /** The byte size of an uploaded object (OSS stand-in), 0 when it is not stored here. */
    private static long size(Store st, String url) {
        String path = url.replaceFirst("^https?://[^/]+", "");
        for (Map.Entry<String, byte[]> f : st.files.entrySet()) {
            if (!path.isEmpty() && (f.getKey().endsWith(path) || path.endsWith(f.getKey()))) return f.getValue().length;
        }
        return 0;
    }
}
