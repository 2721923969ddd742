/*
 * Request parameter holding a list of role ids, set once through the constructor.
 */
package net.allerex.school.component_user.data.param;

import java.util.List;

public class GetCatalogParam
{
    public List<Integer> roleId;

    public GetCatalogParam(List<Integer> roleId) {
        this.roleId = roleId;
    }
}
