/*
 * View contract for approvals: shows ApproveBean records, reports success, and supplies a JSON
 * list parameter, a state value and integer ids.
 */
package net.allerex.school.signin.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.signin.data.response.ApproveResponse;

public interface IApproveView extends BaseView {
    void showApproveList(List<ApproveResponse.ApproveBean> records);

    JsonObject getListParam();

    int getState();

    List<Integer> getId();

    void approveSuccess();
}
