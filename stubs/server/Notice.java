// Stand-in for the app's backend (notices part, component_notice NoticeApi), which can't be reached
// here: notices with their receivers (departments, classes, interest groups, single people), read
// state and receipt answers per receiver, reminders, edits, deletes and "mark all read"; system
// notices (seeded, "system") go to everyone and are marked read per person when opened.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.Store.num;
import static server.Store.nums;
import static server.Store.str;

class Notice {
    private static final Pattern IMG = Pattern.compile("<img src=\"([^\"]*)\"/>");

    static void register(SchoolServer s) {
        Store st = s.store;
        s.on("POST", "notice/app/notice/addNotice", r -> {
            Set<Long> to = new LinkedHashSet<>();
            for (long dept : r.nums("deptids")) for (JsonObject t : st.where("teachers", t -> nums(t, "depts").contains(dept))) to.add(num(t, "id"));
            for (long cls : r.nums("classids")) for (JsonObject p : st.where("students", p -> num(p, "classId") == cls)) to.add(num(p, "id"));
            for (long club : r.nums("communityids")) {
                JsonObject c = st.find("clubs", "communityId", club);
                if (c != null) {
                    to.addAll(nums(c, "teachers"));
                    to.addAll(nums(c, "students"));
                }
            }
            to.addAll(r.nums("teaids"));
            to.addAll(r.nums("stuids"));
            long me = num(r.me(), "id");
            to.remove(me);
            to.removeIf(id -> Users.identity(st, id) == null);
            if (to.isEmpty()) throw new SchoolServer.Fail(1, "请选择接收者");
            JsonObject n = new JsonObject();
            n.addProperty("uid", me);
            n.addProperty("publisher", r.any("publisher").isEmpty() ? str(r.me(), "name") : r.str("publisher"));
            n.addProperty("title", r.need("title"));
            n.addProperty("content", r.need("content"));
            n.addProperty("isReceipt", r.str("isReceipt"));
            n.addProperty("isOther", r.str("isOther"));
            n.addProperty("bak4", r.str("bak4"));
            n.addProperty("sendtime", System.currentTimeMillis());
            st.insert("notices", n);
            choices(n, r.body);
            for (long id : to) {
                JsonObject rc = new JsonObject();
                rc.addProperty("noticeId", num(n, "id"));
                rc.addProperty("loginId", id);
                rc.addProperty("read", false);
                rc.addProperty("choiceId", 0);
                st.insert("noticeReceivers", rc);
                message(st, num(n, "id"), id);
            }
            return SchoolServer.OK;
        });
        s.on("POST", "notice/app/notice/getByNoticeAppParam", r -> {
            long me = num(r.me(), "id");
            long type = r.num("type") == 0 ? 1 : r.num("type");
            List<JsonObject> list;
            if (type == 1) list = st.where("notices", n -> !n.has("system") && receiver(st, num(n, "id"), me) != null);
            else if (type == 2) list = st.where("notices", n -> num(n, "uid") == me);
            else list = st.where("notices", n -> !n.has("system"));
            list.sort(Comparator.comparingLong((JsonObject n) -> num(n, "sendtime")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : list) out.add(info(st, n, me, false));
            List<JsonObject> system = st.where("notices", n -> n.has("system"));
            JsonObject data = new JsonObject();
            data.add("notices", r.page(out));
            data.addProperty("flag", true);
            data.addProperty("sysFlag", !system.isEmpty());
            data.addProperty("sysReadCount", system.stream().filter(n -> receiver(st, num(n, "id"), me) == null).count());
            return data;
        });
        s.on("POST", "notice/app/notice/getSysNoticeAppParam", r -> {
            long me = num(r.me(), "id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : st.where("notices", n -> n.has("system"))) out.add(info(st, n, me, false));
            out.sort(Comparator.comparingLong((JsonObject n) -> num(n, "sendtime")).reversed());
            return r.page(out);
        });
        s.on("GET", "notice/app/notice/get/{id}", r -> {
            JsonObject n = notice(st, r.num("id"));
            long me = num(r.me(), "id");
            JsonObject mine = receiver(st, num(n, "id"), me);
            if (mine == null && n.has("system")) {
                mine = new JsonObject();
                mine.addProperty("noticeId", num(n, "id"));
                mine.addProperty("loginId", me);
                mine.addProperty("choiceId", 0);
                st.insert("noticeReceivers", mine);
            }
            if (mine == null && num(n, "uid") != me && r.num("queryType") != 3) throw new SchoolServer.Fail(1, "无权查看该公告");
            if (mine != null) read(st, mine);
            return info(st, n, me, true);
        });
        s.on("GET", "notice/app/notice/getNoticeClassAccessory/{id}", r -> {
            // The pictures of a notice are its attachments.
            JsonArray out = new JsonArray();
            Matcher m = IMG.matcher(str(notice(st, r.num("id")), "content"));
            for (int i = 1; m.find(); i++) {
                String href = m.group(1);
                String path = href.replaceFirst("^https?://[^/]+", "").replace("{host}", "");
                byte[] file = st.files.get(path);
                JsonObject a = new JsonObject();
                a.addProperty("href", href);
                a.addProperty("title", "图片" + i + path.substring(Math.max(0, path.lastIndexOf('.'))));
                a.addProperty("size", file == null ? "" : (file.length + 1023) / 1024 + "KB");
                out.add(a);
            }
            return out;
        });
        s.on("GET", "notice/app/notice/getNoticeReceipt/{id}", r -> counts(st, notice(st, r.num("id"))));
        s.on("POST", "notice/app/notice/addReceipt", r -> {
            JsonObject n = notice(st, r.num("noticeId"));
            JsonObject mine = receiver(st, num(n, "id"), num(r.me(), "id"));
            if (mine == null) throw new SchoolServer.Fail(1, "您不是该公告的接收者");
            if (!"1".equals(str(n, "isReceipt"))) throw new SchoolServer.Fail(1, "该公告无需回执");
            long choice = r.num("choiceId");
            boolean known = false;
            for (JsonElement c : n.getAsJsonArray("choices")) known |= num(c.getAsJsonObject(), "id") == choice;
            if (!known) throw new SchoolServer.Fail(1, "回执选项不存在");
            if (num(mine, "choiceId") != 0) throw new SchoolServer.Fail(1, "已提交过回执");
            mine.addProperty("choiceId", choice);
            read(st, mine);
            return SchoolServer.OK;
        });
        s.on("POST", "notice/app/notice/getReceiptList", r -> {
            JsonObject n = own(st, r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rc : st.where("noticeReceivers", o -> num(o, "noticeId") == num(n, "id") && num(o, "choiceId") != 0)) {
                JsonObject who = Users.identity(st, num(rc, "loginId"));
                JsonObject a = new JsonObject();
                a.addProperty("studentName", str(who, "name"));
                a.addProperty("className", className(st, who));
                a.addProperty("picsummary", str(who, "picSummary"));
                for (JsonElement c : n.getAsJsonArray("choices")) {
                    if (num(c.getAsJsonObject(), "id") == num(rc, "choiceId")) a.addProperty("choiceName", str(c.getAsJsonObject(), "name"));
                }
                out.add(a);
            }
            return r.page(out);
        });
        s.on("POST", "notice/app/notice/getPersonDetail", r -> {
            JsonObject n = own(st, r);
            boolean read = "1".equals(r.str("readStatus"));
            long dept = r.num("deptId"), cls = r.num("classId"), club = r.num("communityId");
            JsonObject c = club == 0 ? null : st.find("clubs", "communityId", club);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rc : st.where("noticeReceivers", o -> num(o, "noticeId") == num(n, "id") && o.get("read").getAsBoolean() == read)) {
                long id = num(rc, "loginId");
                JsonObject who = Users.identity(st, id);
                if (dept != 0 && !nums(who, "depts").contains(dept)) continue;
                if (cls != 0 && (Users.teacher(who) || num(who, "classId") != cls)) continue;
                if (c != null && !nums(c, "teachers").contains(id) && !nums(c, "students").contains(id)) continue;
                JsonObject p = new JsonObject();
                p.addProperty("id", id);
                p.addProperty("name", str(who, "name"));
                p.addProperty("identity", Users.teacher(who) ? "老师" : "学生");
                p.addProperty("className", className(st, who));
                List<String> depts = new ArrayList<>();
                for (long d : nums(who, "depts")) depts.add(str(st.find("depts", "id", d), "name"));
                p.addProperty("deptName", String.join(",", depts));
                out.add(p);
            }
            return r.page(out);
        });
        s.on("POST", "notice/app/notice/RemindUnreadPerson", r -> {
            JsonObject n = own(st, r);
            for (JsonObject rc : st.where("noticeReceivers", o -> num(o, "noticeId") == num(n, "id") && !o.get("read").getAsBoolean())) {
                message(st, num(n, "id"), num(rc, "loginId"));
            }
            n.addProperty("reminded", num(n, "reminded") + 1);
            return SchoolServer.OK;
        });
        s.on("DELETE", "notice/app/notice/deleteNotice/{id}", r -> {
            JsonObject n = own(st, r);
            st.delete("notices", n);
            for (JsonObject rc : st.where("noticeReceivers", o -> num(o, "noticeId") == num(n, "id"))) st.delete("noticeReceivers", rc);
            for (JsonObject m : st.where("messages", m -> num(m, "noticeId") == num(n, "id"))) st.delete("messages", m);
            return SchoolServer.OK;
        });
        s.on("PUT", "notice/app/notice/editNotice", r -> {
            JsonObject n = own(st, r);
            n.addProperty("title", r.need("title"));
            n.addProperty("content", r.need("content"));
            n.addProperty("isReceipt", r.str("isReceipt"));
            n.addProperty("isOther", r.str("isOther"));
            choices(n, r.body);
            // answers to choices that are gone are dropped
            Set<Long> left = new LinkedHashSet<>();
            for (JsonElement c : n.getAsJsonArray("choices")) left.add(num(c.getAsJsonObject(), "id"));
            for (JsonObject rc : st.where("noticeReceivers", o -> num(o, "noticeId") == num(n, "id"))) {
                if (!left.contains(num(rc, "choiceId"))) rc.addProperty("choiceId", 0);
            }
            return SchoolServer.OK;
        });
        s.on("PUT", "notice/app/notice/editAkeySet", r -> {
            for (JsonObject rc : st.where("noticeReceivers", o -> num(o, "loginId") == num(r.me(), "id"))) read(st, rc);
            return SchoolServer.OK;
        });
    }

    private static JsonObject notice(Store st, long id) {
        return st.need("notices", "id", id, "公告不存在");
    }

    /** The notice of the request (path id, "noticeId" or "id"), which the caller must have published. */
    private static JsonObject own(Store st, SchoolServer.Req r) {
        JsonObject n = notice(st, r.num("id", "noticeId"));
        if (num(n, "uid") != num(r.me(), "id")) throw new SchoolServer.Fail(1, "只能操作自己发布的公告");
        return n;
    }

    private static JsonObject receiver(Store st, long noticeId, long loginId) {
        List<JsonObject> rows = st.where("noticeReceivers", o -> num(o, "noticeId") == noticeId && num(o, "loginId") == loginId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The choices of the body's choiceList, keeping the id of a choice whose text stays. */
    private static void choices(JsonObject n, JsonObject body) {
        JsonArray old = n.has("choices") ? n.getAsJsonArray("choices") : new JsonArray();
        JsonArray out = new JsonArray();
        long next = num(n, "id") * 100;
        for (JsonElement c : old) next = Math.max(next, num(c.getAsJsonObject(), "id"));
        if ("1".equals(str(n, "isReceipt")) && body.has("choiceList") && body.get("choiceList").isJsonArray()) {
            for (JsonElement name : body.getAsJsonArray("choiceList")) {
                JsonObject choice = null;
                for (JsonElement c : old) if (str(c.getAsJsonObject(), "name").equals(name.getAsString())) choice = c.getAsJsonObject();
                if (choice == null) {
                    choice = new JsonObject();
                    choice.addProperty("id", ++next);
                    choice.addProperty("name", name.getAsString());
                }
                out.add(choice);
            }
        }
        n.add("choices", out);
    }

    /** The choices with how many receivers picked each (ChoiceInfo). */
    private static JsonArray counts(Store st, JsonObject n) {
        JsonArray out = new JsonArray();
        for (JsonElement e : n.getAsJsonArray("choices")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("count", st.where("noticeReceivers", o -> num(o, "noticeId") == num(n, "id") && num(o, "choiceId") == num(c, "id")).size());
            out.add(c);
        }
        return out;
    }

    /** NoticeInfo as the caller sees it: its own read state and answer, the read counts, the publisher's picture (bak4). */
    private static JsonObject info(Store st, JsonObject n, long me, boolean details) {
        JsonObject o = Store.pick(n, "id", "uid", "title", "publisher", "sendtime", "isReceipt", "isOther");
        if (details) {
            o.add("content", n.get("content"));
            o.add("choiceList", counts(st, n));
        }
        JsonObject mine = receiver(st, num(n, "id"), me);
        // a system notice is unread until the person opens it; one's own notice counts as read
        o.addProperty("readStatus", mine == null ? (n.has("system") ? "0" : "1") : mine.get("read").getAsBoolean() ? "1" : "0");
        o.addProperty("receiptId", mine == null ? 0 : num(mine, "choiceId"));
        List<JsonObject> all = st.where("noticeReceivers", rc -> num(rc, "noticeId") == num(n, "id"));
        long read = all.stream().filter(rc -> rc.get("read").getAsBoolean()).count();
        o.addProperty("readCount", read);
        o.addProperty("unreadCount", all.size() - read);
        JsonObject publisher = Users.identity(st, num(n, "uid"));
        o.addProperty("bak4", publisher == null ? "" : str(publisher, "picSummary"));
        return o;
    }

    private static void read(Store st, JsonObject receiver) {
        receiver.addProperty("read", true);
        for (JsonObject m : st.where("messages", m -> num(m, "noticeId") == num(receiver, "noticeId")
                && num(m, "loginId") == num(receiver, "loginId"))) m.addProperty("read", true);
    }

    /** An unread workbench count (flag TZ) for the receiver, once per notice. */
    private static void message(Store st, long noticeId, long loginId) {
        if (!st.where("messages", m -> num(m, "noticeId") == noticeId && num(m, "loginId") == loginId && !m.get("read").getAsBoolean()).isEmpty()) return;
        JsonObject m = new JsonObject();
        m.addProperty("loginId", loginId);
        m.addProperty("flag", "TZ");
        m.addProperty("read", false);
        m.addProperty("noticeId", noticeId);
        st.insert("messages", m);
    }

    private static String className(Store st, JsonObject who) {
        JsonObject cls = Users.teacher(who) ? null : st.find("classes", "id", num(who, "classId"));
        return cls == null ? "" : str(cls, "classname");
    }
}
