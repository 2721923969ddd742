// Stand-in for the app's backend (security patrol part, patrol PatrolApi), which can't be reached
// here: patrol points with the code on their label and their NFC card's number, the teachers who
// patrol them, and each day's check-ins; a point checked in today leaves its patroller's waiting list.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.Store.num;
import static server.Store.nums;
import static server.Store.str;

class Patrol {

    static void register(SchoolServer s) {
        Store st = s.store;
        s.on("POST", "patrol/app/patrol/location/sign/qrcode", r -> sign(st, r, st.find("patrolPoints", "code", r.need("code")), "qrcode"));
        s.on("POST", "patrol/app/patrol/location/sign/nfc", r -> sign(st, r, st.find("patrolPoints", "nfcTag", r.need("nfcTag")), "nfc"));
        s.on("GET", "patrol/app/patrol/location/wait/my", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : st.where("patrolPoints", p -> nums(p, "patrollers").contains(num(r.me(), "id")))) {
                if (signed(st, r, p)) continue;
                out.add(Store.pick(p, "id", "name", "place"));
            }
            return Store.array(out);
        });
        // the patrol menu's page (PatrolActivity's web view): every point and today's check-ins
        s.open("GET", "h5/appWebPage/patrol.html", r -> {
            StringBuilder body = new StringBuilder();
            String today = SchoolServer.now().substring(0, 10);
            for (JsonObject p : st.rows("patrolPoints")) {
                int done = st.where("patrolRecords", c -> num(c, "pointId") == num(p, "id") && str(c, "time").startsWith(today)).size();
                body.append("<p>").append(str(p, "name")).append(" ").append(str(p, "place"))
                        .append("：今日巡检").append(done).append("次</p>");
            }
            return Shell.html("安全巡查", body.toString());
        });
    }

    /** Codes as in the app's patrol.Constants: 2001 unknown point, 2004 no task there, 2009 done today. */
    private static Object sign(Store st, SchoolServer.Req r, JsonObject point, String way) {
        if (point == null) throw new SchoolServer.Fail(2001, "巡检点不存在");
        if (!nums(point, "patrollers").contains(num(r.me(), "id"))) throw new SchoolServer.Fail(2004, "您没有该巡检点的巡检任务");
        if (signed(st, r, point)) throw new SchoolServer.Fail(2009, "今日已巡检该点，不能重复巡检");
        JsonObject record = new JsonObject();
        record.addProperty("pointId", num(point, "id"));
        record.addProperty("patrollerId", num(r.me(), "id"));
        record.addProperty("way", way);
        record.addProperty("time", SchoolServer.now());
        st.insert("patrolRecords", record);
        return SchoolServer.OK;
    }

    private static boolean signed(Store st, SchoolServer.Req r, JsonObject point) {
        String today = SchoolServer.now().substring(0, 10);
        return !st.where("patrolRecords", c -> num(c, "pointId") == num(point, "id")
                && num(c, "patrollerId") == num(r.me(), "id") && str(c, "time").startsWith(today)).isEmpty();
    }
}
