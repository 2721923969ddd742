/*
 * Response for the category request: BaseBean fields plus one RecomTypeEntity.RecomBean in data,
 * read through the public field or the getter.
 */
package allerex.school.net.component_recommend.data;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.db.entity.RecomTypeEntity;

public class RecomTypeResponse extends BaseBean {

    public RecomTypeEntity.RecomBean data;

    public RecomTypeEntity.RecomBean getData() {
        return data;
    }

    public void setData(RecomTypeEntity.RecomBean data) {
        this.data = data;
    }
}
