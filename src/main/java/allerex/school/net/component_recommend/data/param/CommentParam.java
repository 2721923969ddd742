package allerex.school.net.component_recommend.data.param;

/**
 * 发布评论的参数: name is the comment's text.
 */
public class CommentParam {
    public int recommendId;
    public String name;

    public CommentParam(int recommendId, String name) {
        this.recommendId = recommendId;
        this.name = name;
    }
}
