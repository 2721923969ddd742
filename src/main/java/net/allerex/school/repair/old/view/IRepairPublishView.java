/*
 * View contract for publishing or updating a repair request: the view supplies JSON for publish
 * and for update, plus the device id and server code, and it receives fault type and service staff
 * lists and a success notice.
 */
package net.allerex.school.repair.old.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.repair.data.entity.RepairFlautTypeEntity;
import net.allerex.school.repair.data.entity.RepairServerManEntity;

public interface IRepairPublishView extends BaseView {
    JsonObject getPublishParam();

    void showFlautData(List<RepairFlautTypeEntity> flautList);

    int getDeviceId();

    void showServerMan(List<RepairServerManEntity> serverMan);

    JsonObject getUpdateParam();

    void showSuccess();

    String getServerCode();
}
