package allerex.school.net.component_recommend.data.param;

/**
 * 推荐列表的参数: a page of one type's recommendations.
 */
public class RecommParam {
    public int current;
    public int size;
    public int typeId;

    public RecommParam(int current, int size, int typeId) {
        this.current = current;
        this.size = size;
        this.typeId = typeId;
    }
}
