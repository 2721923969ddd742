// Stand-in for the app's backend (repair part: RepairOldApi and RepairSimpleApi), which can't be
// reached here. The full flow keeps repair requests through their states (1 waiting for approval,
// 2 approved with a serviceman, 3 in repair, 4 done, 5 rejected, 6 cancelled or ended) with a log of
// every step; the simple flow keeps repair applications (status 1 pending, 2 repaired, 3 rejected)
// handed to a serviceman of their equipment type, transferred, messaged and logged.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.Store.num;
import static server.Store.str;

class Repair {
    private static final String[] STATUS_NAMES = {"", "待审批", "待维修", "维修中", "已完成", "已驳回", "已取消"};

    static void register(SchoolServer s) {
        Store st = s.store;
        // ---- shared: teachers holding a right (servicemen) ----
        s.on("GET", "auth/user/list/teacherid/options", r -> {
            String code = r.need("serviceCode");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : st.rows("teachers")) {
                if (hasRight(st, t, code)) out.add(man(t, "head"));
            }
            return bare(r, Store.array(out));
        });

        // ---- full flow ----
        s.on("GET", "goods/app/repairbasicdata/list/options", r -> Store.array(st.rows("repairBaseTypes")));
        s.on("GET", "goods/app/repairbasicdata/fault/list/options", r -> {
            long equipment = r.num("equipmentId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : st.where("repairFaults", o -> num(o, "equipmentId") == equipment)) out.add(Store.pick(f, "id", "name"));
            return Store.array(out);
        });
        s.on("GET", "goods/app/repair/count/status", r -> {
            List<JsonObject> seen = visible(st, r, Boolean.parseBoolean(r.str("all")));
            List<JsonObject> out = new ArrayList<>();
            for (int i = 1; i < STATUS_NAMES.length; i++) {
                String status = String.valueOf(i);
                JsonObject o = new JsonObject();
                o.addProperty("status", status);
                o.addProperty("name", STATUS_NAMES[i]);
                o.addProperty("count", seen.stream().filter(x -> str(x, "status").equals(status)).count());
                out.add(o);
            }
            return Store.array(out);
        });
        s.on("POST", "goods/app/repair/list/page", r -> {
            String status = r.str("status");
            long priority = r.num("priority"), classId = r.num("classid"), placeId = r.num("placeid"), placeType = r.num("placetypeid");
            String day = r.str("repairtime");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : visible(st, r, Boolean.parseBoolean(r.str("all")))) {
                if (!str(o, "status").equals(status)) continue;
                if (priority != 0 && num(o, "priority") != priority) continue;
                if (classId != 0 && num(o, "classid") != classId) continue;
                if (placeType != 0 && num(o, "placetypeid") != placeType) continue;
                if (placeId != 0 && num(o, "placeid") != placeId) continue;
                if (!day.isEmpty() && !sameDay(num(o, "repairtime"), day)) continue;
                out.add(o);
            }
            out.sort(Comparator.comparingLong((JsonObject o) -> num(o, "id")).reversed());
            return r.page(out);
        });
        s.on("GET", "goods/app/repair/get/{id}", r -> repair(st, r.num("id")));
        s.on("GET", "goods/app/repair/log/list/page", r -> {
            long id = r.num("refId");
            List<JsonObject> logs = st.where("repairLogs", o -> num(o, "refId") == id);
            logs.sort(Comparator.comparingLong((JsonObject o) -> num(o, "id")).reversed());
            return r.page(logs);
        });
        s.on("POST", "goods/app/repair/add", r -> {
            JsonObject me = r.me();
            if (r.str("faultDescription").isEmpty()) throw new SchoolServer.Fail(1, "请输入故障描述");
            JsonObject o = new JsonObject();
            o.addProperty("sid", num(st.obj("school"), "sid"));
            o.addProperty("applicantId", num(me, "id"));
            JsonObject cls = Cache.classOf(st, me);
            o.addProperty("classid", cls == null ? 0 : num(cls, "id"));
            o.addProperty("classname", cls == null ? "" : str(cls, "classname"));
            o.addProperty("repairtime", r.any("repairtime").isEmpty() ? String.valueOf(System.currentTimeMillis()) : r.str("repairtime"));
            o.addProperty("status", "1");
            o.addProperty("state", "1");
            o.addProperty("repairman", "");
            o.addProperty("specifiedserviceman", "");
            o.addProperty("specifiedservicemanid", "");
            fill(st, r, o);
            st.insert("repairs", o);
            log(st, o, me, "0", "");
            return SchoolServer.OK;
        });
        s.on("PUT", "goods/app/repair/edit", r -> {
            JsonObject o = repair(st, r.num("id"));
            if (num(o, "applicantId") != num(r.me(), "id") && !hasRight(st, r.me(), "GZXG")) throw new SchoolServer.Fail(1, "无权修改该报修");
            if (!str(o, "status").equals("1")) throw new SchoolServer.Fail(1, "报修已处理，不能修改");
            fill(st, r, o);
            return SchoolServer.OK;
        });
        s.on("POST", "goods/app/repair/operation", r -> {
            JsonObject o = repair(st, r.num("id"));
            String from = str(o, "status"), to = r.need("status"), comment = r.str("comment");
            boolean hasMan = !str(o, "specifiedservicemanid").isEmpty();
            long man = r.num("specifiedservicemanid");
            boolean allowed;
            switch (to) {
                case "2": // approve with a serviceman, or a rejection cancelled back to the serviceman
                    allowed = from.equals("1") && (man != 0 || hasMan) || from.equals("5") && hasMan;
                    break;
                case "3":
                    allowed = from.equals("2");
                    break;
                case "4":
                    allowed = from.equals("3");
                    break;
                case "5":
                    allowed = from.equals("1") || from.equals("2");
                    if (allowed && comment.isEmpty()) throw new SchoolServer.Fail(1, "请填写驳回原因");
                    break;
                case "6":
                    allowed = from.equals("1");
                    break;
                case "1":
                    allowed = from.equals("6") || from.equals("5") && !hasMan;
                    break;
                default:
                    allowed = false;
            }
            if (!allowed) throw new SchoolServer.Fail(1, "当前状态不能执行该操作");
            if (to.equals("2") && man != 0) {
                JsonObject serviceman = st.find("teachers", "id", man);
                if (serviceman == null) throw new SchoolServer.Fail(1, "维修人不存在");
                o.addProperty("specifiedservicemanid", String.valueOf(man));
                o.addProperty("specifiedserviceman", str(serviceman, "name"));
                o.addProperty("repairman", str(serviceman, "name"));
            }
            o.addProperty("status", to);
            log(st, o, r.me(), to, comment);
            return SchoolServer.OK;
        });

        // ---- simple flow ----
        s.on("GET", "goods/app/device/list/options", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : st.rows("repairDevices")) {
                JsonObject o = Store.pick(d, "id", "equipmentType");
                List<JsonObject> men = new ArrayList<>();
                for (long id : Store.nums(d, "servicemen")) men.add(man(st.find("teachers", "id", id), "headPic"));
                o.add("serviceManList", Store.array(men));
                out.add(o);
            }
            return Store.array(out);
        });
        s.on("POST", "goods/app/repairApplication/add", r -> {
            JsonObject me = r.me();
            JsonObject device = device(st, r.num("deviceId"));
            JsonObject man = serviceman(st, device, r.num("repairServicemanId"));
            if (r.str("content").isEmpty()) throw new SchoolServer.Fail(1, "请输入报修内容");
            JsonObject o = new JsonObject();
            long num = 0;
            for (JsonObject a : st.rows("repairApplications")) num = Math.max(num, num(a, "num"));
            o.addProperty("id", num + 1);
            o.addProperty("num", num + 1);
            o.addProperty("applicantId", num(me, "id"));
            o.addProperty("applicationman", str(me, "name"));
            o.addProperty("headPic", str(me, "picSummary"));
            o.addProperty("deviceId", num(device, "id"));
            o.addProperty("deviceName", str(device, "equipmentType"));
            o.addProperty("repairServicemanId", num(man, "id"));
            o.addProperty("repairName", str(man, "name"));
            o.addProperty("content", r.str("content"));
            o.addProperty("picsummary1", r.str("picsummary1"));
            o.addProperty("applicatTime", String.valueOf(System.currentTimeMillis()));
            o.addProperty("status", "1");
            st.insert("repairApplications", o);
            simpleLog(st, o, me, "0", "");
            JsonObject waiting = simpleLog(st, o, man, "1", "");
            waiting.addProperty("dealTime", "");
            return SchoolServer.OK;
        });
        s.on("POST", "goods/app/repairApplication/list/page", r -> {
            JsonObject me = r.me();
            long id = num(me, "id");
            boolean all = Boolean.parseBoolean(r.str("all"));
            String status = r.str("status");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : st.rows("repairApplications")) {
                boolean mine = num(a, "applicantId") == id, mineToRepair = num(a, "repairServicemanId") == id;
                if (!all && !mine && !mineToRepair) continue;
                if (status.equals("1") ? !str(a, "status").equals("1") : str(a, "status").equals("1")) continue;
                JsonObject o = a.deepCopy();
                o.remove("applicantId");
                o.remove("transferred");
                o.addProperty("state", mine ? "1" : mineToRepair ? (a.has("transferred") ? "3" : "2") : null);
                out.add(o);
            }
            out.sort(Comparator.comparingLong((JsonObject o) -> num(o, "num")).reversed());
            return r.page(out);
        });
        s.on("GET", "goods/app/repairApplication/list/page/log", r -> {
            long num = r.num("id");
            List<JsonObject> logs = st.where("repairApplicationLogs", o -> num(o, "applicatid") == num);
            logs.sort(Comparator.comparingLong((JsonObject o) -> num(o, "id")).reversed());
            return r.page(logs);
        });
        s.on("POST", "goods/app/repairApplication/operation", r -> {
            JsonObject me = r.me();
            JsonObject a = application(st, r.num("num"));
            String to = r.need("status");
            boolean isMan = num(a, "repairServicemanId") == num(me, "id");
            if (!str(a, "status").equals("1")) throw new SchoolServer.Fail(1, "该报修已处理");
            if (!isMan) throw new SchoolServer.Fail(1, "只有指定的维修人可以处理该报修");
            JsonObject waiting = waiting(st, a);
            if (!r.str("bak2").isEmpty()) { // a message left on the waiting step
                waiting.addProperty("bak2", r.str("bak2"));
                waiting.addProperty("dealTime", String.valueOf(System.currentTimeMillis()));
                return SchoolServer.OK;
            }
            switch (to) {
                case "1": { // transfer to another serviceman of the (new) equipment type
                    if (r.str("comment").isEmpty()) throw new SchoolServer.Fail(1, "请输入转交备注");
                    JsonObject device = device(st, r.num("deviceId") == 0 ? num(a, "deviceId") : r.num("deviceId"));
                    JsonObject man = serviceman(st, device, r.num("repairServicemanId"));
                    a.addProperty("deviceId", num(device, "id"));
                    a.addProperty("deviceName", str(device, "equipmentType"));
                    a.addProperty("repairServicemanId", num(man, "id"));
                    a.addProperty("repairName", str(man, "name"));
                    a.addProperty("transferred", true);
                    if (!r.str("picsummary1").isEmpty()) a.addProperty("picsummary1", r.str("picsummary1"));
                    waiting.addProperty("repairmanid", num(man, "id"));
                    waiting.addProperty("repairName", str(man, "name"));
                    waiting.addProperty("headPic", str(man, "picSummary"));
                    waiting.addProperty("forwardName", str(me, "name"));
                    waiting.addProperty("bak5", str(me, "name"));
                    waiting.addProperty("comment", r.str("comment"));
                    return SchoolServer.OK;
                }
                case "2":
                case "3": {
                    String comment = r.str("comment");
                    if (to.equals("3") && comment.isEmpty()) throw new SchoolServer.Fail(1, "请输入驳回原因");
                    st.delete("repairApplicationLogs", waiting);
                    JsonObject done = simpleLog(st, a, me, to, "");
                    done.addProperty("bak2", comment);
                    a.addProperty("status", to);
                    return SchoolServer.OK;
                }
                default:
                    throw new SchoolServer.Fail(1, "不支持的操作");
            }
        });
        s.on("PUT", "goods/app/repairApplication/edit", r -> {
            JsonObject a = application(st, r.num("num"));
            if (num(a, "applicantId") != num(r.me(), "id")) throw new SchoolServer.Fail(1, "只能修改自己的报修");
            if (str(a, "status").equals("2")) throw new SchoolServer.Fail(1, "该报修已处理，不能修改");
            JsonObject device = device(st, r.num("deviceId"));
            JsonObject man = serviceman(st, device, r.num("repairServicemanId"));
            a.addProperty("deviceId", num(device, "id"));
            a.addProperty("deviceName", str(device, "equipmentType"));
            a.addProperty("repairServicemanId", num(man, "id"));
            a.addProperty("repairName", str(man, "name"));
            a.addProperty("content", r.need("content"));
            a.addProperty("picsummary1", r.str("picsummary1"));
            if (str(a, "status").equals("3")) { // a rejected application goes to its serviceman again
                a.addProperty("status", "1");
                simpleLog(st, a, man, "1", "").addProperty("dealTime", "");
                return SchoolServer.OK;
            }
            JsonObject waiting = waiting(st, a);
            waiting.addProperty("repairmanid", num(man, "id"));
            waiting.addProperty("repairName", str(man, "name"));
            waiting.addProperty("headPic", str(man, "picSummary"));
            return SchoolServer.OK;
        });
    }

    /** A bare JSON array, without the envelope (the calls whose beans read a plain list). */
    static SchoolServer.Raw bare(SchoolServer.Req r, com.google.gson.JsonArray list) {
        String host = r.server.url().substring(0, r.server.url().length() - 1);
        String json = SchoolServer.GSON.toJson(list).replace("{host}", host);
        return new SchoolServer.Raw(200, "application/json;charset=UTF-8", json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static boolean hasRight(Store st, JsonObject who, String right) {
        for (JsonObject role : Users.roleRows(st, who)) {
            if (role == null) continue;
            for (JsonElement c : role.getAsJsonArray("rights")) if (c.getAsString().equals(right)) return true;
        }
        return false;
    }

    private static JsonObject man(JsonObject teacher, String headField) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(teacher, "id"));
        o.addProperty("name", str(teacher, "name"));
        o.addProperty(headField, str(teacher, "picSummary"));
        return o;
    }

    /** The full-flow requests one may see: the whole school's with "all", else those one filed or repairs. */
    private static List<JsonObject> visible(Store st, SchoolServer.Req r, boolean all) {
        long me = num(r.me(), "id");
        return st.where("repairs", o -> all || num(o, "applicantId") == me
                || str(o, "specifiedservicemanid").equals(String.valueOf(me)));
    }

    private static boolean sameDay(long millis, String day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(millis);
        String[] ymd = day.split("-");
        return ymd.length == 3 && c.get(java.util.Calendar.YEAR) == Integer.parseInt(ymd[0])
                && c.get(java.util.Calendar.MONTH) + 1 == Integer.parseInt(ymd[1])
                && c.get(java.util.Calendar.DAY_OF_MONTH) == Integer.parseInt(ymd[2]);
    }

    private static JsonObject repair(Store st, long id) {
        JsonObject o = st.find("repairs", "id", id);
        if (o == null) throw new SchoolServer.Fail(1, "报修不存在");
        return o;
    }

    /** Device, fault, place, priority, description and photo of a filed or edited request, with their names. */
    private static void fill(Store st, SchoolServer.Req r, JsonObject o) {
        JsonObject deviceType = baseType(st, r.num("equipmenttypeid"), 0), device = baseType(st, r.num("equipmentid"), r.num("equipmenttypeid"));
        JsonObject placeType = baseType(st, r.num("placetypeid"), 0), place = baseType(st, r.num("placeid"), r.num("placetypeid"));
        JsonObject fault = st.find("repairFaults", "id", r.num("faultid"));
        o.addProperty("equipmenttypeid", r.num("equipmenttypeid"));
        o.addProperty("equipmentTypeName", str(deviceType, "name"));
        o.addProperty("equipmentid", r.num("equipmentid"));
        o.addProperty("equipmentname", str(device, "name"));
        o.addProperty("faultid", r.num("faultid"));
        o.addProperty("faultname", fault == null ? "" : str(fault, "name"));
        o.addProperty("placetypeid", r.num("placetypeid"));
        o.addProperty("placeTypeName", str(placeType, "name"));
        o.addProperty("placeid", r.num("placeid"));
        o.addProperty("placename", str(place, "name"));
        o.addProperty("equipmentAddress", r.str("equipmentAddress"));
        o.addProperty("faultDescription", r.need("faultDescription"));
        o.addProperty("otherequipment", r.str("otherequipment"));
        o.addProperty("priority", r.num("priority") == 0 ? "2" : String.valueOf(r.num("priority")));
        o.addProperty("picsummary", r.str("picsummary"));
        long man = r.num("specifiedservicemanid");
        JsonObject serviceman = man == 0 ? null : st.find("teachers", "id", man);
        if (serviceman != null) {
            o.addProperty("specifiedservicemanid", String.valueOf(man));
            o.addProperty("specifiedserviceman", str(serviceman, "name"));
        }
    }

    /** A device class or place type (parent 0), or a device or place under the given parent; an empty row when absent. */
    private static JsonObject baseType(Store st, long id, long parent) {
        for (JsonObject t : st.rows("repairBaseTypes")) {
            if (parent == 0 && num(t, "id") == id) return t;
            if (num(t, "id") == parent && t.has("children")) {
                for (JsonElement c : t.getAsJsonArray("children")) if (num(c.getAsJsonObject(), "id") == id) return c.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static void log(Store st, JsonObject repair, JsonObject who, String status, String comment) {
        JsonObject l = new JsonObject();
        l.addProperty("refId", num(repair, "id"));
        l.addProperty("username", str(who, "name"));
        l.addProperty("headPic", str(who, "picSummary"));
        l.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
        l.addProperty("status", status);
        l.addProperty("comment", comment);
        st.insert("repairLogs", l);
    }

    private static JsonObject device(Store st, long id) {
        JsonObject d = st.find("repairDevices", "id", id);
        if (d == null) throw new SchoolServer.Fail(1, "请选择报修类型");
        return d;
    }

    private static JsonObject serviceman(Store st, JsonObject device, long id) {
        if (!Store.nums(device, "servicemen").contains(id)) throw new SchoolServer.Fail(1, "请选择该类型的维修人");
        return st.find("teachers", "id", id);
    }

    private static JsonObject application(Store st, long num) {
        JsonObject a = st.find("repairApplications", "num", num);
        if (a == null) throw new SchoolServer.Fail(1, "报修不存在");
        return a;
    }

    /** The step waiting for the application's serviceman. */
    private static JsonObject waiting(Store st, JsonObject a) {
        for (JsonObject l : st.where("repairApplicationLogs", o -> num(o, "applicatid") == num(a, "num"))) {
            if (str(l, "dealstatus").equals("1")) return l;
        }
        throw new SchoolServer.Fail(1, "该报修已处理");
    }

    private static JsonObject simpleLog(Store st, JsonObject a, JsonObject who, String dealstatus, String comment) {
        JsonObject l = new JsonObject();
        l.addProperty("applicatid", num(a, "num"));
        l.addProperty("dealstatus", dealstatus);
        l.addProperty("repairmanid", num(who, "id"));
        l.addProperty("repairName", str(who, "name"));
        l.addProperty("headPic", str(who, "picSummary"));
        l.addProperty("dealTime", String.valueOf(System.currentTimeMillis()));
        l.addProperty("comment", comment);
        l.addProperty("bak2", "");
        l.addProperty("bak5", "");
        l.addProperty("forwardName", "");
        return st.insert("repairApplicationLogs", l);
    }
}
