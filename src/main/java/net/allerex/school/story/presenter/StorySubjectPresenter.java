/*
 * Loads one page of subjects for the subject screen. getSubjectList checks connectivity and shows
 * loading. It then asks the subject model for the page number, page size and sort field that the
 * view supplies. subjectResponse shows the returned list, or the server message when the code is
 * not Code.SUCCESS.
 */
package net.allerex.school.story.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.story.R;
import net.allerex.school.story.data.response.StorySubjectResponse;
import net.allerex.school.story.model.ISubjectStoryModel;
import net.allerex.school.story.model.SubjectStoryModelImpl;
import net.allerex.school.story.view.ISubjectView;

public class StorySubjectPresenter extends BasePresenter<ISubjectView> {

    private Context context;


    private ISubjectStoryModel subjectStoryModel;

    public StorySubjectPresenter(Context context){

        this.context = context;

        // Built once and shared by every request from this presenter.
        subjectStoryModel = new SubjectStoryModelImpl(context);

    }

    /**
     * Replies after the view detaches are dropped before any view method is called.
     */
    ResultCallback<StorySubjectResponse> subjectResponse = new ResultCallback<StorySubjectResponse>() {
        @Override
        public void onSuccess(StorySubjectResponse storyBaseList) {

            if (getView() == null) return;

            if (storyBaseList.getCode() == Code.SUCCESS) {

                getView().showSubjectList(storyBaseList.getData());

            } else {

                getView().tips(storyBaseList.getMessage());

            }

        }

        @Override
        public void onError(String msg) {

            if (getView() == null) return;

            getView().tips(msg);

        }
    };

    public void getSubjectList(){

        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }

        getView().loading();

        // Unlike StoryListPresenter.getSubjectList, which fixes page 1, size 20 and publishTime,
        // paging and order come from the view here. The view therefore decides which page and sort
        // order are fetched.
        subjectStoryModel.getSubjectList(getView().getCurrent(), getView().getSize(), getView().getOrderBy(), subjectResponse);

    }

    public void getSubjectListByClass(){

        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }
        getView().loading();


    }

}
