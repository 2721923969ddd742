/*
 * Request body for ChooseApi.addStuSign, pairing a sign flag with the ids of the sign-in records
 * to mark.
 */
package net.allerex.school.component_web.module.data.param;

import java.util.List;

/**
 * 签到的参数
 */
public class AddSiginParam {

    public String signFlag;
    public List<Integer> swingIds;//签到表的id合集
    public AddSiginParam param;

    public AddSiginParam(String signFlag, List<Integer> swingIds) {
        this.signFlag = signFlag;
        this.swingIds = swingIds;
    }
}
