/*
 * Request body for the catalog call, holding the user's role ids.
 */
package net.allerex.school.module.home;

import java.util.List;

public class HomeGetCatalogParam {

    public HomeGetCatalogParam(List<Integer> roleId) {
        this.roleId = roleId;
    }

    public List<Integer> roleId;
}
