/*
 * Model contract requiring only unSubscribe, which implementations define.
 */
package net.allerex.school.compoent_basic.base;

public interface IBaseModel{

    void unSubscribe();

}
