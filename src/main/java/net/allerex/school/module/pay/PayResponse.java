/*
 * Maps the add-order reply: the usual base fields plus data, which holds the parameters of a
 * WeChat pay request (app, partner, prepay id, package, nonce, time stamp, sign) and the trade id
 * of the new order. All values are kept as strings exactly as received, and the getters only
 * expose them.
 */
package net.allerex.school.module.pay;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * Response of the add-order call: the WeChat pay request for the new order and its trade id.
 */
public class PayResponse extends BaseBean {

    /**
     * Stays null when the reply carries no order.
     */
    private PayInfo data;

    public PayInfo getData() {
        return data;
    }

    public static class PayInfo {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;
        private String tradeid;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }

        public String getTradeid() {
            return tradeid;
        }
    }
}
