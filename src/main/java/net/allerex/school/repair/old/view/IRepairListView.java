/*
 * View contract for a paged repair list: the caller pulls the query as JSON from getListParam and
 * hands back one page of results through showRepairList.
 */
package net.allerex.school.repair.old.view;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.repair.data.response.RepairListResponse;

public interface IRepairListView extends BaseView {
    JsonObject getListParam();

    void showRepairList(RepairListResponse.RepairPageBean repairBeanList);
}
