/*
 * Sign-in card response whose payload arrives as a string in data.
 */
package net.allerex.school.signin.data.entity;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class SigninCard extends BaseBean {

    public String data;

}
