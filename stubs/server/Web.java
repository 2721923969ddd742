// Stand-in for the app's backend (web pages part, component_web ChooseApi and the H5 pages that the
// workbench's web menus open), which can't be reached here: plain HTML pages for meal booking, course
// choice and the file relay (whose files are objects under /hyjy/files/), community courses with a
// session every day of their weekdays, teachers' sign-ins and pupils' attendance per session, and
// community course performance records.
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static server.Store.num;
import static server.Store.nums;
import static server.Store.str;

class Web {
    private static final String FILES = "/hyjy/files/";

    static void register(SchoolServer s) {
        Store st = s.store;
        pages(s, st);

        s.on("GET", "person/community/course/schedule", r -> {
            JsonObject me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : st.rows("grades")) {
                if (!Users.teacher(me) && gradeOf(st, me) != num(g, "id")) continue;
                JsonObject grade = new JsonObject();
                grade.addProperty("gradeId", num(g, "id"));
                grade.addProperty("gradeName", str(g, "name"));
                String[] days = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
                for (int d = 0; d < 7; d++) {
                    List<JsonObject> lessons = new ArrayList<>();
                    for (JsonObject c : st.rows("communityCourses")) {
                        List<Long> grades = nums(c, "gradeIds");
                        if (!nums(c, "weekdays").contains((long) d + 1) || !grades.isEmpty() && !grades.contains(num(g, "id"))) continue;
                        JsonObject lesson = new JsonObject();
                        lesson.addProperty("courseName", str(c, "name"));
                        lesson.addProperty("classTime", str(c, "startTime") + "-" + str(c, "endTime"));
                        lesson.addProperty("teacherName", name(st, "teachers", num(c, "teacherId")));
                        lesson.addProperty("isMe", mine(st, me, c) ? 1 : 0);
                        lessons.add(lesson);
                    }
                    grade.add(days[d], Store.array(lessons));
                }
                out.add(grade);
            }
            return Store.array(out);
        });

        // ---- teachers' sign-in for the session of the current period ----
        s.on("GET", "person/community/sign/teacher/info", r -> {
            JsonObject course = today(st, r.me());
            if (course == null) return null;
            JsonObject o = session(st, course);
            o.addProperty("status", signOf(st, num(course, "id"), Store.today()) == null ? "未签到" : "已签到");
            return o;
        });
        s.on("POST", "person/community/sign/teacher/add", r -> {
            JsonObject course = today(st, r.me());
            if (course == null || num(course, "id") != r.num("publishCourseId")) throw new SchoolServer.Fail(1, "当前时段暂无签到信息");
            if (signOf(st, num(course, "id"), Store.today()) != null) throw new SchoolServer.Fail(1, "已签到");
            String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
            JsonObject sign = new JsonObject();
            sign.addProperty("publishCourseId", num(course, "id"));
            sign.addProperty("teacherId", num(r.me(), "id"));
            sign.addProperty("signDate", Store.today());
            sign.addProperty("signTime", time);
            // signed after the session began: abnormal (late)
            sign.addProperty("signStatus", time.compareTo(str(course, "startTime")) > 0 ? "1" : "0");
            st.insert("teacherSigns", sign);
            for (long student : students(st, course)) {
                JsonObject a = new JsonObject();
                a.addProperty("publishCourseId", num(course, "id"));
                a.addProperty("studentId", student);
                a.addProperty("signDate", Store.today());
                a.addProperty("signFlag", "1");
                st.insert("studentSigns", a);
            }
            return SchoolServer.OK;
        });
        s.on("POST", "person/community/sign/teacher/history", r -> {
            boolean all = "1".equals(r.str("showAll"));
            long course = r.num("publishCourseId");
            String date = r.str("signDate");
            String status = r.str("signStatus");
            List<JsonObject> list = st.where("teacherSigns", t -> (all || num(t, "teacherId") == num(r.me(), "id"))
                    && (course == 0 || num(t, "publishCourseId") == course)
                    && (date.isEmpty() || str(t, "signDate").equals(date))
                    && (status.isEmpty() || str(t, "signStatus").equals(status)));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : newest(list)) {
                JsonObject o = record(st, t);
                o.addProperty("teacherName", name(st, "teachers", num(t, "teacherId")));
                o.addProperty("signTime", str(t, "signTime"));
                o.addProperty("signStatus", str(t, "signStatus"));
                o.addProperty("status", "已签到");
                out.add(o);
            }
            return r.page(out);
        });

        // ---- pupils' attendance ----
        s.on("POST", "person/community/sign/student/list", r -> {
            String date = r.str("signDate").isEmpty() ? Store.today() : r.str("signDate");
            List<Long> classIds = r.nums("classIds");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : st.where("studentSigns", a -> num(a, "publishCourseId") == r.num("publishCourseId") && str(a, "signDate").equals(date))) {
                JsonObject p = st.find("students", "id", num(a, "studentId"));
                if (!classIds.isEmpty() && !classIds.contains(num(p, "classId"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("studentId", num(p, "id"));
                o.addProperty("swingId", num(a, "id"));
                o.addProperty("attendanceId", num(a, "id"));
                o.addProperty("studentName", str(p, "name"));
                o.addProperty("className", str(st.find("classes", "id", num(p, "classId")), "classname"));
                o.addProperty("picSummary", str(p, "picSummary"));
                o.addProperty("signFlag", str(a, "signFlag"));
                out.add(o);
            }
            return Store.array(out);
        });
        s.on("POST", "person/community/sign/student/add", r -> {
            String flag = r.need("signFlag");
            if (flag.length() != 1 || flag.charAt(0) < '1' || flag.charAt(0) > '6') throw new SchoolServer.Fail(400, "参数错误: signFlag");
            List<JsonObject> rows = new ArrayList<>();
            for (long id : r.nums("swingIds")) {
                JsonObject a = st.find("studentSigns", "id", id);
                JsonObject course = a == null ? null : st.find("communityCourses", "id", num(a, "publishCourseId"));
                if (course == null || num(course, "teacherId") != num(r.me(), "id")) throw new SchoolServer.Fail(1, "无权发布该考勤");
                rows.add(a);
            }
            if (rows.isEmpty()) throw new SchoolServer.Fail(1, "请选择学生!");
            for (JsonObject a : rows) a.addProperty("signFlag", flag);
            return SchoolServer.OK;
        });
        s.on("POST", "person/community/sign/student/history", r -> {
            JsonObject me = r.me();
            boolean all = "1".equals(r.str("showAll"));
            long course = r.num("publishCourseId");
            String date = r.str("signDate");
            List<Long> classIds = r.nums("classIds");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : newest(st.where("teacherSigns", t -> (course == 0 || num(t, "publishCourseId") == course)
                    && (date.isEmpty() || str(t, "signDate").equals(date))))) {
                JsonObject c = st.find("communityCourses", "id", num(t, "publishCourseId"));
                boolean sk = num(c, "teacherId") == num(me, "id");
                int total = 0;
                int abnormal = 0;
                for (JsonObject a : st.where("studentSigns", a -> num(a, "publishCourseId") == num(t, "publishCourseId") && str(a, "signDate").equals(str(t, "signDate")))) {
                    if (!all && !sk && !classIds.contains(num(st.find("students", "id", num(a, "studentId")), "classId"))) continue;
                    total++;
                    if (!"1".equals(str(a, "signFlag"))) abnormal++;
                }
                if (total == 0) continue;
                JsonObject o = record(st, t);
                o.addProperty("teacherName", name(st, "teachers", num(t, "teacherId")));
                o.addProperty("total", total);
                o.addProperty("abnormal", abnormal);
                o.addProperty("sk", sk);
                out.add(o);
            }
            return r.page(out);
        });
        s.on("POST", "person/community/sign/student/list/self", r -> {
            String stuName = r.str("stuName");
            long course = r.num("publishCourseId");
            String date = r.str("signDate");
            List<JsonObject> list = st.where("studentSigns", a -> (stuName.isEmpty() ? num(a, "studentId") == num(r.me(), "id")
                    : stuName.equals(name(st, "students", num(a, "studentId"))))
                    && (course == 0 || num(a, "publishCourseId") == course)
                    && (date.isEmpty() || str(a, "signDate").equals(date)));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : newest(list)) {
                JsonObject o = record(st, a);
                o.addProperty("studentName", name(st, "students", num(a, "studentId")));
                o.addProperty("signFlag", str(a, "signFlag"));
                out.add(o);
            }
            return r.page(out);
        });

        // ---- performance records of community courses (the performance module's records with a club) ----
        s.on("POST", "person/app/performance/list/course/page", r -> {
            long student = r.num("studentId");
            long community = r.num("communityId");
            String day = r.str("sendTime");
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            List<JsonObject> list = st.where("performances", p -> num(p, "communityId") != 0 && num(p, "stuId") == student
                    && (community == 0 || num(p, "communityId") == community)
                    && (day.isEmpty() || f.format(new Date(num(p, "inputTime"))).equals(day)));
            list.sort(Comparator.comparingLong((JsonObject p) -> num(p, "inputTime")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : list) {
                JsonObject o = Store.pick(p, "id", "stuId", "classId", "communityId", "performanceStatusId", "content", "inputTime");
                o.addProperty("studentName", name(st, "students", student));
                o.addProperty("communityName", str(st.find("clubs", "communityId", num(p, "communityId")), "name"));
                o.addProperty("performanceStatusName", str(st.find("performanceStatus", "id", num(p, "performanceStatusId")), "name"));
                o.addProperty("sendTime", num(p, "inputTime"));
                out.add(o);
            }
            return r.page(out);
        });
    }

    /** The H5 pages of the web menus (links relative to this server). */
    private static void pages(SchoolServer s, Store st) {
        s.open("GET", "h5/appWebPage/booking.html", r -> page("订餐", "<p>今日午餐：番茄炒蛋、青菜、米饭。</p>",
                "androidAdapter.tabControl('[\"订单管理\",\"订餐统计\"]', JSON.stringify([location.origin + '/h5/appWebPage/bookingOrders.html',"
                        + " location.origin + '/h5/appWebPage/bookingStats.html']));android.showRightBtn(false,'订单管理');"));
        s.open("GET", "h5/appWebPage/bookingOrders.html", r -> page("订单管理", "<p>暂无订单</p>", ""));
        s.open("GET", "h5/appWebPage/bookingStats.html", r -> page("订餐统计", "<p>今日订餐0份</p>", ""));
        s.open("GET", "h5/appWebPage/course.html", r -> {
            StringBuilder list = new StringBuilder("<ul>");
            for (JsonObject c : st.rows("communityCourses")) {
                list.append("<li>").append(str(c, "name")).append(" ").append(str(c, "startTime")).append("-").append(str(c, "endTime"))
                        .append(" ").append(str(c, "address")).append("</li>");
            }
            return page("选课", list.append("</ul>").toString(),
                    "var role=new URLSearchParams(location.search).get('role');if(role)androidAdapter.putRole(role);android.showRightBtn(false,'菜单');");
        });
        s.open("GET", "h5/appWebPage/fileRelay.html", r -> {
            StringBuilder list = new StringBuilder("<ul>");
            for (String path : new java.util.TreeSet<>(st.files.keySet())) {
                if (!path.startsWith(FILES)) continue;
                String file = path.substring(FILES.length());
                list.append("<li><a href=\"#\" onclick=\"androidAdapter.toDownloadFile(location.origin+'").append(path).append("','")
                        .append(file).append("');return false;\">").append(file).append("</a></li>");
            }
            return page("文件中转", list.append("</ul>").toString(),
                    "android.showRightBtn(false,'文件操作,'+location.origin+'/h5/appWebPage/fileUpload.html');");
        });
        s.open("GET", "h5/appWebPage/fileUpload.html", r -> page("文件上传",
                "<form method=\"post\" enctype=\"multipart/form-data\" action=\"/h5/files/upload\">"
                        + "<input name=\"name\" placeholder=\"文件名\"><input type=\"file\" name=\"file\"><button>上传</button></form>", ""));
        s.open("POST", "h5/files/upload", r -> {
            String file = r.need("name").replaceAll("[^A-Za-z0-9._-]", "_");
            if (!r.parts.containsKey("file")) throw new SchoolServer.Fail(400, "缺少参数: file");
            st.files.put(FILES + file, r.parts.get("file"));
            return page("文件上传", "<p>上传成功</p>", "androidAdapter.fileSumbitSuccess();");
        });
    }

    private static SchoolServer.Raw page(String title, String body, String script) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "<script>if(window.android){android.showTitleText('" + title + "');" + script + "}</script></body></html>";
        return new SchoolServer.Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The course the teacher gives today (its session is the current period's), or null. */
    private static JsonObject today(Store st, JsonObject teacher) {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        long weekday = day == 0 ? 7 : day;
        for (JsonObject c : st.rows("communityCourses")) {
            if (num(c, "teacherId") == num(teacher, "id") && nums(c, "weekdays").contains(weekday)) return c;
        }
        return null;
    }

    /** SigninTechDataEntity: course, grades ("" for all), time and place of a session. */
    private static JsonObject session(Store st, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("publishCourseId", num(c, "id"));
        o.addProperty("courseName", str(c, "name"));
        List<String> grades = new ArrayList<>();
        for (long g : nums(c, "gradeIds")) grades.add(str(st.find("grades", "id", g), "name"));
        o.addProperty("gradeName", String.join(",", grades));
        o.addProperty("time", Store.today() + " " + str(c, "startTime") + "-" + str(c, "endTime"));
        o.addProperty("address", str(c, "address"));
        return o;
    }

    private static JsonObject signOf(Store st, long course, String date) {
        List<JsonObject> signs = st.where("teacherSigns", t -> num(t, "publishCourseId") == course && str(t, "signDate").equals(date));
        return signs.isEmpty() ? null : signs.get(0);
    }

    /** SigninEntity fields every sign list shares. */
    private static JsonObject record(Store st, JsonObject row) {
        JsonObject o = new JsonObject();
        o.addProperty("publishCourseId", num(row, "publishCourseId"));
        o.addProperty("courseName", str(st.find("communityCourses", "id", num(row, "publishCourseId")), "name"));
        o.addProperty("signDate", str(row, "signDate"));
        return o;
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "signDate")).reversed());
        return rows;
    }

    private static List<Long> students(Store st, JsonObject course) {
        return nums(st.find("clubs", "communityId", num(course, "communityId")), "students");
    }

    /** A teacher's own course, or a course of a pupil's club. */
    private static boolean mine(Store st, JsonObject me, JsonObject course) {
        return Users.teacher(me) ? num(course, "teacherId") == num(me, "id") : students(st, course).contains(num(me, "id"));
    }

    private static long gradeOf(Store st, JsonObject pupil) {
        return num(st.find("classes", "id", num(pupil, "classId")), "gid");
    }

    private static String name(Store st, String table, long id) {
        JsonObject o = st.find(table, "id", id);
        return o == null ? "" : str(o, "name");
    }
}
