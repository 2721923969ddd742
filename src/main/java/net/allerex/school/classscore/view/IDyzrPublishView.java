/*
 * Submit screen contract: supplies JSON parameters and is then told of success.
 */
package net.allerex.school.classscore.view;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseView;

public interface IDyzrPublishView extends BaseView{
    //获取提交得分相关参数
    JsonObject addScoreParam();
    //提交成功
    void addSuccess();

}
