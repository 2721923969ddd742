/*
 * Holds one page of recommendations from the server: data is the page and records holds its
 * entries.
 */
package allerex.school.net.component_recommend.data;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.bean.BasePageBean;
import net.allerex.school.compoent_basic.data.db.entity.RecomEntity;

/**
 * Returned by getRecomList and getMyFav: one page of recommendations.
 */
public class RecomResponse extends BaseBean {

    public RecomPage data;

    public RecomPage getData() {
        return data;
    }

    /**
     * The paging fields come from BasePageBean; RecommListView reads getCurrent and isNext from
     * them.
     */
    public static class RecomPage extends BasePageBean {
        public List<RecomEntity> records;

        public List<RecomEntity> getRecords() {
            return records;
        }
    }
}
