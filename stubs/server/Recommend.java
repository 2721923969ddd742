// Stand-in for the app's backend (recommendations part, component_recommend RecommApi), which can't
// be reached here: categories per role, paged lists, detail (counts a view), comments, likes and
// favourites of the logged-in identity.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static server.Store.num;
import static server.Store.str;

class Recommend {

    static void register(SchoolServer s) {
        Store st = s.store;
        s.on("GET", "common/app/recommend/home", r -> {
            JsonArray types = new JsonArray();
            for (JsonObject t : Cache.forRoles(st, r, "recommendTypes")) types.add(Store.pick(t, "id", "name"));
            JsonObject bean = new JsonObject();
            bean.add("types", types);
            return bean;
        });
        s.on("POST", "common/app/recommend/page", r -> {
            long type = r.num("typeId", "type", "recommendType");
            return r.page(entities(st, r, st.where("recommends", o -> type == 0 || num(o, "typeId") == type)));
        });
        s.on("POST", "common/app/recommend/page/my", r -> {
            List<JsonObject> mine = st.where("recommends", o -> mark(st, "recommendCollections", r, num(o, "id")) != null);
            return r.page(entities(st, r, mine));
        });
        s.on("POST", "common/app/recommend/detail", r -> {
            JsonObject rec = recommend(st, r.num("id"));
            rec.addProperty("browse", num(rec, "browse") + 1);
            return entity(st, r, rec);
        });
        s.open("GET", "h5/appWebPage/recommendPage.html", r -> {
            JsonObject rec = recommend(st, r.num("id"));
            return Shell.html(str(rec, "title"), str(rec, "content"));
        });
        s.on("POST", "common/app/recommend/comment/page", r -> {
            long id = r.num("recommendId", "recommId", "recomId", "id");
            List<JsonObject> list = st.where("recommendComments", c -> num(c, "recommendId") == id);
            list.sort(Comparator.comparingLong((JsonObject c) -> num(c, "id")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : list) out.add(comment(st, c));
            return r.page(out);
        });
        s.on("POST", "common/app/recommend/comment/add", r -> {
            JsonObject rec = recommend(st, r.num("recommendId", "recommId", "recomId", "id"));
            JsonObject c = new JsonObject();
            c.addProperty("recommendId", num(rec, "id"));
            c.addProperty("loginId", num(r.me(), "id"));
            c.addProperty("name", r.need("name", "content"));
            c.addProperty("inputtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            return comment(st, st.insert("recommendComments", c));
        });
        s.on("DELETE", "common/app/recommend/comment/delete/{id}", r -> {
            JsonObject c = st.find("recommendComments", "id", r.num("id"));
            if (c == null) throw new SchoolServer.Fail(1, "评论不存在");
            if (num(c, "loginId") != num(r.me(), "id")) throw new SchoolServer.Fail(1, "只能删除自己的评论");
            st.delete("recommendComments", c);
            return SchoolServer.OK;
        });
        s.on("POST", "common/app/recommend/praise/add", r -> add(st, r, "recommendPraises", "您已经点过赞了"));
        s.on("POST", "common/app/recommend/collection/add", r -> add(st, r, "recommendCollections", "已在我的收藏中"));
        s.on("DELETE", "common/app/recommend/collection/delete/{id}", r -> {
            JsonObject fav = mark(st, "recommendCollections", r, r.num("id"));
            if (fav == null) throw new SchoolServer.Fail(1, "未收藏该推荐");
            st.delete("recommendCollections", fav);
            return SchoolServer.OK;
        });
    }

    private static JsonObject recommend(Store st, long id) {
        JsonObject rec = st.find("recommends", "id", id);
        if (rec == null) throw new SchoolServer.Fail(1, "推荐不存在");
        return rec;
    }

    /** A like or favourite row of the logged-in identity for a recommendation, or null. */
    private static JsonObject mark(Store st, String table, SchoolServer.Req r, long id) {
        List<JsonObject> rows = st.where(table, o -> num(o, "recommendId") == id && num(o, "loginId") == num(r.me(), "id"));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Object add(Store st, SchoolServer.Req r, String table, String again) {
        long id = recommend(st, r.num("id")).get("id").getAsLong();
        if (mark(st, table, r, id) != null) throw new SchoolServer.Fail(1, again);
        JsonObject row = new JsonObject();
        row.addProperty("recommendId", id);
        row.addProperty("loginId", num(r.me(), "id"));
        st.insert(table, row);
        return SchoolServer.OK;
    }

    private static List<JsonObject> entities(Store st, SchoolServer.Req r, List<JsonObject> rows) {
        rows.sort(Comparator.comparingLong((JsonObject o) -> num(o, "inputtime")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) out.add(entity(st, r, o));
        return out;
    }

    /** RecomEntity: counts and the caller's like/favourite are worked out from the store. */
    private static JsonObject entity(Store st, SchoolServer.Req r, JsonObject rec) {
        long id = num(rec, "id");
        JsonObject o = Store.pick(rec, "id", "typeId", "title", "content", "picsummary", "inputtime", "browse");
        o.addProperty("praise", st.where("recommendPraises", p -> num(p, "recommendId") == id).size());
        o.addProperty("commentinfos", st.where("recommendComments", c -> num(c, "recommendId") == id).size());
        o.addProperty("isPraiseMe", mark(st, "recommendPraises", r, id) != null ? 1 : 0);
        o.addProperty("isCollectMe", mark(st, "recommendCollections", r, id) != null ? 1 : 0);
        o.addProperty("url", "{host}/h5/appWebPage/recommendPage.html?id=" + id);
        return o;
    }

    /** RecommCommentResponse.CommentBean: bak1 author name, bak2 author avatar, name the text. */
    private static JsonObject comment(Store st, JsonObject c) {
        JsonObject author = Users.identity(st, num(c, "loginId"));
        JsonObject o = Store.pick(c, "id", "recommendId", "loginId", "name", "inputtime");
        o.addProperty("bak1", author == null ? "" : str(author, "name"));
        o.addProperty("bak2", author == null ? "" : str(author, "picSummary"));
        return o;
    }
}
