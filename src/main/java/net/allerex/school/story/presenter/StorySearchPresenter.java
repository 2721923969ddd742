/*
 * Runs story searches for the search screen. searchStory checks connectivity, shows loading and
 * sends the view's search parameters through the story list model. storyCallback then shows the
 * matching stories or the server message. It uses the same model class as StoryListPresenter but
 * calls its search endpoint.
 */
package net.allerex.school.story.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.story.R;
import net.allerex.school.story.data.response.StoryResponse;
import net.allerex.school.story.model.IStoryListModel;
import net.allerex.school.story.model.StoryModelImpl;
import net.allerex.school.story.view.ISearchView;

public class StorySearchPresenter extends BasePresenter<ISearchView> {

    private Context context;

    private IStoryListModel storyListModel;

    public StorySearchPresenter(Context context){

        this.context = context;

        storyListModel = new StoryModelImpl(context);

    }

    /**
     * A reply after the view detaches is dropped; a non-success code shows the server message
     * instead of the list.
     */
    ResultCallback<StoryResponse> storyCallback = new ResultCallback<StoryResponse>() {
        @Override
        public void onSuccess(StoryResponse storyBaseList) {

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


    public void searchStory(){

        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }

        getView().loading();

        // Each call is a fresh search with the parameters the view holds now; earlier results are
        // replaced only when the view handles showStoryList.
        storyListModel.searchStoryList(getView().getSearchParam(),storyCallback);


    }


}
