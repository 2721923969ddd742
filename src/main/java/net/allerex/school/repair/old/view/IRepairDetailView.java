/*
 * View contract for a repair detail screen. The caller reads the repair's ids, the current repair
 * and the JSON for an action from the view, then pushes back the repair, its log list and action
 * tips. Each action button has its own show flag, so visibility is set button by button.
 */
package net.allerex.school.repair.old.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.repair.data.entity.RepairEntity;
import net.allerex.school.repair.data.entity.RepairLogEntity;

public interface IRepairDetailView extends BaseView {

    int getId();

    int getRefId();

    void showRepair(RepairEntity repair);

    RepairEntity getRepair();

    void showLogList(List<RepairLogEntity> logList);

    void showStartBtn(boolean isShow);

    void showFinishBtn(boolean isShow);

    void showRejectedBtn(boolean isShow);

    void showTbaBtn(boolean isShow);

    void showOverBtn(boolean isShow);

    void showUpdateBtn(boolean isShow);

    void showCancelBtn(boolean isShow);

    void showAction();

    void showActionTips();

    void noActionRight();

    JsonObject getActionParam();

    void showCancelCancelBtn(boolean isShow);

    void showCancelRejectBtn(boolean isShow);
}
