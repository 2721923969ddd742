package allerex.school.net.component_recommend.data.param;

/**
 * 我的收藏的参数: a page of the user's favourite recommendations.
 */
public class MyFavParam {
    public int current;
    public int size;

    public MyFavParam(int current, int size) {
        this.current = current;
        this.size = size;
    }
}
