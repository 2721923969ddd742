// Stand-in for the app's backend (leave part: LeaveApi), which can't be reached here. Keeps leave
// requests of pupils (type "P", approved by their class master) and teachers (type "T", approved
// level by level by the approvers they chose, with copies to colleagues): apply, edit, withdraw,
// approve or reject with a reply, lists and counts per state, today's absentees, the approver
// and copy lists, the common matters (the common diseases are the doctor part's, Doctor.java).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static server.Store.num;
import static server.Store.nums;
import static server.Store.str;

class Leave {

    static void register(SchoolServer s) {
        Store st = s.store;
        s.on("GET", "person/matter/common/list", r -> Store.array(st.rows("leaveMatters")));
        s.on("GET", "school/app/approverTemp/queryTempByUser", r -> {
            JsonArray levels = new JsonArray();
            for (JsonObject level : st.rows("leaveApproverLevels")) {
                JsonArray people = new JsonArray();
                for (long id : nums(level, "approvers")) if (id != num(r.me(), "id")) people.add(person(st.find("teachers", "id", id)));
                levels.add(people);
            }
            return levels;
        });
        s.on("GET", "auth/user/app/list/options", r -> {
            String code = r.need("serviceCode");
            JsonArray people = new JsonArray();
            for (JsonObject t : st.rows("teachers")) {
                if (Repair.hasRight(st, t, code) && num(t, "id") != num(r.me(), "id")) people.add(person(t));
            }
            return Repair.bare(r, people);
        });
        s.on("POST", "person/app/leaveInfo/add", r -> {
            JsonObject me = r.me();
            JsonObject o = new JsonObject();
            o.addProperty("type", Users.teacher(me) ? "T" : "P");
            o.addProperty("applicantId", num(me, "id"));
            o.addProperty("applyTime", System.currentTimeMillis());
            o.addProperty("status", 0);
            o.addProperty("level", 0);
            o.add("approvals", new JsonArray());
            o.addProperty("replyMessage", "");
            fill(st, r, me, o);
            st.insert("leaves", o);
            return SchoolServer.OK;
        });
        s.on("PUT", "person/app/leaveInfo/edit", r -> {
            JsonObject o = own(st, r);
            fill(st, r, r.me(), o);
            return SchoolServer.OK;
        });
        s.on("DELETE", "person/app/leaveInfo/delete/{id}", r -> {
            st.delete("leaves", own(st, r));
            return SchoolServer.OK;
        });
        s.on("PUT", "person/app/leaveInfo/approve", r -> {
            JsonObject o = leave(st, r.num("id"));
            long status = r.num("status");
            if (status != 1 && status != 2) throw new SchoolServer.Fail(1, "请选择同意或驳回");
            if (num(o, "status") != 0) throw new SchoolServer.Fail(1, "该请假已审批");
            if (current(o) != num(r.me(), "id")) throw new SchoolServer.Fail(1, "您不是该请假的审批人");
            JsonObject a = new JsonObject();
            a.addProperty("approverId", num(r.me(), "id"));
            a.addProperty("result", String.valueOf(status));
            a.addProperty("message", r.str("replyMessage"));
            a.addProperty("time", SchoolServer.now());
            o.getAsJsonArray("approvals").add(a);
            o.addProperty("replyMessage", r.str("replyMessage"));
            o.addProperty("level", num(o, "level") + 1);
            if (status == 2 || num(o, "level") >= nums(o, "approvers").size()) o.addProperty("status", status);
            return SchoolServer.OK;
        });
        s.on("PUT", "person/app/leaveInfo/leaveMessage", r -> {
            JsonObject o = leave(st, r.num("id"));
            JsonObject m = new JsonObject();
            m.addProperty("userId", num(r.me(), "id"));
            m.addProperty("message", r.need("leaveMsg"));
            m.addProperty("time", SchoolServer.now());
            if (!o.has("messages")) o.add("messages", new JsonArray());
            o.getAsJsonArray("messages").add(m);
            return SchoolServer.OK;
        });
        s.on("POST", "person/app/leaveInfo/list/page", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject o : list(st, r)) out.add(item(st, o));
            return r.page(out);
        });
        s.on("POST", "person/app/leaveInfo/count", r -> list(st, r).size());
        s.on("GET", "person/app/leaveInfo/get/s/{id}", r -> item(st, leave(st, r.num("id"))));
        s.on("GET", "person/app/leaveInfo/get/t/{id}", r -> details(st, leave(st, r.num("id"))));
        s.on("GET", "person/app/leaveInfo/list/today/t", r -> {
            long now = System.currentTimeMillis();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(now);
            String today = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            JsonArray out = new JsonArray();
            for (JsonObject o : st.where("leaves", o -> str(o, "type").equals("P") && num(o, "status") == 1 && on(o, today))) {
                if (seesPupil(st, r, Repair.hasRight(st, r.me(), "QJXSSY"), o)) out.add(item(st, o));
            }
            return out;
        });
        s.on("GET", "person/app/leaveInfo/list/count/t", r -> {
            long millis = 0;
            for (JsonObject o : st.where("leaves", o -> num(o, "applicantId") == num(r.me(), "id") && num(o, "status") == 1)) {
                millis += num(o, "endTime") - num(o, "startTime");
            }
            JsonObject total = new JsonObject();
            total.addProperty("time", millis / 60000);
            total.addProperty("hour", millis / 3600000);
            total.addProperty("minute", millis / 60000 % 60);
            return total;
        });
    }

    private static JsonObject person(JsonObject teacher) {
        JsonObject p = new JsonObject();
        p.addProperty("id", num(teacher, "id"));
        p.addProperty("name", str(teacher, "name"));
        p.addProperty("head", str(teacher, "picSummary"));
        return p;
    }

    private static JsonObject leave(Store st, long id) {
        JsonObject o = st.find("leaves", "id", id);
        if (o == null) throw new SchoolServer.Fail(1, "请假不存在");
        return o;
    }

    /** One's own request that is still waiting (edit, withdraw). */
    private static JsonObject own(Store st, SchoolServer.Req r) {
        JsonObject o = leave(st, r.num("id"));
        if (num(o, "applicantId") != num(r.me(), "id")) throw new SchoolServer.Fail(1, "只能修改自己的请假");
        if (num(o, "status") != 0) throw new SchoolServer.Fail(1, "该请假已审批，不能修改");
        return o;
    }

    /** The approver whose turn it is (0 when none is left). */
    private static long current(JsonObject o) {
        List<Long> approvers = nums(o, "approvers");
        int level = (int) num(o, "level");
        return level < approvers.size() ? approvers.get(level) : 0;
    }

    private static long millis(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (ParseException e) {
            throw new SchoolServer.Fail(1, "时间格式错误: " + text);
        }
    }

    /** Type, sub type, times and reason; a pupil's approver is the class master, a teacher's are those chosen. */
    private static void fill(Store st, SchoolServer.Req r, JsonObject me, JsonObject o) {
        long type = r.num("leaveType");
        if (type < 1 || type > 4) throw new SchoolServer.Fail(1, "请选择请假类型");
        long start = millis(r.need("startTime")), end = millis(r.need("endTime"));
        if (end <= start) throw new SchoolServer.Fail(1, "结束时间须晚于开始时间");
        o.addProperty("leaveType", type);
        o.addProperty("leaveSubType", r.num("leaveSubType"));
        o.addProperty("startTime", start);
        o.addProperty("endTime", end);
        o.addProperty("reason", r.need("reason"));
        List<Long> approvers = new ArrayList<>();
        if (Users.teacher(me)) {
            for (String id : r.str("approverLevel").split(",")) if (!id.trim().isEmpty()) approvers.add(Long.parseLong(id.trim()));
            if (approvers.isEmpty()) throw new SchoolServer.Fail(1, "请选择审批人");
            List<Long> copies = new ArrayList<>();
            for (String id : r.str("copyUser").split(",")) if (!id.trim().isEmpty()) copies.add(Long.parseLong(id.trim()));
            o.add("copies", Store.array(copies));
        } else {
            JsonObject cls = st.find("classes", "id", num(me, "classId"));
            if (cls == null || num(cls, "masterId") == 0) throw new SchoolServer.Fail(1, "班级未设置班主任");
            approvers.add(num(cls, "masterId"));
        }
        o.add("approvers", Store.array(approvers));
    }

    private static boolean on(JsonObject o, String day) {
        long from = millis(day + " 00:00"), to = from + 24 * 3600 * 1000L;
        return num(o, "startTime") < to && num(o, "endTime") > from;
    }

    /** A pupil's request is seen by the whole school with showAll, else by the pupil and the class master. */
    private static boolean seesPupil(Store st, SchoolServer.Req r, boolean showAll, JsonObject o) {
        long me = num(r.me(), "id");
        if (num(o, "applicantId") == me || showAll && Users.teacher(r.me())) return true;
        JsonObject pupil = st.find("students", "id", num(o, "applicantId"));
        JsonObject cls = pupil == null ? null : st.find("classes", "id", num(pupil, "classId"));
        return cls != null && num(cls, "masterId") == me;
    }

    /** The requests of a list or count: by person type, state and the filters. */
    private static List<JsonObject> list(Store st, SchoolServer.Req r) {
        long me = num(r.me(), "id");
        String type = r.str("type"), state = r.str("state");
        boolean showAll = Boolean.parseBoolean(r.str("showAll"));
        long classId = r.num("classId"), deptId = r.num("deptId"), leaveType = r.num("leaveType");
        String day = r.str("queryDate");
        boolean manager = Repair.hasRight(st, r.me(), "QJGL") || Repair.hasRight(st, r.me(), "QJSYBM");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.rows("leaves")) {
            boolean approver = nums(o, "approvers").contains(me);
            boolean show;
            if (type.isEmpty()) { // one's own list (a pupil's, or the class's with showAll)
                show = str(o, "type").equals("P") && (num(o, "applicantId") == me || showAll && seesPupil(st, r, true, o));
            } else if (!str(o, "type").equals(type)) {
                show = false;
            } else if (state.equals("E")) {
                show = num(o, "status") == 0 && current(o) == me;
            } else if (state.equals("M")) {
                show = num(o, "applicantId") == me;
            } else if (state.equals("C")) {
                show = nums(o, "copies").contains(me);
            } else {
                boolean seen = type.equals("P") ? seesPupil(st, r, showAll, o) : approver || manager;
                show = seen && (state.equals("W") ? num(o, "status") == 0 : !state.equals("P") || num(o, "status") != 0);
            }
            if (!show) continue;
            if (classId != 0) {
                JsonObject pupil = st.find("students", "id", num(o, "applicantId"));
                if (pupil == null || num(pupil, "classId") != classId) continue;
            }
            if (deptId != 0) {
                JsonObject teacher = st.find("teachers", "id", num(o, "applicantId"));
                if (teacher == null || !nums(teacher, "depts").contains(deptId)) continue;
            }
            if (leaveType != 0 && num(o, "leaveType") != leaveType) continue;
            if (!day.isEmpty() && !on(o, day)) continue;
            out.add(o);
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> num(o, "applyTime")).reversed());
        return out;
    }

    private static String subTypeName(Store st, JsonObject o, String table, long type) {
        JsonObject sub = num(o, "leaveType") == type ? st.find(table, "id", num(o, "leaveSubType")) : null;
        return sub == null ? null : str(sub, "name");
    }

    /** A LeaveListItemInfo. */
    private static JsonObject item(Store st, JsonObject o) {
        JsonObject who = Users.identity(st, num(o, "applicantId"));
        JsonObject i = Store.pick(o, "id", "reason", "replyMessage", "applyTime", "startTime", "endTime", "leaveType", "status");
        i.addProperty("identityId", num(who, "id"));
        i.addProperty("name", str(who, "name"));
        i.addProperty("avatar", str(who, "picSummary"));
        JsonObject cls = st.find("classes", "id", num(who, "classId"));
        i.addProperty("className", cls == null ? "" : str(cls, "classname"));
        List<String> depts = new ArrayList<>();
        for (long d : nums(who, "depts")) depts.add(str(st.find("depts", "id", d), "name"));
        i.addProperty("deptName", String.join(",", depts));
        i.addProperty("matterName", subTypeName(st, o, "leaveMatters", 1));
        i.addProperty("diseaseName", subTypeName(st, o, "diseases", 2));
        return i;
    }

    /** A LeaveDetailsTeacherInfo: the request with the approvals so far, those to come and the copies. */
    private static JsonObject details(Store st, JsonObject o) {
        JsonObject who = Users.identity(st, num(o, "applicantId"));
        JsonObject d = Store.pick(o, "id", "reason", "applyTime", "startTime", "endTime", "leaveType", "status");
        d.addProperty("applyUserId", num(who, "id"));
        d.addProperty("applyUserName", str(who, "name"));
        d.addProperty("applyPic", str(who, "picSummary"));
        d.addProperty("matter", num(o, "leaveType") == 1 ? num(o, "leaveSubType") : 0);
        d.addProperty("disease", num(o, "leaveType") == 2 ? num(o, "leaveSubType") : 0);
        d.addProperty("matterName", subTypeName(st, o, "leaveMatters", 1));
        d.addProperty("diseaseName", subTypeName(st, o, "diseases", 2));
        JsonArray approved = new JsonArray(), next = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("approvals")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject info = approvedInfo(st, num(a, "approverId"));
            info.addProperty("result", str(a, "result"));
            boolean agreed = str(a, "result").equals("1");
            info.addProperty(agreed ? "replyMessage" : "rejectMessage", str(a, "message"));
            info.addProperty(agreed ? "replyMsgTime" : "rejectMsgTime", str(a, "time"));
            approved.add(info);
        }
        List<Long> approvers = nums(o, "approvers");
        if (num(o, "status") == 0) for (int i = (int) num(o, "level"); i < approvers.size(); i++) next.add(approvedInfo(st, approvers.get(i)));
        d.add("approved", approved);
        d.add("nextApproved", next);
        JsonArray copies = new JsonArray();
        List<String> names = new ArrayList<>();
        for (long id : nums(o, "copies")) {
            JsonObject t = st.find("teachers", "id", id);
            copies.add(person(t));
            names.add(str(t, "name"));
        }
        d.add("copyUsers", copies);
        d.addProperty("copyPerson", String.join(",", names));
        return d;
    }

    private static JsonObject approvedInfo(Store st, long approverId) {
        JsonObject t = st.find("teachers", "id", approverId);
        JsonObject info = new JsonObject();
        info.addProperty("approverId", approverId);
        info.addProperty("approverName", str(t, "name"));
        info.addProperty("picSummary", str(t, "picSummary"));
        return info;
    }
}
