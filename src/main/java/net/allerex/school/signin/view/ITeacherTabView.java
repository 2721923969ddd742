/*
 * View contract that adds nothing to BaseView.
 */
package net.allerex.school.signin.view;

import net.allerex.school.compoent_basic.base.BaseView;

public interface ITeacherTabView extends BaseView {
}
