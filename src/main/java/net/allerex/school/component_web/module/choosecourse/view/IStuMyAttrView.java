/*
 * Contract for a student's own attendance screen, pairing a raw JSON request body for
 * ChooseApi.getStuSelf with display of the returned page.
 */
package net.allerex.school.component_web.module.choosecourse.view;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.component_web.module.data.response.SigninResponse;

/**
 * 学生个人考勤
 */
public interface IStuMyAttrView extends BaseView {

    JsonObject getParam();

    void showMyAttr(SigninResponse.SigninPageBean data);
}
