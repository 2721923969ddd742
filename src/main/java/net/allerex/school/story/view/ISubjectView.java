/*
 * Supplies paging as separate values (page number, page size and an order string) and receives one
 * page of subjects.
 */
package net.allerex.school.story.view;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.story.data.response.StorySubjectResponse;

/** The paged subject list. */
public interface ISubjectView extends BaseView {
    void showSubjectList(StorySubjectResponse.SubjectPageBean data);

    int getCurrent();

    int getSize();

    String getOrderBy();
}
