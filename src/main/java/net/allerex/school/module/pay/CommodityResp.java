/*
 * Response for a priced item: the base bean's envelope carries a CommodityInfo with the fee as a
 * string and the JSON needed to start payment, kept as a raw Gson JsonElement so callers can
 * forward it unchanged.
 */
package net.allerex.school.module.pay;

import com.google.gson.JsonElement;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class CommodityResp extends BaseBean {

    private CommodityInfo data;

    public CommodityInfo getData() {
        return data;
    }

    public void setData(CommodityInfo data) {
        this.data = data;
    }

    public static class CommodityInfo {
        private String fee;                                         //价格
        private com.google.gson.JsonElement payInfo;                //发起支付需要的json字符串,用于创建订单时

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public JsonElement getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(JsonElement payInfo) {
            this.payInfo = payInfo;
        }
    }
}
