/*
 * Model contract for the recommendation feature that screens call instead of the HTTP layer. Every
 * method returns void and delivers its outcome only through the ResultCallback typed to the
 * matching response class. The request cancellation used by RecomModelImpl's unSubscribe override
 * comes from IBaseModel, since this interface does not declare it.
 */
package allerex.school.net.component_recommend.model;

import java.util.List;

import allerex.school.net.component_recommend.data.CommentResponse;
import allerex.school.net.component_recommend.data.RecomResponse;
import allerex.school.net.component_recommend.data.RecomTypeResponse;
import allerex.school.net.component_recommend.data.RecommCommentResponse;
import allerex.school.net.component_recommend.data.RecommDetailResponse;
import allerex.school.net.component_recommend.data.param.CommentParam;
import allerex.school.net.component_recommend.data.param.MyFavParam;
import allerex.school.net.component_recommend.data.param.RecommCommentParam;
import allerex.school.net.component_recommend.data.param.RecommParam;

import net.allerex.school.compoent_basic.base.IBaseModel;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.ResultCallback;

public interface IRecomModel extends IBaseModel{

    /**
     * Each role id is sent as a repeated roleId query value; an empty list sends no roleId at all.
     */
    void getRecomTypeList(List<Integer> roles, ResultCallback<RecomTypeResponse> callback);

    void getRecomList(RecommParam param, ResultCallback<RecomResponse> callback);

    void getRecomCommentList(RecommCommentParam param, ResultCallback<RecommCommentResponse> callback);

    /**
     * The id goes out as the id query parameter of a POST, not in the body.
     */
    void getRecomDetail(int recomId, ResultCallback<RecommDetailResponse> callback);

    void publishComment(CommentParam param, ResultCallback<CommentResponse> callback);

    /**
     * The comment id becomes the last path segment of a DELETE request; the reply carries only the
     * BaseBean fields.
     */
    void delComment(int commentId, ResultCallback<BaseBean> callback);

    void getMyFavRecomList(MyFavParam param, ResultCallback<RecomResponse> callback);

    void addFav(int recommId, ResultCallback<BaseBean> callback);

    /**
     * Removes a favourite by putting the recommendation id in the DELETE path, while addFav sends
     * it as a query parameter.
     */
    void cancelFav(int recommId, ResultCallback<BaseBean> callback);

    void addParise(int recommId, ResultCallback<BaseBean> callback);
}
