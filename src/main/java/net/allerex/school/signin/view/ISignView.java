/*
 * View contract that supplies a JsonObject sign parameter and shows a single ApproveDataEntity
 * result.
 */
package net.allerex.school.signin.view;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.signin.data.entity.ApproveDataEntity;

public interface ISignView extends BaseView {
    void showResult(ApproveDataEntity approveDataEntity);

    JsonObject getSignParam();
}
