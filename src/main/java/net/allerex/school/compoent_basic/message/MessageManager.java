package net.allerex.school.compoent_basic.message;

/*
 * Server endpoint (served by the stand-in server):
 *   GET school/app/message/num
 *   -> {"code":0,"message":"","data":{"TZ":0,"ZY":0,"GZBXN":0,"QJ":0,"BJ":0,"BX":0,"KQ":0,"CJ":0,
 *       "WJZZ":0,"WP":0,"XXCSQ":0,"XSZY":0}}
 * one count of pending items per workbench flag (RightConstants.GZT), for the login user.
 */

import io.reactivex.Observable;
import retrofit2.http.GET;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.compoent_basic.event.MessageEvent;
import net.allerex.school.compoent_basic.log.AppLog;

import org.greenrobot.eventbus.EventBus;

/**
 * Fetches the workbench's pending-item counts and posts them as a MessageEvent (the workbench
 * shows them on its menus and the launcher badge).
 */
public class MessageManager {
    private static final String TAG = "MessageManager";
    private static MessageManager instance;
    private final Network network = new Network();

    interface MessageApi {
        @GET("school/app/message/num")
        Observable<MessageResponse> getMessageNum();
    }

    static class MessageResponse extends BaseBean {
        MessageEvent.MessageEntity data;
    }

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public void updateMessageNum() {
        network.request(RetrofitUtil.getRetrofit().create(MessageApi.class).getMessageNum(), TAG,
                new ResultCallback<MessageResponse>() {
                    @Override
                    public void onSuccess(MessageResponse response) {
                        if (response.getCode() == Code.SUCCESS && response.data != null) {
                            EventBus.getDefault().post(new MessageEvent(response.data));
                        } else {
                            AppLog.e(TAG, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        AppLog.e(TAG, msg);
                    }
                });
    }
}
