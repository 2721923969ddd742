/*
 * Pairs the shared status fields with a list of ScoringTypeEntity that DyzrScorePreseneter shows
 * as scoring methods.
 */
package net.allerex.school.classscore.date.resposne;

import java.util.List;

import net.allerex.school.classscore.date.entity.ScoringTypeEntity;
import net.allerex.school.compoent_basic.bean.BaseBean;

public class ScoringMethodListResponse extends BaseBean{
    public List<ScoringTypeEntity> data;
}
