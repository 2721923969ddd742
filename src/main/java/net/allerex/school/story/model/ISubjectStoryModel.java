/*
 * Declares the subject queries: a paged list that takes page number, page size and ordering field
 * as separate arguments, and a lookup by a list of class ids. Each result arrives through a typed
 * callback.
 */
package net.allerex.school.story.model;

import java.util.List;

import net.allerex.school.compoent_basic.base.IBaseModel;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.story.data.response.StorySelSubjectResponse;
import net.allerex.school.story.data.response.StorySubjectResponse;

public interface ISubjectStoryModel extends IBaseModel {

    //查询专题故事
    void getSubjectList(int pageNo, int pageSize, String orderByField, ResultCallback<StorySubjectResponse> callback);

    //按班级查询专题
    void getSubjectByClassId(List<Integer> classIds, ResultCallback<StorySelSubjectResponse> callback);
}
