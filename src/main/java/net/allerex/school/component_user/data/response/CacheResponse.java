package net.allerex.school.component_user.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * A list of one kind of reference data for the local cache.
 */
public class CacheResponse<T> extends BaseBean {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
