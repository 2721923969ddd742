/*
 * Response for the detail request, carrying one RecomEntity in data, read through the public field
 * or the getter.
 */
package allerex.school.net.component_recommend.data;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.db.entity.RecomEntity;

public class RecommDetailResponse extends BaseBean {

    public RecomEntity data;

    public RecomEntity getData() {
        return data;
    }

    public void setData(RecomEntity data) {
        this.data = data;
    }
}
