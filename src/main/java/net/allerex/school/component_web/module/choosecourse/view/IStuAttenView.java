/*
 * Contract for the student sign-in screen, which both lists students and submits a sign-in. Its
 * parameter and display types match ChooseApi's student list, teacher info and student add calls.
 */
package net.allerex.school.component_web.module.choosecourse.view;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.component_web.module.data.entity.SigninTechDataEntity;
import net.allerex.school.component_web.module.data.param.AddSiginParam;
import net.allerex.school.component_web.module.data.param.GetHistroySignParam;
import net.allerex.school.component_web.module.data.response.SigninStudentResponse;

/**
 * 学生签到
 */
public interface IStuAttenView extends BaseView {
    GetHistroySignParam getStuParam();

    void showStudents(List<SigninStudentResponse.StudentEntity> data);

    void showSigninInfo(SigninTechDataEntity data);

    /**
     * 组装参数
     *
     * @return
     */
    AddSiginParam getParam();

    /**
     * Takes no data, because addStuSign returns only a BaseBean.
     */
    void showSigninSuccess();
}
