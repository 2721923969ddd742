/*
 * Maps the sign-in list answer. BaseBean carries the result code, and data holds one page whose
 * records are the SigninEntity rows.
 */
package net.allerex.school.component_web.module.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.bean.BasePageBean;
import net.allerex.school.component_web.module.data.entity.SigninEntity;

/**
 * One page of community sign-in records.
 */
public class SigninResponse extends BaseBean {
    /**
     * Public and left null unless the body fills it, so readers check it before calling
     * getRecords.
     */
    public SigninPageBean data;

    public static class SigninPageBean extends BasePageBean {
        private List<SigninEntity> records;

        public List<SigninEntity> getRecords() {
            return records;
        }
    }
}
