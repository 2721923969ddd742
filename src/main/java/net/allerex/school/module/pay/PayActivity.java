/*
 * Lets the user pick a payment method for a fee and item list passed by intent, creates an order
 * on the server, hands the returned signing fields to the WeChat SDK and verifies the trade once a
 * result arrives. Row taps set selectItem, and the pay button calls check. check creates an order
 * only when none is cached and none is in flight; otherwise it resends mPayInfo. The SDK outcome
 * comes back as a PayEvent on EventBus, handled by payCallback.
 */
package net.allerex.school.module.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.view.AppToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Result codes compared with PayEvent.getErrCode in payCallback; any other value is ignored
     * without feedback.
     */
    private static final int ERR_CODE_SUCCESS = 0;
    private static final int ERR_CODE_FAIL = -1;
    private static final int ERR_CODE_CANCEL = -2;

    /**
     * Intent extra keys; the map extra must be a JSON string, because createOrder parses it into
     * itemsInfo.
     */
    public static final String EX_KEY_PAY_FEE = "EX_KEY_PAY_FEE";            //价格
    public static final String EX_KEY_PAY_MAP = "EX_KEY_PAY_MAP";            //商品列表

    private LinearLayout mPayItem1;
    private LinearLayout mPayItem2;
    private CheckBox cb1;
    private CheckBox cb2;
    private TextView btnPay;
    private TextView tvAmount;
    private IWXAPI msgApi;              //微信api
    private Network network = new Network();
    private PayApi mWorkApi = RetrofitUtil.getRetrofit().create(PayApi.class);
    /**
     * Cached after a successful createOrder; once set, later pay taps resend the same request
     * instead of creating a new order.
     */
    private PayResponse.PayInfo mPayInfo;                         //微信支付所用支付信息
    /**
     * True between sending addPayOrder and its callback, so repeated taps cannot create duplicate
     * orders.
     */
    private boolean mOrdering;                                    //订单请求进行中
    /**
     * -1 until a row is tapped; 1 means WeChat Pay, 2 is offered but not supported.
     */
    private int selectItem = -1;
    private String totalMoney;                                   //总金额
    private String totalMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_list_activity);
        totalMoney = getIntent().getStringExtra(EX_KEY_PAY_FEE);
        totalMap = getIntent().getStringExtra(EX_KEY_PAY_MAP);
        // Without either extra, no views are bound and no listeners or EventBus registration are
        // set up, so the screen shows the bare layout.
        if (totalMap == null || totalMoney == null) {
            return;
        }
        tvAmount = findViewById(R.id.pay_list_activity_tvAmount);
        mPayItem1 = findViewById(R.id.pay_list_activity_payItem1);
        mPayItem2 = findViewById(R.id.pay_list_activity_payItem2);
        cb1 = findViewById(R.id.pay_list_activity_cb1);
        cb2 = findViewById(R.id.pay_list_activity_cb2);
        btnPay = findViewById(R.id.pay_list_activity_btnPay);
        tvAmount.setText(totalMoney + "元");
        btnPay.setOnClickListener(this);
        mPayItem1.setOnClickListener(this);
        mPayItem2.setOnClickListener(this);
        EventBus.getDefault().register(this);
        // No app id is given here; pay1 registers the id returned by the server before each send.
        msgApi = WXAPIFactory.createWXAPI(this, null);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.pay_list_activity_btnPay){
            check();
        }else if(v.getId() == R.id.pay_list_activity_payItem1){
            cb1.setChecked(true);
            cb2.setChecked(false);
            selectItem = 1;
        }else if(v.getId() == R.id.pay_list_activity_payItem2){
            cb2.setChecked(true);
            cb1.setChecked(false);
            selectItem = 2;
        }
    }

    private void check() {
        if(selectItem == -1){
            AppToast.showToast("请输入一种支付方式");
        }else if(selectItem == 1){
            // Example: the first tap with method 1 and nothing cached calls createOrder; a tap
            // while it runs does nothing; after success, a tap resends mPayInfo.
            if(mPayInfo == null){
                if(!mOrdering){
                    createOrder();
                }
            }else{
                pay1(mPayInfo);
            }
        }else if(selectItem == 2){
            AppToast.showToast("尚不支持");
        }
    }

    //创建订单
    private void createOrder(){
        // Builds the order body from the logged-in user's id and class id, the parsed item JSON as
        // itemsInfo, payType 1 and the fee string as received; malformed item JSON makes parse
        // throw before mOrdering is set.
        JsonParser jsonParser = new JsonParser();
        JsonElement items = jsonParser.parse(totalMap);
        JsonObject payTypesMap = new JsonObject();
        payTypesMap.addProperty("2",1);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("buyerId",getLoginUser().getId());
        jsonObject.addProperty("classId",getLoginUser().getClassId());
        jsonObject.add("itemsInfo",items);
        jsonObject.addProperty("payType",1);
        jsonObject.addProperty("totalMoney",totalMoney);
        // Set just before the request so check ignores taps until onSuccess or onError clears it.
        mOrdering = true;
        network.request(mWorkApi.addPayOrder(jsonObject), "addPayOrder", new ResultCallback<PayResponse>() {
            @Override
            public void onSuccess(PayResponse response) {
                mOrdering = false;
                // Only code 0 with non-null data caches the order and opens payment at once; any
                // other outcome leaves mPayInfo null, so the next tap retries.
                if (response.getCode() == 0){
                    if (response.getData() != null) {
                        mPayInfo = response.getData();
                        pay1(response.getData());
                    }else{
                        AppToast.showToast("创建订单失败");
                    }
                }else{
                    AppToast.showToast("创建订单失败");
                }
            }

            @Override
            public void onError(String err) {
                mOrdering = false;
                AppToast.showToast("网络异常");
            }
        });
    }

    //微信支付
    private void pay1(PayResponse.PayInfo payInfo) {
        // Copies the server's signing fields one-to-one into a PayReq after registering its app
        // id; the outcome is handled later by payCallback, not by sendReq.
        msgApi.registerApp(payInfo.getAppId());
        PayReq request = new PayReq();
        request.appId = payInfo.getAppId();
        request.partnerId = payInfo.getPartnerId();
        request.prepayId = payInfo.getPrepayId();
        request.packageValue = payInfo.getPackageValue();
        request.nonceStr = payInfo.getNonceStr();
        request.timeStamp = payInfo.getTimeStamp();
        request.sign = payInfo.getSign();
        msgApi.sendReq(request);
    }

    //支付后回调，验证状态，成功，提示成功，失败，提示错误
    private void verifyOrder(PayResponse.PayInfo payInfo){
        // Confirms the trade by its id; success needs code 0, non-null data and a true status, and
        // every other path shows an error dialog with the server's message or a fixed text.
        JsonObject map = new JsonObject();
        map.addProperty("tid",payInfo.getTradeid());
        network.request(mWorkApi.verifyPayOrder(map), "verifyOrder", new ResultCallback<VerifyResponse>() {
            @Override
            public void onSuccess(VerifyResponse response) {
                if (response.getCode() == 0){
                    if (response.getData() != null){
                        //验证成功
                        if (response.getData().isStatus()){
                            showSuccessDialog();
                        }else{
                            showErrorDialog(response.getData().getMsg());
                        }
                    }else{
                        showErrorDialog(response.getMessage());
                    }
                }else{
                    showErrorDialog(response.getMessage());
                }
            }

            @Override
            public void onError(String err) {
                showErrorDialog("网络异常");
            }
        });
    }

    //验证失败弹窗
    private void showErrorDialog(String err){
        // The OK action is empty, so the screen stays open and the user can tap pay again.
        tipsDialog(err, new BaseDialogControl() {
            @Override
            public void okBtnAction() {

            }
        });
    }

    //验证成功弹窗
    private void showSuccessDialog(){
        // OK closes the activity; the caller receives the RESULT_OK set in payCallback.
        tipsDialog("支付完成", new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //微信支付回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payCallback(final PayEvent payEvent) {
        // RESULT_OK is set before verification, so the caller sees success even if verification
        // then fails; verification uses the cached mPayInfo, not data from the event.
        if(payEvent.getErrCode() == ERR_CODE_SUCCESS){
            setResult(RESULT_OK);
            verifyOrder(mPayInfo);
        }else if(payEvent.getErrCode() == ERR_CODE_FAIL){
            AppToast.showToast("支付出现异常");
        }else if(payEvent.getErrCode() == ERR_CODE_CANCEL){
            AppToast.showToast("支付已取消");
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
