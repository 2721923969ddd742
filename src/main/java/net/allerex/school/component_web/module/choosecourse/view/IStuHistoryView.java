/*
 * Contract for the student sign-in history screen: getParam supplies the body for
 * ChooseApi.getSiginHistory, and showRecord receives the paged SigninResponse data.
 */
package net.allerex.school.component_web.module.choosecourse.view;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.component_web.module.data.param.GetHistroySignParam;
import net.allerex.school.component_web.module.data.response.SigninResponse;

/**
 * 签到历史
 */
public interface IStuHistoryView extends BaseView {
    GetHistroySignParam getParam();

    void showRecord(SigninResponse.SigninPageBean data);
}
