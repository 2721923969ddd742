/*
 * Callback-style facade over NoticeApi: each public method builds the matching Retrofit Observable
 * and passes it, with a string tag and the caller's ResultCallback, to Network.request. No state
 * is kept between calls beyond the two fields, so the methods need no particular call order. The
 * tag repeats the method name, except in getReadState, which uses the endpoint name
 * getPersonDetail. remindUnreadPerson is the only method that builds its own JsonObject body; the
 * others forward the caller's body or ids unchanged.
 */
package net.allerex.school.component_notice.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.component_notice.bean.NoticeAccessoryResponse;
import net.allerex.school.component_notice.bean.NoticeChoiceListResp;
import net.allerex.school.component_notice.bean.NoticeDetailsResponse;
import net.allerex.school.component_notice.bean.NoticeListResponse;
import net.allerex.school.component_notice.bean.NoticeReadStateResponse;
import net.allerex.school.component_notice.bean.NoticeReceiptListResp;
import net.allerex.school.component_notice.bean.NoticeSysListResponse;
import net.allerex.school.component_notice.bean.ParameterAddNotice;

public class NoticeBiz {
    /**
     * Each NoticeBiz owns one Network, and every request made through this object goes through it.
     */
    private Network network = new Network();

    /**
     * Built when the NoticeBiz is constructed, from the Retrofit instance that
     * RetrofitUtil.getRetrofit returns. create yields a proxy whose methods turn the NoticeApi
     * annotations into HTTP calls.
     */
    private NoticeApi mNoticeApi = RetrofitUtil.getRetrofit().create(NoticeApi.class);

    /**
     * 获取群发消息回执列表
     */
    public void getReceiptList(JsonObject params, ResultCallback<NoticeReceiptListResp> callback) {
        // The Observable is held as a raw type, so the compiler does not check the response type
        // against the callback's type; each method's API call and callback type must be kept in
        // step by hand.
        Observable observable = mNoticeApi.getReceiptList(params);
        network.request(observable, "getReceiptList", callback);
    }

    /**
     * 回复选择题
     */
    public void addReceipt(JsonObject params, ResultCallback<BaseBean> callback) {
        Observable observable = mNoticeApi.addReceipt(params);
        network.request(observable, "addReceipt", callback);
    }

    /**
     * 获取消息选择题
     */
    public void getReceipt(int id, ResultCallback<NoticeChoiceListResp> callback) {
        Observable observable = mNoticeApi.getReceipt(id);
        network.request(observable, "getReceipt", callback);
    }

    /**
     * 发布消息
     */
    public void addNotice(ParameterAddNotice parameterAddNotice, ResultCallback<BaseBean> callback) {
        // The ParameterAddNotice object is forwarded as-is, so its public fields make up the
        // request body.
        Observable observable = mNoticeApi.addNotice(parameterAddNotice);
        network.request(observable, "addNotice", callback);
    }

    /**
     * 删除消息
     */
    public void deleteNotice(int id, ResultCallback<BaseBean> callback) {
        // The id fills the DELETE path, so id 5 targets notice/app/notice/deleteNotice/5.
        Observable observable = mNoticeApi.deleteNotice(id);
        network.request(observable, "deleteNotice", callback);
    }

    public void editAkeySet(ResultCallback<BaseBean> callback) {
        Observable observable = mNoticeApi.editAkeySet();
        network.request(observable, "editAkeySet", callback);
    }

    /**
     * 修改消息
     */
    public void editNotice(JsonObject jsonObject, ResultCallback<BaseBean> callback) {
        Observable observable = mNoticeApi.editNotice(jsonObject);
        network.request(observable, "editNotice", callback);
    }

    /**
     * 消息详细详情
     */
    public void getNoticeDetails(int id, int queryType, ResultCallback<NoticeDetailsResponse> callback) {
        // Both arguments pass straight through: the id fills the path and queryType becomes the
        // query parameter.
        Observable observable = mNoticeApi.getNoticeDetails(id, queryType);
        network.request(observable, "getNoticeDetails", callback);
    }

    /**
     * 消息列表
     */
    public void getByNoticeAppParam(JsonObject body, ResultCallback<NoticeListResponse> callback) {
        Observable observable = mNoticeApi.getByNoticeAppParam(body);
        network.request(observable, "getByNoticeAppParam", callback);
    }

    /**
     * 获取消息附件列表
     */
    public void getNoticeClassAccessory(int id, ResultCallback<NoticeAccessoryResponse> callback) {
        Observable observable = mNoticeApi.getNoticeClassAccessory(id);
        network.request(observable, "getNoticeClassAccessory", callback);
    }

    /**
     * 系统通知列表
     */
    public void getSysNoticeAppParam(JsonObject body, ResultCallback<NoticeSysListResponse> callback) {
        Observable observable = mNoticeApi.getSysNoticeAppParam(body);
        network.request(observable, "getSysNoticeAppParam", callback);

    }

    /**
     * 消息阅读状态
     */
    public void getReadState(JsonObject body, ResultCallback<NoticeReadStateResponse> callback) {
        // The endpoint is getPersonDetail and the tag follows the endpoint rather than this
        // method's name, so anything keyed on the tag sees getPersonDetail.
        Observable observable = mNoticeApi.getPersonDetail(body);
        network.request(observable, "getPersonDetail", callback);
    }

    /**
     * 消息提醒
     */
    public void remindUnreadPerson(int noticeId, ResultCallback<BaseBean> callback) {
        // The id is wrapped as the only field of a fresh body, so noticeId 42 is sent as
        // {"noticeId":42}. The key name must match what the endpoint reads.
        JsonObject body = new JsonObject();
        body.addProperty("noticeId", noticeId);
        Observable observable = mNoticeApi.remindUnreadPerson(body);
        network.request(observable, "remindUnreadPerson", callback);
    }


}
