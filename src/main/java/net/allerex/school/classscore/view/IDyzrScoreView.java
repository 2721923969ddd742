/*
 * Scoring screen contract for three requests, each with its own JSON parameter getter: scoring
 * types, scoring methods and score submission, each answered by its matching show or addSuccess
 * callback.
 */
package net.allerex.school.classscore.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.classscore.date.entity.ScoringTypeEntity;
import net.allerex.school.classscore.date.resposne.ScoringTypeListResponse;
import net.allerex.school.compoent_basic.base.BaseView;

public interface IDyzrScoreView extends BaseView {
    //展示得分分类
    void showScoreType(List<ScoringTypeListResponse.ScoringTypeBean> scoreTypeResponses);
    //获取分类参数
    JsonObject getScorTypeParam();
    //展示得分方式
    void showScoreMethodList(List<ScoringTypeEntity> scoreMethodResponses);
    //获取得分方式参数
    JsonObject getMethodParam();
    //获取提交得分相关参数
    JsonObject addScoreParam();
    //提交成功
    void addSuccess();

}
