/*
 * Implements the subject model by turning paging arguments or a list of class ids into StoryApi
 * calls and passing each one, with a label and callback, to a Network built in the constructor.
 * The StoryApi proxy comes from RetrofitUtil's Retrofit, and unSubscribe delegates to the same
 * Network.
 */
package net.allerex.school.story.model;

import android.content.Context;

import java.util.List;

import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.story.data.StoryApi;
import net.allerex.school.story.data.response.StorySelSubjectResponse;
import net.allerex.school.story.data.response.StorySubjectResponse;

public class SubjectStoryModelImpl implements ISubjectStoryModel {

    private String tag = SubjectStoryModelImpl.class.getSimpleName();
    private Context context;
    private Network network;
    private StoryApi storyApi;

    public SubjectStoryModelImpl (Context mContext) {
        this.context = mContext;
        network = new Network();
        storyApi = RetrofitUtil.getRetrofit().create(StoryApi.class);
    }

    @Override
    public void getSubjectList(int pageNo, int pageSize, String orderByField, ResultCallback<StorySubjectResponse> callback) {
        // pageNo, pageSize and orderByField reach the endpoint as given; orderByField is not
        // null-checked here.
        network.request(storyApi.getStorySubjectList(pageNo,pageSize, orderByField), "getSubjectList", callback);
    }

    @Override
    public void getSubjectByClassId(List<Integer> classIds , ResultCallback<StorySelSubjectResponse> callback) {
        // The classIds list is passed to getClassSubjectList as it is; nothing here checks it for
        // null or empty, so an empty list still reaches network.request.
        network.request(storyApi.getClassSubjectList(classIds), "getSubjectByClassId", callback);
    }

    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }
}
