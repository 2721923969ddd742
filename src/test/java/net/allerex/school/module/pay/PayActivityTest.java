package net.allerex.school.module.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import net.allerex.school.R;
import net.allerex.school.ShellTestBase;
import net.allerex.school.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pupil owing a fee pays it by WeChat; the server verifies the order. */
public class PayActivityTest extends ShellTestBase {

    /** WeChat hands its pay result to the app's WXPayEntryActivity, as an intent of its SDK. */
    private void wechatReturns(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String wechat = "com.tencent.mm";
        Intent intent = new Intent(app, WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", wechat)
                // the SDK's own checksum of what the intent says it comes from
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 0, wechat));
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        idleFor(10);
    }

    @Test
    public void cancelledPaymentIsNotVerifiedAndAPaidOneClosesWithOk() throws Exception {
        login(UNPAID_PARENT);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, started(PayActivity.class)).setup().get();
        assertEquals("280.00元", ((TextView) pay.findViewById(R.id.pay_list_activity_tvAmount)).getText().toString());
        try {
            click(pay.findViewById(R.id.pay_list_activity_payItem1));
            click(pay.findViewById(R.id.pay_list_activity_btnPay));
            waitFor(() -> !server().store().where("trades", t -> t.get("buyerId").getAsLong() == 204).isEmpty());
            JsonObject trade = server().store().where("trades", t -> t.get("buyerId").getAsLong() == 204).get(0);
            assertEquals("280.00", trade.get("totalMoney").getAsString());
            // WeChat answers the request that the screen sends it once the order's answer has come
            java.lang.reflect.Field order = PayActivity.class.getDeclaredField("mPayInfo");
            order.setAccessible(true);
            waitFor(() -> order.get(pay) != null);

            wechatReturns(-2);
            assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
            idleFor(500);
            assertEquals("WAIT", trade.get("status").getAsString());
            assertFalse(pay.isFinishing());

            wechatReturns(0);
            // the verification's answer shows its own dialog (the main screen's cache progress may still show)
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && "支付完成".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.basic_dialog_msg_tv)).getText().toString()));
            Dialog done = ShadowDialog.getLatestDialog();
            assertEquals("PAID", trade.get("status").getAsString());
            assertTrue(server().store().find("payItems", "id", 2).get("paid").getAsBoolean());
            done.findViewById(R.id.basic_dialog_ok_btn).performClick();
            assertTrue(pay.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        } finally {
            // the other tests find the fee still owed
            for (JsonObject item : server().store().where("payItems", i -> i.get("studentId").getAsLong() == 204)) {
                item.addProperty("paid", false);
            }
        }
    }
}
