/*
 * Response body for publishing a comment, carrying the new comment in data.
 */
package allerex.school.net.component_recommend.data;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class CommentResponse extends BaseBean {

    public RecommCommentResponse.CommentBean data;
}
