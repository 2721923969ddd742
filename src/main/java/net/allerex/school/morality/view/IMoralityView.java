/*
 * Contract for a morality-scoring screen: callers push score rules, grades and a permission flag
 * in through the show methods, read score-type, rid and add-score parameters back out, and report
 * success through addSuccess.
 */
package net.allerex.school.morality.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.school.morality.data.entity.ScoreRulesEntity;
import net.allerex.school.morality.data.param.AddScoreParam;

public interface IMoralityView extends BaseView{
    void showScoreType(List<ScoreRulesEntity> scoreRulesEntities);
    void showGradeList(List<GradeEntity> gradeEntities);
    void showPermission(boolean b);
    JsonObject getScoreType();
    JsonObject getRid();
    AddScoreParam addScoreParam();

    void addSuccess();
}
