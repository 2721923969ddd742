/*
 * Adds an AttaCountBean data payload to what BaseBean carries.
 */
package net.allerex.school.homework.bean.response;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.homework.bean.AttaCountBean;

public class AttaCountResponse extends BaseBean {

    public AttaCountBean data;

}
