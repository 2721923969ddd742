package net.allerex.school.module.home;

import net.allerex.school.component_user.data.response.SchoolCatalogResponse;

/**
 * Response of the catalog call: the news catalogs open to the user's roles, in the same shape as
 * the publish screen's catalog list. A catalog with a url is shown as that web page; one without
 * lists its articles.
 */
public class HomeCatalogResponse extends SchoolCatalogResponse {
}
