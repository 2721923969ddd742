/*
 * Asks for the recommendation types for a list of role ids and shows loading first. It passes the
 * answer's data, possibly null, to showRecomType.
 */
package allerex.school.net.component_recommend.presenter;

import android.content.Context;

import java.util.List;

import allerex.school.net.component_recommend.view.IRecomTypeView;

/**
 * 校园精选分类
 */
public class RecomTypePresenter extends RecomPresenter<IRecomTypeView> {

    public RecomTypePresenter(Context context) {
        super(context);
    }

    /**
     * The types for the given role ids.
     */
    public void getRecomType(List<Integer> roles) {
        if (!isConnected()) return;
        getView().loading();
        recomModel.getRecomTypeList(roles, callback((view, response) -> view.showRecomType(response.getData())));
    }
}
