/*
 * Loads the subjects to choose from for the view's selected classes. loadSubject checks
 * connectivity, shows loading and asks the subject model for subjects by the class ids the view
 * supplies. subjectResponse shows the list or the server message. The model is created once in the
 * constructor.
 */
package net.allerex.school.story.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.story.R;
import net.allerex.school.story.data.response.StorySelSubjectResponse;
import net.allerex.school.story.model.ISubjectStoryModel;
import net.allerex.school.story.model.SubjectStoryModelImpl;
import net.allerex.school.story.view.ISelSubjectView;

public class StorySelSubjectPresenter extends BasePresenter<ISelSubjectView> {

    private Context context;


    private ISubjectStoryModel subjectStoryModel;

    public StorySelSubjectPresenter(Context context){

        this.context = context;

        subjectStoryModel = new SubjectStoryModelImpl(context);

    }

    /**
     * Despite its name this is a callback, not a response; it ignores replies once the view
     * detaches.
     */
    ResultCallback<StorySelSubjectResponse> subjectResponse = new ResultCallback<StorySelSubjectResponse>() {
        @Override
        public void onSuccess(StorySelSubjectResponse storyBaseList) {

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

    public void loadSubject(){

        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }

        getView().loading();

        // The class ids come from the view at call time, so the view must set its selection before
        // loadSubject runs.
        subjectStoryModel.getSubjectByClassId(getView().getClassIds(), subjectResponse);

    }

}
