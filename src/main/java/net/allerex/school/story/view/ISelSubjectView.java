package net.allerex.school.story.view;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.story.data.entity.StorySubjectBean;

/** The subject picker of the publish form: the subjects of the user's classes. */
public interface ISelSubjectView extends BaseView {
    void showSubjectList(List<StorySubjectBean> data);

    List<Integer> getClassIds();
}
