/*
 * Ranking screen contract: supplies JSON parameters and receives the RankEntity rows to list.
 */
package net.allerex.school.classscore.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.classscore.date.entity.RankEntity;
import net.allerex.school.compoent_basic.base.BaseView;

public interface IRankListView extends BaseView {
    JsonObject getRankparam();
    void showRankList(List<RankEntity> rankEntities);
}
