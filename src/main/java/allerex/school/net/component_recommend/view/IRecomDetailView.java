/*
 * Contract between the campus-picks detail screen and the code that drives it. That code reads the
 * item id, comment input, comment id and request parameters from the view, and reports results
 * back through the show and success callbacks.
 */
package allerex.school.net.component_recommend.view;

import allerex.school.net.component_recommend.data.CommentResponse;
import allerex.school.net.component_recommend.data.RecommCommentResponse;
import allerex.school.net.component_recommend.data.param.CommentParam;
import allerex.school.net.component_recommend.data.param.RecommCommentParam;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.compoent_basic.data.db.entity.RecomEntity;

/**
 * description:校园精选详情View
 */

public interface IRecomDetailView extends BaseView {
    /**
     * 展示详情
     */
    void showDetail(RecomEntity entity);

    /**
     * 获取ID
     */
    int getId();

    /**
     * 喜欢成功
     */
    void pariseSuccess();

    /**
     * 收藏成功
     */
    void favSuccess();

    /**
     * 取消收藏成功
     */
    void cancelFavSuccess();

    /**
     * 评论成功
     */
    void commentSuccess(CommentResponse commentResponse);

    /**
     * 删除评论成功
     */
    void delCommentSuccess();

    /**
     * 评论信息
     *
     * @return 评论信息
     */
    CommentParam getCommentInfo();

    /**
     * Returns a RecommCommentParam, a different type from the CommentParam of getCommentInfo;
     * implementers must supply both.
     */
    RecommCommentParam getParam();

    /**
     * 评论Id
     *
     * @return 评论Id
     */
    int getCommentId();

    /**
     * 展示评论
     */
    void showComments(RecommCommentResponse.CommentPage commentPage);
}
