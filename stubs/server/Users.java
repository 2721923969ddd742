// Stand-in for the app's backend (accounts part), which can't be reached here: login, identities
// and role switch, SMS password reset, profile edits, family accounts, devices and the face server.
// Passwords are kept plain; login compares the MD5 hex the app sends (LoginActivity.getPassword).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static server.Store.num;
import static server.Store.nums;
import static server.Store.str;

class Users {
    private static final Random RANDOM = new Random();

    static void register(SchoolServer s) {
        Store st = s.store;
        s.open("POST", "auth/app/login", r -> {
            String name = r.need("userName");
            JsonObject acc = st.find("accounts", "username", name);
            JsonObject fam = acc == null ? st.find("familyAccounts", "mobileNo", name) : null;
            String plain = acc != null ? str(acc, "password") : fam != null ? str(fam, "passWord") : null;
            if (plain == null || !Files.md5(plain.getBytes("UTF-8")).equalsIgnoreCase(r.str("password"))) {
                throw new SchoolServer.Fail(3013, "用户名或密码错误");
            }
            JsonObject session = new JsonObject();
            if (acc != null) session.addProperty("account", name);
            else session.addProperty("family", num(fam, "id"));
            session.addProperty("identityId", acc != null ? nums(acc, "identities").get(0) : num(fam, "userId"));
            return signIn(s, session);
        });
        s.on("GET", "auth/identity/list", r -> {
            long current = num(r.session(), "identityId");
            Map<String, JsonObject> roles = new LinkedHashMap<>();
            for (JsonObject who : identities(st, r.session())) {
                JsonObject role = roleRows(st, who).get(0);
                JsonObject group = roles.get(str(role, "roleType"));
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("roleName", str(role, "roleName"));
                    group.addProperty("roleType", str(role, "roleType"));
                    group.addProperty("isLogin", false);
                    group.add("users", new JsonArray());
                    roles.put(str(role, "roleType"), group);
                }
                JsonObject user = loginUser(st, who, r.session());
                JsonObject roleUser = Store.pick(user, "id", "className", "picUrl", "shoolName", "status", "sid",
                        "roleType", "roleId", "subRoleType");
                roleUser.addProperty("name", str(who, "name"));
                roleUser.addProperty("isLogin", num(who, "id") == current);
                if (num(who, "id") == current) group.addProperty("isLogin", true);
                group.getAsJsonArray("users").add(roleUser);
            }
            return Store.array(new ArrayList<>(roles.values()));
        });
        s.on("POST", "auth/app/role/switch", r -> {
            long id = r.num("loginId");
            JsonObject who = null;
            for (JsonObject o : identities(st, r.session())) if (num(o, "id") == id) who = o;
            if (who == null) throw new SchoolServer.Fail(1, "无权切换到该身份");
            if (num(who, "status") != 1) throw new SchoolServer.Fail(1, "该身份已停用，无法切换");
            if (!roleIds(who).containsAll(r.nums("loginRid"))) throw new SchoolServer.Fail(1, "角色与身份不符");
            JsonObject session = r.session().deepCopy();
            session.addProperty("identityId", id);
            s.sessions.remove(r.token);
            return signIn(s, session);
        });

        // forgotten password: check the phone, send a code, check it, set the new password
        s.open("GET", "auth/user/check/phone", r -> login(st, r.need("phone")) != null);
        s.open("POST", "auth/user/smscode/send", r -> {
            String phone = r.need("phone");
            if (login(st, phone) == null) throw new SchoolServer.Fail(1, "该手机号未注册");
            for (JsonObject old : st.where("smsCodes", o -> str(o, "phone").equals(phone))) st.delete("smsCodes", old);
            JsonObject sms = new JsonObject();
            sms.addProperty("phone", phone);
            sms.addProperty("code", String.format("%04d", RANDOM.nextInt(10000)));
            sms.addProperty("time", System.currentTimeMillis());
            sms.addProperty("verified", false);
            st.insert("smsCodes", sms);
            // The code is only printed to the server's console and no SMS is sent, so a tester has
            // to read it from that log, whereas the reset flow on a real backend reaches the
            // user's phone.
            System.out.println("[SchoolServer] SMS to " + phone + ": " + str(sms, "code"));
            return SchoolServer.OK;
        });
        s.open("POST", "auth/user/smscode/valid", r -> {
            JsonObject sms = st.find("smsCodes", "phone", r.need("phone"));
            if (sms == null || !str(sms, "code").equals(r.str("code"))
                    || System.currentTimeMillis() - num(sms, "time") > 10 * 60 * 1000) {
                throw new SchoolServer.Fail(1, "验证码错误或已过期");
            }
            sms.addProperty("verified", true);
            return SchoolServer.OK;
        });
        s.open("POST", "auth/user/find/pwd", r -> {
            JsonObject sms = st.find("smsCodes", "phone", r.need("phone"));
            if (sms == null || !sms.get("verified").getAsBoolean()) throw new SchoolServer.Fail(1, "请先验证手机验证码");
            JsonObject row = login(st, r.str("phone"));
            row.addProperty(row.has("password") ? "password" : "passWord", r.need("pwd"));
            st.delete("smsCodes", sms);
            return SchoolServer.OK;
        });

        // profile
        s.on("PUT", "auth/user/edit/app", r -> {
            JsonObject who = r.me();
            JsonObject login = sessionLogin(st, r.session());
            String pwdField = login.has("password") ? "password" : "passWord";
            if (r.body.has("loginName")) who.addProperty("nickName", r.need("loginName"));
            if (r.body.has("username")) {
                String phone = r.need("username");
                JsonObject other = login(st, phone);
                if (other != null && other != login) throw new SchoolServer.Fail(3017, "该手机号已被使用");
                login.addProperty(login.has("username") ? "username" : "mobileNo", phone);
                if (login.has("username")) who.addProperty("mtel", phone);
            }
            if (r.body.has("userpassword")) {
                if (r.need("userpassword").equals(str(login, pwdField))) throw new SchoolServer.Fail(3016, "新密码不能与原密码相同");
                login.addProperty(pwdField, r.str("userpassword"));
            }
            touchPerson(st, who);
            return SchoolServer.OK;
        });
        s.on("POST", "person/app/personal/shortNum/update", r -> {
            r.me().addProperty("shortNum", r.str("number"));
            touchPerson(st, r.me());
            return SchoolServer.OK;
        });
        s.on("PUT", "person/app/personal/picture/update", r -> {
            r.me().addProperty("picSummary", r.need("picSummary"));
            touchPerson(st, r.me());
            return SchoolServer.OK;
        });

        // family (sub) accounts of a student identity
        s.on("GET", "person/app/personal/sub/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : st.where("familyAccounts", o -> num(o, "userId") == num(r.me(), "id"))) {
                list.add(Store.pick(o, "id", "userId", "name", "mobileNo", "relation"));
            }
            return Store.array(list);
        });
        s.on("POST", "person/app/personal/sub/add", r -> {
            if (r.session().has("family") || teacher(r.me())) throw new SchoolServer.Fail(1, "该账号不能添加家庭成员");
            String phone = r.need("mobileNo");
            if (login(st, phone) != null) throw new SchoolServer.Fail(3017, "该手机号已被使用");
            JsonObject row = new JsonObject();
            row.addProperty("userId", num(r.me(), "id"));
            row.addProperty("name", str(r.me(), "name"));
            row.addProperty("mobileNo", phone);
            row.addProperty("passWord", r.need("passWord"));
            row.addProperty("relation", r.need("relation"));
            st.insert("familyAccounts", row);
            return SchoolServer.OK;
        });
        s.on("PUT", "person/app/personal/sub/edit", r -> {
            JsonObject row = family(st, r);
            String phone = r.need("mobileNo");
            JsonObject other = login(st, phone);
            if (other != null && other != row) throw new SchoolServer.Fail(3017, "该手机号已被使用");
            row.addProperty("mobileNo", phone);
            if (!r.str("passWord").isEmpty()) row.addProperty("passWord", r.str("passWord"));
            if (!r.str("relation").isEmpty()) row.addProperty("relation", r.str("relation"));
            return SchoolServer.OK;
        });
        s.on("DELETE", "person/app/personal/sub/delete/{id}", r -> {
            st.delete("familyAccounts", family(st, r));
            s.sessions.values().removeIf(o -> num(o, "family") == r.num("id"));
            return SchoolServer.OK;
        });

        s.on("POST", "auth/device/register", r -> {
            JsonObject row = st.find("devices", "identityId", num(r.me(), "id"));
            if (row == null) row = st.insert("devices", new JsonObject());
            for (String f : new String[]{"appVersion", "deviceId", "installTime", "phoneType", "systemVersion"}) {
                row.addProperty(f, r.str(f));
            }
            row.addProperty("identityId", num(r.me(), "id"));
            row.addProperty("time", SchoolServer.now());
            return SchoolServer.OK;
        });
        s.on("POST", "auth/user/rongcloud/register", r -> {
            if (!r.me().has("rongToken")) r.me().addProperty("rongToken", num(r.me(), "id") + "@rong-" + RANDOM.nextInt(100000));
            return r.me().get("rongToken");
        });

        // face server (FaceModelImpl): register a photo, refused when another identity has the same one
        s.open("POST", "face/add", r -> {
            byte[] photo = r.parts.get("file");
            long id = r.num("identityId");
            if (photo == null || photo.length == 0) throw new SchoolServer.Fail(1, "未检测到人脸，请重新拍摄");
            if (identity(st, id) == null) throw new SchoolServer.Fail(1, "用户不存在");
            // Photos count as the same only when their bytes are identical, because the check
            // compares MD5 hashes. A second, different photo of a face already registered
            // therefore passes here, although a face server would refuse it.
            String hash = Files.md5(photo);
            if (!st.where("faces", o -> str(o, "hash").equals(hash) && num(o, "identityId") != id).isEmpty()) {
                throw new SchoolServer.Fail(1, "该人脸已被其他用户录入");
            }
            JsonObject face = st.find("faces", "identityId", id);
            if (face == null) face = st.insert("faces", new JsonObject());
            for (String f : new String[]{"identityId", "identityType", "sid", "gid", "classId"}) face.addProperty(f, r.str(f));
            face.addProperty("hash", hash);
            face.addProperty("time", System.currentTimeMillis());
            st.files.put("/face/img/" + id + ".jpg", photo);
            return SchoolServer.OK;
        });
        s.on("GET", "sign/app/face/get/{identityId}", r -> {
            JsonObject face = st.find("faces", "identityId", r.num("identityId"));
            if (face == null) throw new SchoolServer.Fail(1, "尚未录入人脸");
            JsonObject bean = new JsonObject();
            bean.addProperty("faceImgUrl", "{host}/face/img/" + r.num("identityId") + ".jpg?t=" + num(face, "time"));
            return bean;
        });
    }

    /** A new token for the session's identity, answered as the LoginUserEntity the app stores. */
    private static JsonObject signIn(SchoolServer s, JsonObject session) {
        JsonObject who = identity(s.store, num(session, "identityId"));
        JsonObject user = loginUser(s.store, who, session);
        user.addProperty("token", num(who, "status") == 1 ? s.newSession(session) : null);
        return user;
    }

    /** A teacher or student row by id (ids are unique across both), or null. */
    static JsonObject identity(Store st, long id) {
        JsonObject t = st.find("teachers", "id", id);
        return t != null ? t : st.find("students", "id", id);
    }

    static boolean teacher(JsonObject who) {
        return who.has("workId");
    }

    static List<Long> roleIds(JsonObject who) {
        return nums(who, "roles");
    }

    static List<JsonObject> roleRows(Store st, JsonObject who) {
        List<JsonObject> list = new ArrayList<>();
        for (long id : roleIds(who)) list.add(st.find("roles", "id", id));
        return list;
    }

    /** The identities the session's login may use: an account's list, or a family account's student. */
    static List<JsonObject> identities(Store st, JsonObject session) {
        List<JsonObject> list = new ArrayList<>();
        if (session.has("family")) {
            list.add(identity(st, num(session, "identityId")));
        } else {
            for (long id : nums(st.find("accounts", "username", str(session, "account")), "identities")) {
                list.add(identity(st, id));
            }
        }
        return list;
    }

    /** The account or family account that logs in with this phone, or null. */
    private static JsonObject login(Store st, String phone) {
        JsonObject acc = st.find("accounts", "username", phone);
        return acc != null ? acc : st.find("familyAccounts", "mobileNo", phone);
    }

    private static JsonObject sessionLogin(Store st, JsonObject session) {
        return session.has("family") ? st.find("familyAccounts", "id", num(session, "family"))
                : st.find("accounts", "username", str(session, "account"));
    }

    private static JsonObject family(Store st, SchoolServer.Req r) {
        JsonObject row = st.find("familyAccounts", "id", r.num("id"));
        if (row == null || num(row, "userId") != num(r.me(), "id")) throw new SchoolServer.Fail(1, "家庭成员账号不存在");
        return row;
    }

    /** A changed person shows in the teacher list, or in the class's students; both in club members. */
    private static void touchPerson(Store st, JsonObject who) {
        if (teacher(who)) {
            st.touch("teacherTime");
        } else {
            st.find("classes", "id", num(who, "classId")).addProperty("updateTime", SchoolServer.now());
            st.touch("classtableTime");
        }
        st.touch("communityTime");
    }

    /** The LoginUserEntity fields for an identity (the token is added by signIn). */
    static JsonObject loginUser(Store st, JsonObject who, JsonObject session) {
        boolean t = teacher(who);
        JsonObject school = st.obj("school");
        JsonObject cls = Cache.classOf(st, who);
        JsonObject master = cls == null ? null : st.find("teachers", "id", num(cls, "masterId"));
        List<String> subRoles = new ArrayList<>();
        for (JsonObject role : roleRows(st, who)) subRoles.add(str(role, "subRoleType"));
        JsonObject fam = session.has("family") ? st.find("familyAccounts", "id", num(session, "family")) : null;
        JsonObject u = new JsonObject();
        u.addProperty("id", num(who, "id"));
        u.addProperty("userType", t ? "教师" : fam != null ? str(fam, "relation") : "家长");
        u.addProperty("roleType", str(roleRows(st, who).get(0), "roleType"));
        u.addProperty("loginName", str(who, "name"));
        u.addProperty("nickName", str(who, "nickName"));
        u.addProperty("shoolName", str(school, "name"));
        u.addProperty("sid", num(school, "sid"));
        u.addProperty("semesterId", num(st.find("semesters", "current", true), "id"));
        u.addProperty("isMuilty", identities(st, session).size() > 1);
        u.addProperty("status", num(who, "status"));
        u.addProperty("isFamily", fam != null ? 1 : 0);
        u.addProperty("classId", cls == null ? 0 : num(cls, "id"));
        u.addProperty("className", cls == null ? "" : str(cls, "classname"));
        u.addProperty("gradeId", cls == null ? "" : str(cls, "gid"));
        u.addProperty("masterId", master == null ? 0 : num(master, "id"));
        u.addProperty("masterName", master == null ? "" : str(master, "name"));
        u.addProperty("picUrl", str(who, "picSummary"));
        u.addProperty("shortNum", str(who, "shortNum"));
        u.addProperty("phone", fam != null ? str(fam, "mobileNo") : str(who, "mtel"));
        u.addProperty("accessKeyId", str(school, "accessKeyId"));
        u.addProperty("accessKeySecret", str(school, "accessKeySecret"));
        u.addProperty("isGradeLeader", !str(who, "gradeIds").isEmpty());
        u.addProperty("gradeIds", str(who, "gradeIds"));
        u.add("roleId", Store.array(roleIds(who)));
        u.add("subRoleType", Store.array(subRoles));
        return u;
    }
}
