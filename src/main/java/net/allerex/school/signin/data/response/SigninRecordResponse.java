/*
 * Response of the personal record request, whose data is a list of SigninRecordEntity.
 */
package net.allerex.school.signin.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.signin.data.entity.SigninRecordEntity;

public class SigninRecordResponse extends BaseBean{

    public List<SigninRecordEntity> data;
}
