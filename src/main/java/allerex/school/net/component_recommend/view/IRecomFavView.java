/*
 * Contract for the favorites screen: the caller reads a MyFavParam from getMyFavParam and passes a
 * RecomPage back through showFavList.
 */
package allerex.school.net.component_recommend.view;

import allerex.school.net.component_recommend.data.RecomResponse;
import allerex.school.net.component_recommend.data.param.MyFavParam;

import net.allerex.school.compoent_basic.base.BaseView;

/**
 * description:我的收藏View
 */

public interface IRecomFavView extends BaseView {
    /**
     * 显示收藏
     */
    void showFavList(RecomResponse.RecomPage page);

    MyFavParam getMyFavParam();
}
