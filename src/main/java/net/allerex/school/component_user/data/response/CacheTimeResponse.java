/*
 * Response for the cacheTime request: BaseBean plus a CacheTimeEntity in data, reachable directly
 * or through its getter and setter.
 */
package net.allerex.school.component_user.data.response;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.db.entity.CacheTimeEntity;

public class CacheTimeResponse extends BaseBean {
    public CacheTimeEntity data;

    public CacheTimeEntity getData() {
        return data;
    }

    public void setData(CacheTimeEntity data) {
        this.data = data;
    }
}
