package allerex.school.net.component_recommend.view;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.compoent_basic.data.db.entity.RecomTypeEntity;

/**
 * description:校园精选分类View
 */

public interface IRecomTypeView extends BaseView {
    /**
     * 显示精选分类
     */
    void showRecomType(RecomTypeEntity.RecomBean recomBean);
}
