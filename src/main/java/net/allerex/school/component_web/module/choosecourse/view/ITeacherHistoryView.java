/*
 * Contract for the teacher sign-in history screen; getParam feeds ChooseApi.getTeacherHistory and
 * showRecord takes the resulting page.
 */
package net.allerex.school.component_web.module.choosecourse.view;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.component_web.module.data.response.SigninResponse;

/**
 * 老师签到历史
 */
public interface ITeacherHistoryView extends BaseView {

    JsonObject getParam();

    void showRecord(SigninResponse.SigninPageBean data);
}
