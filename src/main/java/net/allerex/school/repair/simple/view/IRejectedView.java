package net.allerex.school.repair.simple.view;

import net.allerex.school.compoent_basic.base.BaseView;

/**
 * 拒绝理由列表加载视图
 */
public interface IRejectedView extends BaseView {
}
