/*
 * Marker view contract for the repair detail state screen; it adds nothing beyond BaseView.
 */
package net.allerex.school.repair.old.view;

import net.allerex.school.compoent_basic.base.BaseView;

public interface IRepairDetailStateView extends BaseView {
}
