// Stand-in for the app's backend (moral scoring part, morality MoralityApi), which can't be reached
// here: the scoring rules for pupils (scoreType 1) and classes (scoreType 2), who may score (roles
// holding BJPFDYZR), and the scores given: each is recorded and added to the pupil's or class's
// moral score (moralScores, from 100).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static server.Store.num;

class Morality {
    static final String RIGHT = "BJPFDYZR";

    static void register(SchoolServer s) {
        Store st = s.store;
        s.on("POST", "evaluate/app/scoringRules/checkPermission", r -> {
            if (!allowed(st, r)) throw new SchoolServer.Fail(1301, "没有德育评分的权限");
            return true;
        });
        s.on("POST", "evaluate/app/scoringRules/list/page", r -> {
            long type = r.num("scoreType");
            return r.page(st.where("scoringRules", o -> num(o, "scoreType") == type));
        });
        s.on("POST", "evaluate/app/scoreRecord/save", r -> {
            if (!allowed(st, r)) throw new SchoolServer.Fail(1301, "没有德育评分的权限");
            long type = r.num("scoreType"), classId = r.num("classId"), studentId = r.num("studentId");
            String target = type == 1 ? "student" : "class";
            long targetId = type == 1 ? studentId : classId;
            JsonObject pupil = st.find("students", "id", studentId);
            if (type == 1 && (pupil == null || num(pupil, "classId") != classId) || type == 2 && st.find("classes", "id", classId) == null) {
                throw new SchoolServer.Fail(1, "评分对象不存在");
            }
            if (!r.body.has("scores") || r.body.getAsJsonArray("scores").size() == 0) throw new SchoolServer.Fail(1, "请先评分");
            for (JsonElement e : r.body.getAsJsonArray("scores")) {
                JsonObject rule = st.find("scoringRules", "id", num(e.getAsJsonObject(), "scoringRulesid"));
                float score = e.getAsJsonObject().get("score").getAsFloat();
                if (rule == null || num(rule, "scoreType") != type) throw new SchoolServer.Fail(1, "评分项不存在");
                if (score > rule.get("maxFraction").getAsFloat() || score < rule.get("minFraction").getAsFloat()) {
                    throw new SchoolServer.Fail(1, "分值超出评分项的范围");
                }
            }
            for (JsonElement e : r.body.getAsJsonArray("scores")) {
                JsonObject record = e.getAsJsonObject().deepCopy();
                record.addProperty("target", target);
                record.addProperty("targetId", targetId);
                record.addProperty("scorerId", num(r.me(), "id"));
                record.addProperty("time", SchoolServer.now());
                st.insert("scoreRecords", record);
                JsonObject total = total(st, target, targetId);
                total.addProperty("score", total.get("score").getAsFloat() + record.get("score").getAsFloat());
            }
            return SchoolServer.OK;
        });
    }

    /** The moral score of a pupil or class (a new one starts at 100). */
    static JsonObject total(Store st, String target, long id) {
        List<JsonObject> found = st.where("moralScores", o -> Store.str(o, "target").equals(target) && num(o, "targetId") == id);
        if (!found.isEmpty()) return found.get(0);
        JsonObject o = new JsonObject();
        o.addProperty("target", target);
        o.addProperty("targetId", id);
        o.addProperty("score", 100);
        return st.insert("moralScores", o);
    }

    private static boolean allowed(Store st, SchoolServer.Req r) {
        List<Long> roles = r.nums("rid");
        if (roles.isEmpty()) roles = Users.roleIds(r.me());
        for (long id : roles) {
            JsonObject role = st.find("roles", "id", id);
            if (role == null || !Users.roleIds(r.me()).contains(id)) continue;
            for (JsonElement right : role.getAsJsonArray("rights")) if (RIGHT.equals(right.getAsString())) return true;
        }
        return false;
    }
}
