/*
 * Supplies JSON requests for loading comments and templates, for favourites and for publishing a
 * comment, plus the story id and the id of the comment acted on. It receives pages of comments or
 * templates, the posted comment, commenHasKeyword, and success callbacks for liking, favouriting,
 * unfavouriting and deleting a comment.
 */
package net.allerex.school.story.view;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.story.data.entity.StoryComment;
import net.allerex.school.story.data.response.CommentTemptResponse;
import net.allerex.school.story.data.response.StoryCommentResponse;

/** The play screen: comments, comment templates, likes and favourites of one story. */
public interface IStoryPlayView extends BaseView {
    void showCommentList(StoryCommentResponse.CommentPageBean data);

    void showTempList(CommentTemptResponse.CommentTempPageBean data);

    void pariseSuccess();

    void favSuccess();

    void delFavSuccess();

    void delCommentSuccess();

    void commenSuccess(StoryComment comment);

    void commenHasKeyword();

    JsonObject getCommentParam();

    JsonObject getTempParam();

    int getStoryId();

    JsonObject publishCommentParam();

    JsonObject getFavParam();

    int getCommentId();
}
