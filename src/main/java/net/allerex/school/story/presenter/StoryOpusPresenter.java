/*
 * Loads the upload list for the opus screen. loadStudent checks connectivity, shows loading and
 * passes the view's parameters to the upload model. The model answers through uploadCallback,
 * which shows the data or a tip. unSubscribe simply forwards to the model's own unSubscribe; the
 * screen has to call it itself.
 */
package net.allerex.school.story.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.story.R;
import net.allerex.school.story.data.response.StoryUploadResponse;
import net.allerex.school.story.model.IUploadModel;
import net.allerex.school.story.model.UploadModelImpl;
import net.allerex.school.story.view.IOpusView;

public class StoryOpusPresenter extends BasePresenter<IOpusView> {

    private Context context;

    /**
     * Created in the constructor and used by both loadStudent and unSubscribe, so both act on the
     * same model instance.
     */
    IUploadModel uploadModel;

    public StoryOpusPresenter(Context context){

        this.context = context;

        uploadModel = new UploadModelImpl(context);

    }

    /**
     * The upload response data is passed to showStoryList. A detached view drops the result, and a
     * non-success code shows the server message instead.
     */
    ResultCallback<StoryUploadResponse> uploadCallback = new ResultCallback<StoryUploadResponse>() {
        @Override
        public void onSuccess(StoryUploadResponse storyBaseList) {

            if(getView() == null)return;

            if(storyBaseList.getCode() == Code.SUCCESS){

                getView().showStoryList(storyBaseList.getData());

            }else {

                getView().tips(storyBaseList.getMessage());

            }

        }

        @Override
        public void onError(String msg) {

            if(getView() == null)return;

            getView().tips(msg);

        }
    };

    public void loadStudent(){

        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }

        getView().loading();

        uploadModel.getUploadStudent(getView().getParam(),uploadCallback);

    }

    /**
     * The presenter never calls this itself.
     */
    public void unSubscribe(){

        uploadModel.unSubscribe();

    }
}
