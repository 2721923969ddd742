// Stand-in for the app's backend (main screen part), which can't be reached here: home catalogues
// and articles per role (and publishing into a column), the welcome advert, school fees and WeChat
// pay orders, message counts per workbench flag, the app version and the article web page.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.Store.num;
import static server.Store.nums;
import static server.Store.str;

/**
 * register wires the home, article, fee, message and version endpoints onto the same Store,
 * answering the version and web-page paths through s.open and the rest through s.on. Listing
 * catalogues goes through Cache.forRoles, and publishing is allowed only into a catalogue from
 * that list whose url is empty; when the request gives no flag, the article takes the catalogue's
 * bak1. Fees need two calls in order: trade/add checks each requested item against the buyer's
 * unpaid items and the sum against totalMoney, then stores a WAIT trade and returns pay fields
 * whose sign is the MD5 of appId, prepayId and nonceStr. trade/tradeId then sets that trade to
 * PAID and marks its items paid. The message count starts every menu flag at zero and adds one for
 * each unread message of the caller.
 */
class Shell {
    /** The paths MessageManager and Updater (compoent_basic) ask for. */
    static final String MESSAGE_COUNT = "school/app/message/num";
    static final String APP_VERSION = "common/app/version/android";

    static void register(SchoolServer s) {
        Store st = s.store;
        s.on("POST", "school/app/catalog/appList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : Cache.forRoles(st, r, "catalogs")) out.add(Store.pick(c, "id", "name", "url", "bak1"));
            return Store.array(out);
        });
        s.on("POST", "school/app/article/list", r -> {
            long column = r.num("articleColumn");
            List<JsonObject> list = st.where("articles", a -> num(a, "articleColumn") == column
                    && num(a, "sid") == num(st.obj("school"), "sid"));
            list.sort(Comparator.comparingLong((JsonObject a) -> num(a, "archievedTime")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : list) out.add(Store.pick(a, "id", "title", "content", "archievedTime", "picsummary", "flag"));
            return r.page(out);
        });
        s.on("POST", "school/app/article/add", r -> {
            long column = r.num("moduleId");
            JsonObject catalog = null;
            for (JsonObject c : Cache.forRoles(st, r, "catalogs")) if (num(c, "id") == column && str(c, "url").isEmpty()) catalog = c;
            if (catalog == null) throw new SchoolServer.Fail(1, "无权向该栏目发布文章");
            JsonObject a = new JsonObject();
            a.addProperty("articleColumn", column);
            a.addProperty("flag", r.any("flag").isEmpty() ? str(catalog, "bak1") : r.any("flag"));
            a.addProperty("title", r.need("title"));
            a.addProperty("content", r.need("content"));
            a.addProperty("picsummary", r.str("picsummary"));
            a.addProperty("sid", num(st.obj("school"), "sid"));
            a.addProperty("publisherId", num(r.me(), "id"));
            a.addProperty("archievedTime", String.valueOf(System.currentTimeMillis()));
            return st.insert("articles", a).get("id");
        });
        s.on("GET", "school/app/welcomepage/get/sid", r -> {
            JsonObject ad = null;
            for (JsonObject a : st.where("ads", a -> num(a, "sid") == num(st.obj("school"), "sid"))) ad = a;
            return ad == null ? SchoolServer.OK : ad;
        });

        // school fees: unpaid items of a student, an order for them, its confirmation
        s.on("GET", "pay/studentItem/get/student/{id}", r -> {
            if (r.num("id") != num(r.me(), "id")) throw new SchoolServer.Fail(1, "无权查看他人缴费");
            JsonArray items = new JsonArray();
            BigDecimal fee = BigDecimal.ZERO;
            for (JsonObject item : unpaid(st, r.num("id"))) {
                items.add(Store.pick(item, "id", "name", "fee"));
                fee = fee.add(new BigDecimal(str(item, "fee")));
            }
            JsonObject info = new JsonObject();
            info.addProperty("fee", fee.setScale(2).toPlainString());
            info.add("payInfo", items);
            return info;
        });
        s.on("POST", "pay/trade/add", r -> {
            long buyer = r.num("buyerId");
            if (buyer != num(r.me(), "id")) throw new SchoolServer.Fail(1, "只能为本人下单");
            List<Long> ids = new ArrayList<>();
            BigDecimal sum = BigDecimal.ZERO;
            JsonElement items = r.body.get("itemsInfo");
            for (JsonElement e : items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray()) {
                long id = e.isJsonObject() ? num(e.getAsJsonObject(), "id") : e.getAsLong();
                JsonObject item = null;
                for (JsonObject u : unpaid(st, buyer)) if (num(u, "id") == id) item = u;
                if (item == null) throw new SchoolServer.Fail(1, "缴费项目不存在或已缴清");
                ids.add(id);
                sum = sum.add(new BigDecimal(str(item, "fee")));
            }
            if (ids.isEmpty() || sum.compareTo(new BigDecimal(r.need("totalMoney"))) != 0) throw new SchoolServer.Fail(1, "订单金额不符");
            JsonObject trade = new JsonObject();
            trade.addProperty("tradeid", "T" + System.currentTimeMillis() + buyer);
            trade.addProperty("buyerId", buyer);
            trade.add("itemIds", Store.array(ids));
            trade.addProperty("totalMoney", sum.toPlainString());
            trade.addProperty("payType", r.num("payType"));
            trade.addProperty("status", "WAIT");
            st.insert("trades", trade);
            JsonObject pay = new JsonObject();
            pay.addProperty("appId", str(st.obj("school"), "wxAppId"));
            pay.addProperty("partnerId", str(st.obj("school"), "wxPartnerId"));
            pay.addProperty("prepayId", "wx" + UUID.randomUUID().toString().replace("-", ""));
            pay.addProperty("packageValue", "Sign=WXPay");
            pay.addProperty("nonceStr", UUID.randomUUID().toString().substring(0, 16));
            pay.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("sign", Files.md5((str(pay, "appId") + str(pay, "prepayId") + str(pay, "nonceStr")).getBytes(StandardCharsets.UTF_8)));
            pay.addProperty("tradeid", str(trade, "tradeid"));
            return pay;
        });
        s.on("POST", "pay/trade/tradeId", r -> {
            JsonObject trade = st.find("trades", "tradeid", r.need("tid"));
            JsonObject result = new JsonObject();
            if (trade == null || num(trade, "buyerId") != num(r.me(), "id")) {
                result.addProperty("status", false);
                result.addProperty("msg", "订单不存在");
                return result;
            }
            trade.addProperty("status", "PAID");
            for (long id : nums(trade, "itemIds")) st.find("payItems", "id", id).addProperty("paid", true);
            result.addProperty("status", true);
            result.addProperty("msg", "支付成功");
            return result;
        });

        s.on("GET", MESSAGE_COUNT, r -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject m : st.rows("menus")) counts.put(str(m, "flag"), 0);
            for (JsonObject m : st.where("messages", m -> num(m, "loginId") == num(r.me(), "id") && !m.get("read").getAsBoolean())) {
                counts.merge(str(m, "flag"), 1, Integer::sum);
            }
            return SchoolServer.GSON.toJsonTree(counts);
        });
        s.open("GET", APP_VERSION, r -> {
            JsonObject v = st.obj("appVersion").deepCopy();
            v.addProperty("update", !r.any("versionCode").isEmpty() && num(v, "versionCode") > r.num("versionCode"));
            return v;
        });
        s.open("GET", "h5/appWebPage/schoolPage.html", r -> {
            JsonObject a = st.find("articles", "id", r.num("id"));
            if (a == null) throw new SchoolServer.Fail(1, "文章不存在");
            return html(str(a, "title"), str(a, "content"));
        });
        s.open("GET", "h5/appWebPage/about.html", r -> html(str(st.obj("school"), "name"), str(st.obj("school"), "about")));
    }

    private static List<JsonObject> unpaid(Store st, long studentId) {
        return st.where("payItems", i -> num(i, "studentId") == studentId && !i.get("paid").getAsBoolean());
    }

    static SchoolServer.Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><div>" + body + "</div></body></html>";
        return new SchoolServer.Raw(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
