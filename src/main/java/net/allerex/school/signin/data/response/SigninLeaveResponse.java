/*
 * Leave lookup response carrying a list of integer ids in data.
 */
package net.allerex.school.signin.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class SigninLeaveResponse extends BaseBean {

    public List<Integer> data;
}
