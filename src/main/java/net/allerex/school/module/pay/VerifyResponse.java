package net.allerex.school.module.pay;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * Response of the trade check: status is true once the server has the payment.
 */
public class VerifyResponse extends BaseBean {

    private VerifyInfo data;

    public VerifyInfo getData() {
        return data;
    }

    public static class VerifyInfo {
        private boolean status;
        private String msg;

        public boolean isStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
