/*
 * Contract for the teacher sign-in screen: showSigninInfo displays data from
 * ChooseApi.getTeacherSiginInfo, getSigninParam builds the body for addTeacherSignin, and
 * showSignSuccess reports that post.
 */
package net.allerex.school.component_web.module.choosecourse.view;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.component_web.module.data.entity.SigninTechDataEntity;

/**
 * 教师签到
 */
public interface ITeacherSigninView extends BaseView {
    /**
     * 组装参数
     */
    JsonObject getSigninParam();

    void showSigninInfo(SigninTechDataEntity data);

    void showSignSuccess();
}
