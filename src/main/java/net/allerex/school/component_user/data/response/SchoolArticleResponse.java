package net.allerex.school.component_user.data.response;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * Answer of the school article list; nothing reads its data.
 */
public class SchoolArticleResponse extends BaseBean {
}
