/*
 * Score screen contract: the presenter reads JSON request parameters and then hands back one
 * MoralEduBean to display.
 */
package net.allerex.school.classscore.view;

import com.google.gson.JsonObject;

import net.allerex.school.classscore.date.resposne.MoralEduResponse;
import net.allerex.school.compoent_basic.base.BaseView;

public interface IBzrView extends BaseView {
    //获取得分相关参数
    JsonObject getParam();

    //展示得分相关
    void showScoreType(MoralEduResponse.MoralEduBean moralEduBean);
}
