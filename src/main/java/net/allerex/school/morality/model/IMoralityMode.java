/*
 * Callback-style contract for the morality requests: each method starts one request and reports
 * either the parsed reply or an error message through the given ResultCallback, while unSubscribe
 * comes from IBaseModel.
 */
package net.allerex.school.morality.model;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.IBaseModel;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.morality.data.param.AddScoreParam;
import net.allerex.school.morality.data.response.CheckPermission;
import net.allerex.school.morality.data.response.ScoreGradeResponse;
import net.allerex.school.morality.data.response.ScoreRulesResponse;

public interface IMoralityMode extends IBaseModel {

    void checkPermission(JsonObject jsonObject, ResultCallback<CheckPermission> resultCallback);

    void getGrade(ResultCallback<ScoreGradeResponse> resultCallback);

    void getScoreRules(JsonObject jsonObject, ResultCallback<ScoreRulesResponse> resultCallback);

    void addScore(AddScoreParam param,ResultCallback<BaseBean> resultCallback);

}
