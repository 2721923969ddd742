package net.allerex.school.module.pay;

/**
 * Carries a payment result code to PayActivity.payCallback: 0 success, -1 failure, -2 cancel.
 */
public class PayEvent {
    public int errCode;

    public PayEvent(){

    }

    public PayEvent(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode(){
        return errCode;
    }
}
