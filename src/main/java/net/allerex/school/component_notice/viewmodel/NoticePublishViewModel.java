/*
 * Publishes a new notice. toPublish turns chosen group members into teacher or student login ids
 * and fills a ParameterAddNotice with the text, options and receiver id arrays. It then starts a
 * chain of numbered steps through a stored emitter. Step 1 uploads every local picture
 * asynchronously; once all succeed, steps 2 and 3 send the notice, while any failed upload emits
 * 5. Steps are observed on the main thread, so the final result is set on the result LiveData
 * there.
 */
package net.allerex.school.component_notice.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.db.entity.GroupUserEntity;
import net.allerex.school.compoent_basic.data.db.service.GroupService;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.oss.OSSCallback;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.component_notice.bean.ParameterAddNotice;
import net.allerex.school.component_notice.data.NoticeBiz;

/**
 * 公告发布数据
 */
public class NoticePublishViewModel extends ViewModel {
    /**
     * Local picture paths of the current publish; each one's upload replaces it in
     * parameter.content.
     */
    private ArrayList<String> imagePath;
    private ArrayList<String> imageUrl = new ArrayList<>();
    private MutableLiveData<BaseBean> mLiveData = new MutableLiveData<>();
    private ParameterAddNotice parameter;
    /**
     * Set synchronously while rxjava subscribes; upload callbacks on other threads push the next
     * step through it.
     */
    private ObservableEmitter<Integer> mEmitter;

    public MutableLiveData<BaseBean> getResult(){
        return mLiveData;
    }

    /**
     * Group members are turned into login ids and appended to teacherIds or
     * studentIds. Those two lists must be non-null and mutable whenever groupUserIds
     * has entries.
     */
    public void toPublish(ArrayList<String> imagePath,String title,String content,String publisher,String read,String reply,
                          ArrayList<String> choices,ArrayList<Integer> deptIds, ArrayList<Integer> classIds,
                          ArrayList<Integer> communityIds, ArrayList<Integer> teacherIds,ArrayList<Integer> studentIds,ArrayList<Integer> groupUserIds) {
        //将userID数组转为loginID数组----------start
        if(groupUserIds!=null&&groupUserIds.size()>0){
            // Each id is looked up locally and unknown ids are skipped. Teachers go to teacherIds
            // and everyone else to studentIds.
            for(int groupUserId :groupUserIds){
                GroupUserEntity entity = GroupService.getInstance().getGroupUserEntity(groupUserId);
                if(entity!=null){
                    if(entity.isTeacher()){
                        teacherIds.add(Integer.valueOf(entity.getLoginId()));
                    }else{
                        studentIds.add(Integer.valueOf(entity.getLoginId()));
                    }
                }
            }
        }
        //将userID数组转为loginID数组----------end
        parameter = new ParameterAddNotice();
        parameter.title = title;
        parameter.content = content;
        parameter.publisher = publisher;
        parameter.isOther = read;
        parameter.isReceipt = reply;
        // Empty or null lists become null arrays. read is stored as isOther and reply as
        // isReceipt.
        parameter.choiceList = stringList2Array(choices);
        parameter.classids = list2Array(classIds);
        parameter.deptids = list2Array(deptIds);
        parameter.communityids = list2Array(communityIds);
        parameter.stuids = list2Array(studentIds);
        parameter.teaids = list2Array(teacherIds);
        this.imagePath = imagePath;
        // bak4 is set to "Y" only when Utils.isClassMaster() is true; otherwise it is left unset.
        if(Utils.isClassMaster()){
            parameter.bak4 = "Y";
        }
        rxjava();
    }

    private String[] stringList2Array(ArrayList<String> arrayList) {
        if (null != arrayList && arrayList.size() > 0) {
            String[] array = new String[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                array[i] = arrayList.get(i);
            }
            return array;
        } else {
            return null;
        }
    }

    private int[] list2Array(ArrayList<Integer> arrayList) {
        if (null != arrayList && arrayList.size() > 0) {
            int[] array = new int[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                // Each element is unboxed, so a null entry in the list throws.
                array[i] = arrayList.get(i);
            }
            return array;
        } else {
            return null;
        }
    }

    private void rxjava() {
        // No subscribeOn is set, so the create callback runs during subscribe and mEmitter is
        // assigned before onNext(1) below. observeOn moves every step handler to the main thread.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                mEmitter = emitter;
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer value) {
                // Every failure callback emits 5, so each failed picture sets its own failure
                // result.
                if (value == 5){
                    BaseBean baseBean = new BaseBean();
                    baseBean.setCode(-1);
                    baseBean.setMessage("图片上传失败");
                    mLiveData.setValue(baseBean);
                    return;
                }
                switch (value) {
                    case 1:
                        publish1();
                        break;
                    case 2:
                        publish2();
                        break;
                    case 3:
                        publish3();
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
        // Must follow subscribe; before it, mEmitter is still null.
        mEmitter.onNext(1);
    }

    /**
     * Counts successful uploads of the current publish (publish1 starts it again at 0).
     */
    private int imageUploadCount = 0;

    /** The callback of the upload of the local picture localPath (OSS calls it on its own threads). */
    private OSSCallback uploadCallback(final String localPath) {
        // A fresh callback per picture binds its own local path, so callbacks finishing in any
        // order swap the right text.
        return new OSSCallback() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
            }
            @Override
            public void onSuccess(String filePath) {
                //将本地地址换成网络地址
                String replaceUrl = StringUtils.formatImg(filePath);
                // Each upload replaces its own picture's path, one callback at a time.
                synchronized (NoticePublishViewModel.this) {
                    // The lock keeps the replacements and the counter consistent across OSS
                    // threads. Example: with three pictures, the third success brings the count to
                    // 3 and emits 2. If any upload fails the count stays short and nothing is
                    // sent.
                    parameter.content = parameter.content.replace(localPath, replaceUrl);
                    imageUploadCount++;
                    if(imageUploadCount == imagePath.size()){
                        //上传完成
                        mEmitter.onNext(2);
                    }
                }

            }
            @Override
            public void onFailure(String error) {
                synchronized (NoticePublishViewModel.this) {
                    mEmitter.onNext(5);
                }
            }
        };
    }

    private void publish1() {
        //有图片进行图片上传
        if (null != imagePath && imagePath.size() > 0) {
            // Reset so a repeated publish counts only its own uploads.
            imageUploadCount = 0;
            for(int i = 0;i < imagePath.size();i++){
                String filePath = imagePath.get(i);
                // Uploads start together and return at once; completion is handled only in the
                // callbacks.
                MyOSS.getInstance().uploadImg(filePath,uploadCallback(filePath));
            }
        } else {
            //无图片请求网络
            mEmitter.onNext(2);
        }
    }

    /**
     * Step 2 only forwards to step 3.
     */
    private void publish2() {
        mEmitter.onNext(3);
    }
    private void publish3() {
        NoticeBiz biz = new NoticeBiz();
        // Sends the whole parameter, whose pictures have already been swapped to network
        // addresses. An error is set as code -1 with an empty message.
        biz.addNotice(parameter, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                mLiveData.setValue(baseBean);
            }

            @Override
            public void onError(String errorInfo) {
                BaseBean baseBean = new BaseBean();
                baseBean.setCode(-1);
                baseBean.setMessage("");
                mLiveData.setValue(baseBean);
            }
        });
    }
}
