/*
 * Drives the story playback screen. It loads comments and the saved comment temp list, records a
 * play, likes, comments, favourites, unfavourites and deletes comments. Actions whose reply is a
 * bare BaseBean all end in basceCallback, where the int flag chooses which view method success
 * calls. callbackFor gives each of those requests its own fixed flag value, so a later action
 * cannot change how an earlier reply is dispatched. Publishing a comment has a separate callback
 * that also reports sensitive words. Each action first checks connectivity and shows the
 * no-network string as a tip when offline.
 */
package net.allerex.school.story.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.story.R;
import net.allerex.school.story.data.response.CommentTemptResponse;
import net.allerex.school.story.data.response.PublishCommentResponse;
import net.allerex.school.story.data.response.StoryCommentResponse;
import net.allerex.school.story.model.IPlayModel;
import net.allerex.school.story.model.PlayModelImpl;
import net.allerex.school.story.view.IStoryPlayView;

public class StoryPlayPresenter extends BasePresenter<IStoryPlayView> {

    private Context context;


    private IPlayModel playModel;

    /**
     * 标志位
     * */
    private int flag;


    public StoryPlayPresenter(Context context){

        this.context = context;

        playModel = new PlayModelImpl(context);

    }

    /**
     * The comment list is read from the response's public data field and not through a getter.
     */
    ResultCallback<StoryCommentResponse> getCommentCallback = new ResultCallback<StoryCommentResponse>() {
        @Override
        public void onSuccess(StoryCommentResponse commentResponse) {

            if(getView() == null)return;

            if(commentResponse.getCode() == Code.SUCCESS){

                getView().showCommentList(commentResponse.data);

            }else {

                getView().tips(commentResponse.getMessage());

            }

        }

        @Override
        public void onError(String msg) {

            if(getView() == null)return;
            getView().tips(msg);

        }
    };

    /**
     * Delivers the comment temp list to showTempList; failures become tips.
     */
    ResultCallback<CommentTemptResponse> getTempCallback = new ResultCallback<CommentTemptResponse>() {
        @Override
        public void onSuccess(CommentTemptResponse commentResponse) {

            if(getView() == null)return;

            if(commentResponse.getCode() == Code.SUCCESS){

                getView().showTempList(commentResponse.data);

            }else {

                getView().tips(commentResponse.getMessage());

            }

        }

        @Override
        public void onError(String msg) {

            if(getView() == null)return;
            getView().tips(msg);

        }
    };


    /**
     * Shared by several actions. Each request's callbackFor sets flag to that request's value
     * before this runs, and the switch picks the view method: 2 like, 4 favourite, 5 remove
     * favourite, 6 delete comment. For any other value, including 1 from setPlayNum, success
     * calls no view method.
     */
    ResultCallback<BaseBean> basceCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean bean) {

            if(getView() == null)return;

            if(bean.getCode() == Code.SUCCESS){

                switch (flag){

                    case 2:
                        getView().pariseSuccess();
                        break;
                    case 4:
                        getView().favSuccess();
                        break;
                    case 5:
                        getView().delFavSuccess();
                        break;
                    case  6:
                        getView().delCommentSuccess();
                        break;

                }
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

    /**
     * Each call wraps basceCallback with the value given here, captured in the closure. The flag
     * that basceCallback reads therefore belongs to the request whose reply is arriving, not to
     * whichever action ran last.
     */
    private ResultCallback<BaseBean> callbackFor(final int requestFlag){
        return new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Needed because flag is shared and may already be overwritten. For example,
                // favStory sets 4, then parise sets 2 before the favourite reply returns. This
                // line restores 4, so the reply calls favSuccess and not pariseSuccess.
                flag = requestFlag;
                basceCallback.onSuccess(bean);
            }

            @Override
            public void onError(String msg) {
                // The error path never reads flag, so it is passed straight through without
                // setting it.
                basceCallback.onError(msg);
            }
        };
    }

    /**
     * There are three outcomes: success passes the returned data to commenSuccess,
     * Code.STROY_HAS_KEYWORD calls commenHasKeyword with no message, and any other code shows the
     * server message.
     */
    ResultCallback<PublishCommentResponse> publishCommentCallback = new ResultCallback<PublishCommentResponse>() {
        @Override
        public void onSuccess(PublishCommentResponse commentResponse) {

            if(getView() == null)return;

            if(commentResponse.getCode() == Code.SUCCESS){

                getView().commenSuccess(commentResponse.getData());

            }else if(commentResponse.getCode() == Code.STROY_HAS_KEYWORD){//评论内容有敏感词汇

                getView().commenHasKeyword();

            }else {

                getView().tips(commentResponse.getMessage());

            }

        }

        @Override
        public void onError(String msg) {

            if(getView() == null)return;
            getView().tips(msg);

        }
    };


    public void requestCommentList(){

        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }

        getView().loading();

        // Only this request and the comment request use their own callbacks; the page and story
        // are whatever getCommentParam returns at call time.
        playModel.getStoryComments(getView().getCommentParam(),getCommentCallback);

    }

    /**
     * 获取评论暂存
     * */
    public void getCommentTemp(){

        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }

        // No loading state is shown for the temp list, unlike requestCommentList.
        playModel.getCommentTemp(getView().getTempParam(),getTempCallback);

    }

    /**
     * 获取宝贝详情
     * */
    public void getStoryDetail(){

        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }

        playModel.getStoryDetail(getView().getStoryId());

    }

    /**
     * 设置播放、浏览次数
     * */
    public void setPlayNum(){

        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }
        if(getView() == null)return;
        // A story id of 0 stops here before any request is sent.
        if(getView().getStoryId() == 0)return;
        // No case in basceCallback matches 1, so a successful play count updates no view; only
        // failures show a tip.
        flag = 1;
        playModel.setPlayNum(getView().getStoryId(),callbackFor(flag));


    }

    /**
     * 点赞
     * */
    public void parise(){

        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }
        // The same id-0 guard as setPlayNum; flag is set only after it passes.
        if(getView().getStoryId() == 0)return;
        flag = 2;
        playModel.parise(getView().getStoryId(),callbackFor(flag));


    }

    /**
     * 评论
     * */
    public void comment(){

        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }

        // Replies go to publishCommentCallback, so flag is neither set nor read.
        playModel.comment(getView().publishCommentParam(),publishCommentCallback);

    }

    /**
     * 收藏
     * */
    public void favStory(){

        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }

        flag = 4;
        // Favouriting sends the full getFavParam, while unfavouriting below sends only the story
        // id.
        playModel.favStory(getView().getFavParam(),callbackFor(flag));
    }

    /**
     * 取消收藏
     * */
    public void delFavStory(){

        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }

        flag = 5;
        playModel.delFavStory(getView().getStoryId(),callbackFor(flag));

    }


    /**
     * 删除评论
     * */
    public void deleteComment(){

        if(!NetworkUtils.isConnected()){

            getView().tips(context.getString(R.string.basic_no_net));
            return;

        }

        flag = 6;
        // Takes the comment id from the view, not the story id; success calls delCommentSuccess
        // through flag 6.
        playModel.delStoryComment(getView().getCommentId(),callbackFor(flag));
    }


}
