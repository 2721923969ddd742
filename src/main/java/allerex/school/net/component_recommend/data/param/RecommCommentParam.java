/*
 * Request for one page of a recommendation's comments; RecomDetailActivity sends its current page
 * with a size of 20.
 */
package allerex.school.net.component_recommend.data.param;

/**
 * 评论列表的参数: a page of one recommendation's comments.
 */
public class RecommCommentParam {
    public int current;
    public int size;
    public int recommendId;

    public RecommCommentParam(int current, int size, int recommendId) {
        this.current = current;
        this.size = size;
        this.recommendId = recommendId;
    }
}
