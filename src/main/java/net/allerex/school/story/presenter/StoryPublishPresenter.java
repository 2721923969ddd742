/*
 * Sends a new story to the server. publishStory checks connectivity, reads the publish parameters
 * from the view and passes them to the publish model. The callback reports publishSuccess, or
 * shows the server message as a tip. No loading state is shown before the request.
 */
package net.allerex.school.story.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.story.R;
import net.allerex.school.story.model.IPublishModel;
import net.allerex.school.story.model.PublishStoryModelImpl;
import net.allerex.school.story.view.IStoryPublishView;

public class StoryPublishPresenter extends BasePresenter<IStoryPublishView> {

    private Context context;

    private IPublishModel publishModel;

    public StoryPublishPresenter(Context context){

        this.context = context;

        publishModel = new PublishStoryModelImpl(context);

    }

    /**
     * Success carries no data back, so the view only learns that publishing finished. A reply
     * after the view detaches is ignored.
     */
    ResultCallback<BaseBean> publishCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean bean) {

            if(getView() == null)return;

            if(bean.getCode() == Code.SUCCESS){

                getView().publishSuccess();

            }else {

                getView().tips(bean.getMessage());

            }

        }

        @Override
        public void onError(String msg) {

            if(getView() == null)return;

            getView().tips(msg);

        }
    };

    public void publishStory(){

        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }

        // getPublishParam is read at call time, so the view's input must be complete before
        // publishStory is called.
        publishModel.publish(getView().getPublishParam(),publishCallback);

    }
}
