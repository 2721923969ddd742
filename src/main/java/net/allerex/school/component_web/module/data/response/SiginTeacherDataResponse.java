/*
 * Response wrapper whose data field carries the teacher sign-in details returned by
 * ChooseApi.getTeacherSiginInfo.
 */
package net.allerex.school.component_web.module.data.response;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.component_web.module.data.entity.SigninTechDataEntity;

/**
 * 获取到老师签到数据
 */
public class SiginTeacherDataResponse extends BaseBean {
    public SigninTechDataEntity data;
}
