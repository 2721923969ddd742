// Stand-in for the app's backend (stories part, story StoryApi), which can't be reached here:
// subjects per class, stories (paged by kind, sorted by a field), publishing with review, comments
// with templates and a list of sensitive words, likes, favourites, play and view counts, who
// uploaded to a subject and per-pupil statistics of a class.
package server;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static server.Store.num;
import static server.Store.str;

class Story {
    /** The answer to a comment holding a sensitive word (StoryPlayPresenter reads it). */
    static final int SENSITIVE = 2806;

    static void register(SchoolServer s) {
        Store st = s.store;
        s.on("GET", "story/app/theme/list/page", r -> {
            List<JsonObject> themes = st.where("storyThemes", t -> visible(st, t, r.me()));
            String order = r.str("orderByField").isEmpty() ? "publishTime" : r.str("orderByField");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : themes) out.add(theme(st, t));
            out.sort(Comparator.comparingDouble((JsonObject o) -> o.get(order) == null ? 0 : o.get(order).getAsDouble()).reversed());
            return r.page(out);
        });
        s.on("GET", "story/app/theme/list/options", r -> {
            List<Long> classIds = r.nums("classIds");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : st.rows("storyThemes")) {
                List<String> to = classes(t);
                boolean open = to.isEmpty();
                for (Long c : classIds) open |= to.contains(String.valueOf(c));
                if (open) out.add(theme(st, t));
            }
            out.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(str(o, "publishTime"))).reversed());
            return Store.array(out);
        });
        s.on("POST", "story/app/theme/add", r -> {
            if (!Users.teacher(r.me())) throw new SchoolServer.Fail(1, "只有老师可以发布主题");
            JsonObject t = new JsonObject();
            t.addProperty("title", r.need("title"));
            t.addProperty("content", r.str("content"));
            t.addProperty("jpgUrl", r.str("jpgUrl"));
            t.addProperty("classId", r.str("classId"));
            t.addProperty("isNeedCheck", "Y".equals(r.str("isNeedCheck")) ? "Y" : "N");
            t.addProperty("isDisplayNewStory", "N".equals(r.str("isDisplayNewStory")) ? "N" : "Y");
            t.addProperty("publishTime", String.valueOf(System.currentTimeMillis()));
            t.addProperty("teacherId", num(r.me(), "id"));
            st.insert("storyThemes", t);
            return SchoolServer.OK;
        });
        s.on("POST", "story/app/story/list/page", r -> {
            long me = num(r.me(), "id");
            String status = r.str("status");
            long themeId = r.num("themeId");
            long classId = r.num("classId");
            String title = r.str("title");
            boolean mine = "Y".equals(r.str("isMine"));
            boolean news = "Y".equals(r.str("isDisplayNewStory"));
            boolean recommended = "Y".equals(r.str("isRecommend"));
            List<JsonObject> rows = st.where("stories", o -> (!mine || num(o, "stuId") == me)
                    && (status.isEmpty() || status.equals(str(o, "status")))
                    && (themeId == 0 || num(o, "themeId") == themeId)
                    && (classId == 0 || num(o, "classId") == classId)
                    && (title.isEmpty() || str(o, "title").contains(title))
                    && (!recommended || !str(o, "recommend").isEmpty())
                    && (!news || "Y".equals(str(theme(st, num(o, "themeId")), "isDisplayNewStory"))));
            return r.page(beans(st, r, rows, r.str("orderField")));
        });
        s.on("POST", "story/app/collection/list/page/param", r -> {
            long me = num(r.me(), "id");
            List<JsonObject> rows = st.where("stories", o -> mark(st, "storyCollections", num(o, "id"), me) != null);
            return r.page(beans(st, r, rows, "publishTime"));
        });
        s.on("GET", "story/app/story/get/{id}", r -> {
            JsonObject story = story(st, r.num("id"));
            story.addProperty("clickCount", num(story, "clickCount") + 1);
            return bean(st, r, story);
        });
        s.on("POST", "story/app/story/add", r -> {
            long themeId = r.num("themeId");
            if (themeId == 0) throw new SchoolServer.Fail(1, "请选择主题");
            JsonObject theme = theme(st, themeId);
            JsonObject cls = Cache.classOf(st, r.me());
            JsonObject o = new JsonObject();
            o.addProperty("themeId", themeId);
            o.addProperty("stuId", num(r.me(), "id"));
            o.addProperty("classId", cls == null ? 0 : num(cls, "id"));
            o.addProperty("title", r.need("title"));
            o.addProperty("content", r.str("content"));
            o.addProperty("helpUser", r.str("helpUser"));
            o.addProperty("speaker", r.str("speaker").isEmpty() ? str(r.me(), "name") : r.str("speaker"));
            o.addProperty("jpgUrl", r.str("jpgUrl"));
            o.addProperty("mediaType", r.str("mediaType"));
            o.addProperty("mediaUrl", r.str("mediaUrl"));
            // A subject that needs review holds its stories back until a teacher passes them.
            o.addProperty("status", "Y".equals(str(theme, "isNeedCheck")) ? "N" : "Y");
            o.addProperty("publishTime", System.currentTimeMillis());
            o.addProperty("clickCount", 0);
            o.addProperty("playCount", 0);
            o.addProperty("recommend", "");
            st.insert("stories", o);
            return SchoolServer.OK;
        });
        s.on("DELETE", "story/app/story/delete/{id}", r -> {
            JsonObject story = story(st, r.num("id"));
            if (num(story, "stuId") != num(r.me(), "id")) throw new SchoolServer.Fail(1, "只能删除自己的故事");
            st.delete("stories", story);
            for (String table : Arrays.asList("storyComments", "storyPraises", "storyCollections")) {
                for (JsonObject o : st.where(table, o -> num(o, "storyId") == num(story, "id"))) st.delete(table, o);
            }
            return SchoolServer.OK;
        });
        s.on("PUT", "story/app/story/edit/praisecount/{id}", r -> {
            long id = num(story(st, r.num("id")), "id");
            if (mark(st, "storyPraises", id, num(r.me(), "id")) != null) throw new SchoolServer.Fail(1, "您已经点过赞了");
            st.insert("storyPraises", link(id, r));
            return SchoolServer.OK;
        });
        s.on("PUT", "story/app/story/edit/playcount/{id}", r -> {
            JsonObject story = story(st, r.num("id"));
            story.addProperty("playCount", num(story, "playCount") + 1);
            return SchoolServer.OK;
        });
        s.on("POST", "story/app/collection/add", r -> {
            long id = num(story(st, r.num("storyId")), "id");
            if (mark(st, "storyCollections", id, num(r.me(), "id")) != null) throw new SchoolServer.Fail(1, "已在我的收藏中");
            st.insert("storyCollections", link(id, r));
            return SchoolServer.OK;
        });
        s.on("DELETE", "story/app/collection/delete/{storyId}", r -> {
            JsonObject fav = mark(st, "storyCollections", r.num("storyId"), num(r.me(), "id"));
            if (fav == null) throw new SchoolServer.Fail(1, "未收藏该故事");
            st.delete("storyCollections", fav);
            return SchoolServer.OK;
        });
        s.on("POST", "story/app/discuss/list/page/param", r -> {
            long id = r.num("storyId");
            List<JsonObject> list = st.where("storyComments", c -> num(c, "storyId") == id);
            list.sort(Comparator.comparingLong((JsonObject c) -> num(c, "id")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : list) out.add(comment(st, c));
            return r.page(out);
        });
        s.on("POST", "story/app/discusstemplate/list/page/param", r -> r.page(st.rows("storyCommentTemplates")));
        s.on("POST", "story/app/discuss/add", r -> {
            long id = num(story(st, r.num("storyId")), "id");
            String content = r.need("content");
            for (JsonObject w : st.rows("storySensitiveWords")) {
                if (content.contains(str(w, "word"))) throw new SchoolServer.Fail(SENSITIVE, "评论含有敏感词");
            }
            JsonObject c = link(id, r);
            c.addProperty("content", content);
            c.addProperty("createTime", System.currentTimeMillis());
            return comment(st, st.insert("storyComments", c));
        });
        s.on("DELETE", "story/app/discuss/delete/{id}", r -> {
            JsonObject c = st.need("storyComments", "id", r.num("id"), "评论不存在");
            if (num(c, "userId") != num(r.me(), "id")) throw new SchoolServer.Fail(1, "只能删除自己的评论");
            st.delete("storyComments", c);
            return SchoolServer.OK;
        });
        s.on("POST", "story/app/story/list/page/upload", r -> {
            JsonObject theme = theme(st, r.num("themeId"));
            boolean uploaded = r.num("isUpload") != 2;
            List<String> to = classes(theme);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject pupil : st.rows("students")) {
                if (!to.isEmpty() && !to.contains(String.valueOf(num(pupil, "classId")))) continue;
                List<JsonObject> theirs = st.where("stories", o -> num(o, "themeId") == num(theme, "id") && num(o, "stuId") == num(pupil, "id"));
                if (theirs.isEmpty() == uploaded) continue;
                JsonObject o = new JsonObject();
                o.addProperty("stuId", num(pupil, "id"));
                o.addProperty("speaker", str(pupil, "name"));
                o.addProperty("className", Cache.className(st, num(pupil, "classId")));
                o.addProperty("publishTime", theirs.isEmpty() ? "" : String.valueOf(num(theirs.get(theirs.size() - 1), "publishTime")));
                out.add(o);
            }
            return r.page(out);
        });
        s.on("POST", "story/app/story/count/class", r -> {
            long classId = r.num("classId");
            long from = day(r.str("startPublishTime"), 0);
            long to = day(r.str("endPublishTime"), 24L * 3600 * 1000);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject pupil : st.where("students", p -> num(p, "classId") == classId)) {
                List<JsonObject> theirs = st.where("stories", o -> num(o, "stuId") == num(pupil, "id")
                        && (from == 0 || num(o, "publishTime") >= from) && (to == 0 || num(o, "publishTime") < to));
                JsonObject o = new JsonObject();
                o.addProperty("stuId", num(pupil, "id"));
                o.addProperty("speaker", str(pupil, "name"));
                o.addProperty("headPic", str(pupil, "picSummary"));
                o.addProperty("classId", classId);
                o.addProperty("className", Cache.className(st, classId));
                o.addProperty("count", theirs.size());
                // Picked stories count at their level and every level below it.
                o.addProperty("classNum", picked(theirs, "CGS"));
                o.addProperty("gradeNum", picked(theirs, "GS"));
                o.addProperty("schoolNum", picked(theirs, "S"));
                out.add(o);
            }
            out.sort(Comparator.comparingLong((JsonObject o) -> num(o, "count")).reversed());
            return r.page(out);
        });
    }

    /** A pupil sees the subjects sent to their class or to all; teachers see every subject. */
    private static boolean visible(Store st, JsonObject theme, JsonObject who) {
        if (Users.teacher(who)) return true;
        JsonObject cls = Cache.classOf(st, who);
        return classes(theme).isEmpty() || cls != null && classes(theme).contains(String.valueOf(num(cls, "id")));
    }

    /** The class ids a subject was sent to ("1,3"); empty means every class. */
    private static List<String> classes(JsonObject theme) {
        List<String> ids = new ArrayList<>();
        for (String id : str(theme, "classId").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        return ids;
    }

    private static JsonObject theme(Store st, long id) {
        return st.need("storyThemes", "id", id, "主题不存在");
    }

    private static JsonObject story(Store st, long id) {
        return st.need("stories", "id", id, "故事不存在");
    }

    /** StorySubjectBean: the subject's passed stories counted, with their views, comments and likes. */
    private static JsonObject theme(Store st, JsonObject t) {
        JsonObject o = Store.pick(t, "id", "title", "content", "jpgUrl", "classId", "isNeedCheck", "isDisplayNewStory", "publishTime");
        List<JsonObject> stories = st.where("stories", s -> num(s, "themeId") == num(t, "id") && "Y".equals(str(s, "status")));
        long clicks = 0, comments = 0, praises = 0;
        for (JsonObject s : stories) {
            clicks += num(s, "clickCount");
            comments += count(st, "storyComments", num(s, "id"));
            praises += count(st, "storyPraises", num(s, "id"));
        }
        o.addProperty("storyCount", stories.size());
        o.addProperty("clickTimes", clicks);
        o.addProperty("discussCount", comments);
        o.addProperty("praiseCount", praises);
        return o;
    }

    /** StoryBeans sorted by a field, highest (newest) first. */
    private static List<JsonObject> beans(Store st, SchoolServer.Req r, List<JsonObject> rows, String order) {
        String field = order.isEmpty() ? "publishTime" : order;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) out.add(bean(st, r, o));
        out.sort(Comparator.comparingLong((JsonObject o) -> num(o, field)).reversed());
        return out;
    }

    /** StoryBean: the author's class and avatar, counts and the caller's like and favourite. */
    private static JsonObject bean(Store st, SchoolServer.Req r, JsonObject story) {
        long id = num(story, "id");
        long me = num(r.me(), "id");
        JsonObject o = Store.pick(story, "id", "themeId", "title", "content", "speaker", "helpUser", "jpgUrl", "mediaType",
                "mediaUrl", "status", "publishTime", "clickCount", "playCount");
        JsonObject theme = st.find("storyThemes", "id", num(story, "themeId"));
        JsonObject author = Users.identity(st, num(story, "stuId"));
        o.addProperty("themeName", theme == null ? "" : str(theme, "title"));
        o.addProperty("className", Cache.className(st, num(story, "classId")));
        o.addProperty("headPic", author == null ? "" : str(author, "picSummary"));
        o.addProperty("discussCount", count(st, "storyComments", id));
        o.addProperty("praiseCount", count(st, "storyPraises", id));
        o.addProperty("praise", mark(st, "storyPraises", id, me) != null);
        o.addProperty("collect", mark(st, "storyCollections", id, me) != null);
        return o;
    }

    /** StoryComment: the author's name and avatar. */
    private static JsonObject comment(Store st, JsonObject c) {
        JsonObject author = Users.identity(st, num(c, "userId"));
        JsonObject o = Store.pick(c, "id", "storyId", "userId", "content", "createTime");
        o.addProperty("userName", author == null ? "" : str(author, "name"));
        o.addProperty("headPic", author == null ? "" : str(author, "picSummary"));
        return o;
    }

    private static JsonObject link(long storyId, SchoolServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("storyId", storyId);
        o.addProperty("userId", num(r.me(), "id"));
        return o;
    }

    /** A like or favourite of a story by a user, or null. */
    private static JsonObject mark(Store st, String table, long storyId, long userId) {
        List<JsonObject> rows = st.where(table, o -> num(o, "storyId") == storyId && num(o, "userId") == userId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static int count(Store st, String table, long storyId) {
        return st.where(table, o -> num(o, "storyId") == storyId).size();
    }

    /** Stories picked at one of the levels (C class, G grade, S school). */
    private static int picked(List<JsonObject> stories, String levels) {
        int n = 0;
        for (JsonObject o : stories) if (!str(o, "recommend").isEmpty() && levels.contains(str(o, "recommend"))) n++;
        return n;
    }

    /** A "yyyy-MM-dd" day in milliseconds plus an offset, or 0 when not given. */
    private static long day(String date, long plus) {
        if (date.isEmpty()) return 0;
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() + plus;
        } catch (ParseException e) {
            throw new SchoolServer.Fail(400, "日期格式错误: " + date);
        }
    }
}
