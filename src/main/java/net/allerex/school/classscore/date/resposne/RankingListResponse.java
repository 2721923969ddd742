/*
 * Pairs the shared status fields with the ranking entries that RankListPresenter hands to the
 * view.
 */
package net.allerex.school.classscore.date.resposne;

import java.util.List;

import net.allerex.school.classscore.date.entity.RankEntity;
import net.allerex.school.compoent_basic.bean.BaseBean;

public class RankingListResponse extends BaseBean{
    public List<RankEntity> data;
}
