/*
 * Response whose data is a single page of student manual entries.
 */
package net.allerex.school.growth.bean;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class GrowthStatusResponse extends BaseBean {
    public GrowthStatusBean data;
}
