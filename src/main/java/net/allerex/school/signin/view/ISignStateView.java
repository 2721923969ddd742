/*
 * View contract that supplies a GetLeaveParam object and displays a list of integer user values.
 */
package net.allerex.school.signin.view;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.signin.data.GetLeaveParam;

public interface ISignStateView extends BaseView {
    GetLeaveParam getParam();

    void showUser(List<Integer> users);
}
