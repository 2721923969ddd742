/*
 * View contract for the repair home screen: it reports through isAll whether all records are
 * wanted, and it receives the base type list and the per-status statistics.
 */
package net.allerex.school.repair.old.view;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.repair.data.entity.RepairStatisicEntity;
import net.allerex.school.repair.data.response.RepairBaseTypeResponse;

public interface IRepairView extends BaseView {
    boolean isAll();

    void showBaseData(List<RepairBaseTypeResponse.RepairTypeBean> beanList);

    void showStatusList(List<RepairStatisicEntity> statusList);
}
