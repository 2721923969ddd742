/*
 * Event posted when a sign-in succeeds. SignMyRecordActivity.signSuccess reads scid, signtime and
 * date, but not signCardFlag. The three-argument constructor leaves date null.
 */
package net.allerex.school.signin;

public class SignSuccessEvent {
    public String scid;
    public String signCardFlag;
    public String signtime;
    public String date;//签到的日期
    public SignSuccessEvent(String scid,String signCardFlag,String signtime){
        this.scid=scid;
        this.signCardFlag=signCardFlag;
        this.signtime=signtime;
    }

    public SignSuccessEvent(String scid,String signCardFlag,String signtime,String date){
        this.scid=scid;
        this.signCardFlag=signCardFlag;
        this.signtime=signtime;
        this.date=date;
    }
}
