package allerex.school.net.component_recommend.view;

import allerex.school.net.component_recommend.data.RecomResponse;
import allerex.school.net.component_recommend.data.param.RecommParam;

import net.allerex.school.compoent_basic.base.BaseView;

/**
 * description:微校精选列表View
 */

public interface IRecomListView extends BaseView {
    /**
     * 显示列表
     */
    void showRecommList(RecomResponse.RecomPage page);

    /**
     * 获取列表参数
     *
     * @return 列表参数
     */
    RecommParam getParam();
}
