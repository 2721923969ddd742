// Stand-in for the app's backend (sign-in part, signin SigninApi), which can't be reached here: sign
// cards, sign configurations per identity type and sign type with their daily time windows, the
// records of who signed which slot on which day (teacher signs with place and photos, make-ups that
// wait for approval, pupils' hand signs), today's and a day's amounts, a person's month, the approval
// list and approving, and who is on leave.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.num;
import static server.Store.nums;
import static server.Store.str;

/**
 * Sign state is a list of signRecords rows keyed by configuration id, person id and a yyyy-MM-dd
 * date, and nearly every endpoint asks record() for the first matching row. open() compares the
 * current HH:mm with the configuration's window as strings; with fromStart false it only checks
 * that the window has not closed. A teacher's sign either happens today inside the window, stored
 * with flag 1 and state 2, or makes up a day with a reason, stored with flag 2 and state 0 until
 * approve. approve needs the JSQDSP right and checks that every listed record is still in state 0
 * before it changes any of them. The month statistic walks from the first of the month to today
 * and counts a day without a record as unsigned, except today while the window is still open. A
 * history pageIndex of n covers 7·(n−1) to 7·n−1 days ago, so page 2 covers 7 to 13 days ago.
 */
class Signin {
    /** Days a page of one's own history holds (SignMyRecordActivity's pageIndex). */
    private static final int PAGE_DAYS = 7;

    static void register(SchoolServer s) {
        Store st = s.store;
        s.on("GET", "sign/app/sign/card/{id}", r -> {
            JsonObject card = st.find("signCards", "identityId", r.num("id"));
            return card == null ? null : str(card, "cardNo");
        });
        s.on("POST", "sign/app/sign/amount/today", r -> {
            String type = r.str("identityType");
            List<JsonObject> people = scope(st, r, type, r.body.has("showAll") && r.body.get("showAll").getAsBoolean());
            // a person counts as signed today who has signed a slot of this sign type today
            int signed = 0;
            for (JsonObject who : people) {
                for (JsonObject config : configs(st, type, r.str("signCardFlag"))) {
                    if (record(st, config, num(who, "id"), today()) != null) {
                        signed++;
                        break;
                    }
                }
            }
            JsonObject total = new JsonObject();
            total.addProperty("signInNum", signed);
            total.addProperty("unSignInNum", people.size() - signed);
            return total;
        });
        s.on("POST", "sign/app/sign/amount", r -> {
            String type = r.str("identityType");
            List<JsonObject> people = new ArrayList<>();
            for (JsonObject who : holders(st, type)) {
                if (r.num("deptId") > 0 && !nums(who, "depts").contains(r.num("deptId"))) continue;
                if (r.num("classId") > 0 && num(who, "classId") != r.num("classId")) continue;
                people.add(who);
            }
            String date = r.str("searchDate").isEmpty() ? today() : r.str("searchDate");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject config : configs(st, type, r.str("signCardFlag"))) out.add(amount(st, config, people, date));
            return out;
        });
        s.on("POST", "sign/app/sign/record", r -> {
            JsonObject card = card(st, r.str("cardNo"));
            List<String> days = new ArrayList<>();
            if (!r.str("searchDate").isEmpty()) {
                days.add(r.str("searchDate"));
            } else if (r.num("pageIndex") > 0) {
                for (int i = (int) (r.num("pageIndex") - 1) * PAGE_DAYS; i < r.num("pageIndex") * PAGE_DAYS; i++) days.add(daysAgo(i));
            } else {
                days.add(today());
            }
            List<JsonObject> out = new ArrayList<>();
            for (String day : days) {
                for (JsonObject config : configs(st, str(card, "identityType"), r.str("signCardFlag"))) {
                    if (day.compareTo(str(config, "startDate")) < 0) continue;
                    out.add(slot(st, config, card, day));
                }
            }
            return out;
        });
        s.on("POST", "sign/app/sign/stat", r -> {
            JsonObject card = card(st, r.str("cardNo"));
            String month = (r.str("searchDate").isEmpty() ? today() : r.str("searchDate")).substring(0, 7);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject config : configs(st, str(card, "identityType"), "")) {
                int signed = 0, unsigned = 0;
                for (String day = month + "-01"; day.startsWith(month) && day.compareTo(today()) <= 0; day = next(day)) {
                    if (day.compareTo(str(config, "startDate")) < 0) continue;
                    if (record(st, config, num(card, "identityId"), day) != null) signed++;
                    else if (!day.equals(today()) || !open(config, false)) unsigned++;
                }
                JsonObject o = Store.pick(config, "configName", "signTimeRange", "signCardFlag");
                o.addProperty("configId", num(config, "id"));
                o.addProperty("signInNum", signed);
                o.addProperty("unSignInNum", unsigned);
                out.add(o);
            }
            return out;
        });
        s.on("POST", "sign/app/sign/t/add", r -> {
            JsonObject card = card(st, r.need("cardNo"));
            JsonObject config = config(st, r.num("configId"));
            boolean makeUp = !r.str("reDate").isEmpty();
            String day = makeUp ? r.str("reDate") : today();
            if (makeUp && r.str("reason").isEmpty()) throw new SchoolServer.Fail(1, "补签原因不能为空");
            if (!makeUp && !open(config, true)) throw new SchoolServer.Fail(1, "不在签到时间内");
            if (makeUp && day.equals(today()) && open(config, false)) throw new SchoolServer.Fail(1, "签到时间未过，请直接签到");
            if (record(st, config, num(card, "identityId"), day) != null) throw new SchoolServer.Fail(1, "该时段已签到");
            JsonObject rec = newRecord(card, config, day, makeUp ? 2 : 1);
            rec.addProperty("state", makeUp ? 0 : 2);
            for (String f : new String[]{"localX", "localY", "place", "street", "reason"}) rec.addProperty(f, r.str(f));
            List<String> pics = new ArrayList<>();
            for (int i = 1; !r.str("pic" + i).isEmpty(); i++) pics.add(r.str("pic" + i));
            rec.addProperty("pic1", String.join(",", pics));
            return approval(st, r, st.insert("signRecords", rec));
        });
        s.on("POST", "sign/app/sign/p/add", r -> {
            JsonObject card = card(st, r.need("cardNo"));
            JsonObject config = config(st, r.num("configId"));
            if (!open(config, true)) throw new SchoolServer.Fail(1, "不在签到时间内");
            if (record(st, config, num(card, "identityId"), today()) != null) throw new SchoolServer.Fail(1, "该时段已签到");
            JsonObject rec = newRecord(card, config, today(), 1);
            rec.addProperty("state", 2);
            st.insert("signRecords", rec);
            return SchoolServer.OK;
        });
        s.on("POST", "sign/app/sign/approve/list", r -> {
            boolean all = r.body.has("showAll") && r.body.get("showAll").getAsBoolean();
            String repair = r.str("repairSign");
            String name = r.str("searchName");
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            List<JsonObject> recs = st.where("signRecords", o -> str(o, "identityType").equals("T")
                    && num(o, "state") == r.num("state")
                    && (r.str("signTime").isEmpty() || str(o, "date").equals(r.str("signTime")))
                    && (!repair.equals("N") || num(o, "flag") == 1) && (!repair.equals("Y") || num(o, "flag") == 2)
                    && (name.isEmpty() || str(o, "name").contains(name))
                    && (all || sharesDept(st, r.me(), num(o, "identityId"))));
            recs.sort((a, b) -> str(b, "date").compareTo(str(a, "date")) != 0 ? str(b, "date").compareTo(str(a, "date"))
                    : Long.compare(num(a, "configId"), num(b, "configId")));
            for (JsonObject rec : recs) {
                JsonObject group = groups.computeIfAbsent(str(rec, "date") + "/" + num(rec, "configId"), k -> {
                    JsonObject config = config(st, num(rec, "configId"));
                    JsonObject g = Store.pick(config, "configName", "signTimeRange");
                    g.addProperty("date", str(rec, "date"));
                    g.add("list", new JsonArray());
                    return g;
                });
                group.getAsJsonArray("list").add(approval(st, r, rec));
            }
            return r.page(new ArrayList<>(groups.values()));
        });
        s.on("POST", "sign/app/sign/approve", r -> {
            if (!hasRight(st, r.me(), "JSQDSP")) throw new SchoolServer.Fail(1, "没有签到审批权限");
            List<Long> ids = r.nums("ids");
            if (ids.isEmpty()) throw new SchoolServer.Fail(1, "请选择要审批的签到");
            for (long id : ids) {
                JsonObject rec = st.find("signRecords", "id", id);
                if (rec == null || num(rec, "state") != 0) throw new SchoolServer.Fail(1, "该签到已审批");
            }
            for (long id : ids) st.find("signRecords", "id", id).addProperty("state", r.num("state"));
            return SchoolServer.OK;
        });
        s.on("POST", "person/app/leaveInfo/user/ids", r -> {
            String day = r.str("queryDate").isEmpty() ? today() : r.str("queryDate");
            List<Long> out = new ArrayList<>();
            for (long id : r.nums("ids")) {
                if (!st.where("signinLeaves", o -> num(o, "identityId") == id && str(o, "identityType").equals(r.str("identityType"))
                        && str(o, "startDate").compareTo(day) <= 0 && str(o, "endDate").compareTo(day) >= 0).isEmpty()) out.add(id);
            }
            return out;
        });
    }

    private static JsonObject card(Store st, String cardNo) {
        return st.need("signCards", "cardNo", cardNo, "签到卡不存在");
    }

    private static JsonObject config(Store st, long id) {
        return st.need("signConfigs", "id", id, "签到配置不存在");
    }

    /** The configurations of an identity type ("T" or "P"), of one sign type unless flag is empty. */
    private static List<JsonObject> configs(Store st, String identityType, String flag) {
        return st.where("signConfigs", o -> str(o, "identityType").equals(identityType) && (flag.isEmpty() || str(o, "signCardFlag").equals(flag)));
    }

    /** The people of an identity type that hold a sign card. */
    private static List<JsonObject> holders(Store st, String identityType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject card : st.where("signCards", o -> str(o, "identityType").equals(identityType))) {
            out.add(Users.identity(st, num(card, "identityId")));
        }
        return out;
    }

    /** Whose sign-ins the caller sees: all card holders, or teachers of the caller's departments / pupils of the caller's classes. */
    private static List<JsonObject> scope(Store st, SchoolServer.Req r, String identityType, boolean all) {
        JsonObject me = r.me();
        List<Long> classes = new ArrayList<>();
        for (JsonObject c : st.where("classes", o -> num(o, "masterId") == num(me, "id"))) classes.add(num(c, "id"));
        if (me.has("teaching")) for (JsonElement job : me.getAsJsonArray("teaching")) classes.add(num(job.getAsJsonObject(), "classId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject who : holders(st, identityType)) {
            if (all || (identityType.equals("T") ? sharesDept(st, me, num(who, "id")) : classes.contains(num(who, "classId")))) out.add(who);
        }
        return out;
    }

    private static boolean sharesDept(Store st, JsonObject me, long identityId) {
        JsonObject who = Users.identity(st, identityId);
        for (long d : nums(who, "depts")) if (nums(me, "depts").contains(d)) return true;
        return false;
    }

    /** SigninDataEntity: one configuration on a day, with who signed and who did not. */
    private static JsonObject amount(Store st, JsonObject config, List<JsonObject> people, String day) {
        JsonObject o = Store.pick(config, "configName", "signTimeRange", "signCardFlag");
        o.addProperty("configId", num(config, "id"));
        JsonArray signedIds = new JsonArray(), unsignedIds = new JsonArray(), signed = new JsonArray(), unsigned = new JsonArray();
        for (JsonObject who : people) {
            JsonObject rec = record(st, config, num(who, "id"), day);
            JsonObject user = user(st, who);
            if (rec != null) {
                user.addProperty("signTime", str(rec, "signTime"));
                signedIds.add(num(who, "id"));
                signed.add(user);
            } else {
                unsignedIds.add(num(who, "id"));
                unsigned.add(user);
            }
        }
        o.addProperty("signInNum", signed.size());
        o.addProperty("unSignInNum", unsigned.size());
        o.add("signInIds", signedIds);
        o.add("unSignInIds", unsignedIds);
        o.add("signInUsers", signed);
        o.add("unSignInUsers", unsigned);
        return o;
    }

    /** SigninUserEntity of a card holder. */
    private static JsonObject user(Store st, JsonObject who) {
        JsonObject o = new JsonObject();
        o.addProperty("cardNo", str(st.find("signCards", "identityId", num(who, "id")), "cardNo"));
        o.addProperty("identityId", num(who, "id"));
        o.addProperty("identityName", str(who, "name"));
        o.addProperty("picSummary", str(who, "picSummary"));
        o.addProperty("classId", num(who, "classId"));
        o.addProperty("deptName", Users.teacher(who) ? deptNames(st, who) : str(st.find("classes", "id", num(who, "classId")), "classname"));
        return o;
    }

    private static String deptNames(Store st, JsonObject who) {
        List<String> names = new ArrayList<>();
        for (long d : nums(who, "depts")) names.add(str(st.find("depts", "id", d), "name"));
        return String.join(",", names);
    }

    /** SigninRecordEntity: one slot of a card holder on a day (0 can sign, 1 signed, 2 can make up). */
    private static JsonObject slot(Store st, JsonObject config, JsonObject card, String day) {
        JsonObject o = Store.pick(config, "configName", "signTimeRange", "signCardFlag");
        o.addProperty("configId", num(config, "id"));
        o.addProperty("searchDate", day);
        JsonObject rec = record(st, config, num(card, "identityId"), day);
        if (rec != null) {
            o.addProperty("signFlag", 1);
            o.addProperty("signTime", str(rec, "signTime"));
        } else {
            o.addProperty("signFlag", day.equals(today()) && open(config, false) ? 0 : 2);
        }
        return o;
    }

    /** The record of one person for a configuration on a day, or null. */
    private static JsonObject record(Store st, JsonObject config, long identityId, String day) {
        List<JsonObject> found = st.where("signRecords", o -> num(o, "configId") == num(config, "id")
                && num(o, "identityId") == identityId && str(o, "date").equals(day));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject newRecord(JsonObject card, JsonObject config, String day, int flag) {
        JsonObject rec = new JsonObject();
        rec.addProperty("configId", num(config, "id"));
        rec.addProperty("cardNo", str(card, "cardNo"));
        rec.addProperty("identityId", num(card, "identityId"));
        rec.addProperty("identityType", str(card, "identityType"));
        rec.addProperty("date", day);
        rec.addProperty("signTime", String.valueOf(System.currentTimeMillis()));
        rec.addProperty("flag", flag);
        return rec;
    }

    /** ApproveDataEntity of a teacher's record; approval while it waits and the caller may approve. */
    private static JsonObject approval(Store st, SchoolServer.Req r, JsonObject rec) {
        JsonObject who = Users.identity(st, num(rec, "identityId"));
        JsonObject o = Store.pick(rec, "id", "flag", "signTime", "place", "reason", "pic1", "localX", "localY");
        o.addProperty("stuname", str(who, "name"));
        o.addProperty("depts", deptNames(st, who));
        o.addProperty("approval", num(rec, "state") == 0 && hasRight(st, r.me(), "JSQDSP"));
        return o;
    }

    /**
     * Whether a configuration's window "HH:mm-HH:mm" is open now (both ends count); with fromStart
     * false, whether it has not closed yet today.
     */
    private static boolean open(JsonObject config, boolean fromStart) {
        String[] range = str(config, "signTimeRange").split("-");
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        return (!fromStart || now.compareTo(range[0]) >= 0) && now.compareTo(range[1]) <= 0;
    }

    private static boolean hasRight(Store st, JsonObject who, String right) {
        for (JsonObject role : Users.roleRows(st, who)) {
            for (JsonElement c : role.getAsJsonArray("rights")) if (c.getAsString().equals(right)) return true;
        }
        return false;
    }

    private static String today() {
        return daysAgo(0);
    }

    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static String next(String day) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(f.parse(day));
        c.add(Calendar.DAY_OF_MONTH, 1);
        return f.format(c.getTime());
    }
}
