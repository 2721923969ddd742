/*
 * Response for the term-date check; data carries the boolean result.
 */
package net.allerex.school.growth.bean;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class GrowthTermDateResponse extends BaseBean {
//    {"code":0,"data":false,"message":"成功"}
    public boolean data;
}
