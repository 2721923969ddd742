/*
 * Adds a login helper for the recommendation tests on top of UserTest's server. login posts the
 * phone number and the MD5 of a fixed password to the login endpoint with a plain OkHttp client,
 * then reads the user from the data field of the JSON answer. It stores the token in AppSharPre,
 * refreshes RetrofitUtil's token and saves the user through LoginUserSer. It then waits until the
 * stored user reads back with the same number of roles, and returns the user.
 */
package allerex.school.net.component_recommend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.compoent_basic.utils.MD5;
import net.allerex.school.component_user.UserTest;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;

/**
 * On UserTest's stand-in server, logs a user in the way the login screen
 * stores it (AppSharPre "token", LoginUserSer).
 */
public abstract class RecomTestBase extends UserTest {

    protected LoginUserEntity login(String phone) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("userName", phone);
        body.addProperty("password", MD5.getMD5Str("123456"));
        Request request = new Request.Builder().url(server.url() + "auth/app/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        String answer = new OkHttpClient().newCall(request).execute().body().string();
        // The answer is parsed twice: once as a JsonObject to reach its data field, then that
        // field into LoginUserEntity.
        LoginUserEntity user = new Gson().fromJson(new Gson().fromJson(answer, JsonObject.class).get("data"), LoginUserEntity.class);
        AppSharPre.put(RuntimeEnvironment.getApplication(), "token", user.getToken());
        RetrofitUtil.refreshToken();
        LoginUserSer.getInstance().putLoginUser(user);
        await(() -> LoginUserSer.getInstance().get() != null
                && LoginUserSer.getInstance().get().getRoleId().size() == user.getRoleId().size());
        return user;
    }

}
