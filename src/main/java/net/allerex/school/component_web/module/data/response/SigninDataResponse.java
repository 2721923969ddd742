/*
 * Response wrapper that keeps its list of SigninEntity items private behind a getter and setter;
 * the setter stores the caller's list without copying it.
 */
package net.allerex.school.component_web.module.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.component_web.module.data.entity.SigninEntity;

public class SigninDataResponse extends BaseBean {
    private List<SigninEntity> data;

    public List<SigninEntity> getData() {
        return data;
    }

    public void setData(List<SigninEntity> data) {
        this.data = data;
    }
}
