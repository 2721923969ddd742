/*
 * Publishes a teacher's work in steps: picked images are uploaded on a worker thread, the audio
 * clip is uploaded through an OSS callback, and the bean is then submitted through
 * WorkForTeacherBiz. Every outcome, including an upload failure, reaches the UI as a BaseBean on
 * mLiveData. The steps chain through one RxJava emitter whose values are delivered to accept on
 * the main thread. Worker threads push the next step straight into the emitter, while upload
 * callbacks go through MyHandler, which also stores the uploaded audio address. Separately, course
 * and class lists are fetched, saved locally and published through their own LiveData.
 */
package net.allerex.school.component_work.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Looper;
import android.os.Message;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.common.BasicHandler;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.CourseService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.oss.OSSCallback;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.ImageUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.component_work.bean.WorkPublishBean;
import net.allerex.school.component_work.bean.response.ClassesResponse;
import net.allerex.school.component_work.bean.response.CouseResponse;
import net.allerex.school.component_work.data.WorkForTeacherBiz;
import net.allerex.school.component_work.utils.FTPUtil;

/**
 * Runs publishing as integer steps emitted into accept(): 1 uploads images, 2 uploads audio, 3
 * submits the work, and 5 or 6 report an image or audio upload failure through mLiveData.
 * publish() enters at step 1.
 */
public class WorkPublishViewModel extends ViewModel implements Consumer<Integer> {
    private MutableLiveData<BaseBean> mLiveData = new MutableLiveData<>();
    private MutableLiveData<List<CourseEntity>> mCourseLiveData = new MutableLiveData<>();
    private MutableLiveData<List<ClassesEntity>> mClassesLiveData = new MutableLiveData<>();
    /**
     * Routes upload callbacks back into the step chain; its message codes match the step numbers.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Message 2 carries the uploaded audio address in obj and advances to step 3; messages 5 and 6
     * forward failures unchanged.
     */
    class MyHandler extends BasicHandler<WorkPublishViewModel>{

        MyHandler(WorkPublishViewModel workPublishViewModel) {
            super(workPublishViewModel);
        }

        @Override
        public void handleMessage(WorkPublishViewModel viewModel, Message msg) {
            super.handleMessage(viewModel,msg);
            switch (msg.what){
                case 2:
                    String audioPath = (String) msg.obj;
                    // Replacing the local path with the remote address means a later publish21
                    // skips re-uploading once StringUtils.isHttpUrl accepts it.
                    publishBean.audioPath = audioPath;
                    mEmitter.onNext(3);
                    break;
                case 5:
                    mEmitter.onNext(5);
                    break;
                case 6:
                    mEmitter.onNext(6);
                    break;
            }
        }
    }

    private Observable<Integer> mObservable;
    /**
     * Shared with the upload threads and callbacks, which all advance the chain through it; it is
     * set only inside the Observable's subscribe.
     */
    private ObservableEmitter<Integer> mEmitter;
    private Disposable mDisposable;
    private ArrayList<String> imagePath;
    /**
     * publishBean and imagePath are set by publish and read by every step, including the worker
     * threads.
     */
    private WorkPublishBean publishBean;
    private WorkForTeacherBiz biz = new WorkForTeacherBiz();

    public MutableLiveData<BaseBean> getLiveData() {
        return mLiveData;
    }

    /**
     * Both fields must be set before rxjava, because step 1 runs during that call and reads
     * imagePath at once.
     */
    public void publish(WorkPublishBean workPublishBean, ArrayList<String> imagePaths) {
        this.publishBean = workPublishBean;
        this.imagePath = imagePaths;
        rxjava();
    }

    /**
     * Each call starts a new fetch; the list arrives later through the returned LiveData.
     */
    public MutableLiveData<List<CourseEntity>> getCourseLiveData() {
        toGetCourses();
        return mCourseLiveData;
    }

    public MutableLiveData<List<ClassesEntity>> getClassesLiveData() {
        toGetClasses();
        return mClassesLiveData;
    }

    private void rxjava() {
        // A stream left open, for example after an upload failure, is reused by pushing step 1
        // again. After publish3 completes and disposes it, a new Observable is built.
        if (mDisposable != null && mEmitter != null && !mDisposable.isDisposed() && !mEmitter.isDisposed()){
            mEmitter.onNext(1);
        }else {
            // subscribe() runs synchronously during subscribe(this), capturing the emitter and
            // emitting step 1. observeOn moves every accept() onto the main thread, where
            // mLiveData.setValue is allowed.
            mObservable = Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    mEmitter = emitter;
                    mEmitter.onNext(1);
                }
            }).observeOn(AndroidSchedulers.mainThread());
            mDisposable = mObservable.subscribe(this);
        }
    }

    @Override
    public void accept(Integer integer) throws Exception {
        switch (integer){
            case 1:
                publish1();
                break;
            case 2:
                publish21();
                break;
            case 3:
                publish3();
                break;
            // Failure steps end in a code -1 BaseBean without completing the stream, so the next
            // publish reuses it.
            case 5:
                BaseBean baseBean3 = new BaseBean();
                baseBean3.setCode(-1);
                baseBean3.setMessage("图片上传失败");
                mLiveData.setValue(baseBean3);
                break;
            case 6:
                BaseBean baseBean4 = new BaseBean();
                baseBean4.setCode(-1);
                baseBean4.setMessage("录音上传失败");
                mLiveData.setValue(baseBean4);
                break;
        }
    }

    /**
     * 同步方式的图片上传
     */
    private void publish1(){
        // Images are uploaded off the main thread because uploadImgSync blocks; with no images the
        // chain moves straight to step 2.
        if (imagePath != null && imagePath.size() > 0){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < imagePath.size(); i++) {
                        String imgUrl = null;
                        File file = new File(imagePath.get(i));
                        // A missing file leaves imgUrl null and is reported like a failed upload.
                        if(file.exists()){
                            File finalF = ImageUtil.compressBitmap(file);
                            imgUrl = MyOSS.getInstance().uploadImgSync(finalF.getAbsolutePath());
                        }
                        if (imgUrl ==null) {
                            // The first failure stops the loop with step 5; addresses already
                            // stored on the bean stay there.
                            mEmitter.onNext(5);
                            return;
                        }
                        // Only indices 0 to 2 have a field on the bean; for a fourth image or
                        // later the address is discarded.
                        if (i == 0){
                            publishBean.picsummary1 = imgUrl;
                        }else if (i == 1){
                            publishBean.picsummary2 = imgUrl;
                        }else if (i == 2){
                            publishBean.picsummary3 = imgUrl;
                        }
                    }
                    // Emitted from the worker thread; observeOn delivers the matching accept on
                    // the main thread.
                    mEmitter.onNext(2);
                }
            }).start();
        }else {
            mEmitter.onNext(2);
        }
    }

    /**
     * OSS异步方式的操作
     */
    private void publish21() {
        // Empty audio, or audio that is already a web address, skips the upload and goes to step
        // 3.
        if (publishBean.audioPath == null || publishBean.audioPath.length() <= 0 || StringUtils.isHttpUrl(publishBean.audioPath)) {
            mEmitter.onNext(3);
            return;
        }else {
            File file = new File(publishBean.audioPath);
            if(file.exists()){
                // The OSS outcome goes through the handler: success as message 2 carrying the
                // address, failure as message 6.
                MyOSS.getInstance().uploadAudio(publishBean.audioPath, new OSSCallback() {
                    @Override
                    public void onSuccess(String url) {
                        Message message = handler.obtainMessage(2);
                        message.obj = url;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onProgress(long current, long max) {

                    }

                    @Override
                    public void onFailure(String msg) {
                        handler.sendEmptyMessage(6);
                    }
                });
            }else {
                // A local audio path whose file is gone is reported as an audio upload failure.
                handler.sendEmptyMessage(6);
            }
        }
    }
    /**
     * FTP 异步方式的操作
     */
    private void publish22() {
        // FTP version of the audio step, with the same skip rule; FTPUtil.upload blocks, so it
        // runs on its own thread.
        if (publishBean.audioPath == null || publishBean.audioPath.length() <= 0 || StringUtils.isHttpUrl(publishBean.audioPath)) {
            mEmitter.onNext(3);
        }else {
            File file = new File(publishBean.audioPath);
            if(file.exists()){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String audioPath = new FTPUtil().upload(publishBean.audioPath);
                        // FTPUtil.upload returns "" on any failure, so an empty result is sent as
                        // message 6.
                        if (audioPath != null && !audioPath.isEmpty() ){
                            Message message = handler.obtainMessage(2);
                            message.obj = audioPath;
                            handler.sendMessage(message);
                        }else {
                            handler.sendEmptyMessage(6);
                        }
                    }
                }).start();
            }else {
                handler.sendEmptyMessage(6);
            }
        }
    }

    private void publish3() {
        WorkForTeacherBiz biz = new WorkForTeacherBiz();
        biz.toPublish(publishBean, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                // Both outcomes complete the emitter and dispose the subscription, so the next
                // publish builds a fresh stream.
                mLiveData.setValue(data);
                mEmitter.onComplete();
                mDisposable.dispose();
            }

            @Override
            public void onError(String message) {
                BaseBean baseBean3 = new BaseBean();
                baseBean3.setCode(-1);
                baseBean3.setMessage(message);
                mLiveData.setValue(baseBean3);
                mEmitter.onComplete();
                mDisposable.dispose();
            }
        });

    }

    /**
     * Only a successful, non-empty list is saved through CourseService and published; errors and
     * empty lists leave the LiveData unchanged.
     */
    public void toGetCourses(){
        if (biz == null){
            biz =  new WorkForTeacherBiz();
        }
        biz.getCourse(new ResultCallback<CouseResponse>() {
            @Override
            public void onSuccess(CouseResponse data) {
                if (data.getCode() == Code.SUCCESS){
                    if (!CollUtils.isNull(data.data)) {
                        CourseService.getInstance().saveData(data.data);
                        // setValue is only allowed on the main thread, so other threads use
                        // postValue.
                        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                            mCourseLiveData.setValue(data.data);
                        }else {
                            mCourseLiveData.postValue(data.data);
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Same flow as toGetCourses, for classes saved through ClassService.
     */
    public void toGetClasses(){
        if (biz == null){
            biz =  new WorkForTeacherBiz();
        }
        biz.getClasses(new ResultCallback<ClassesResponse>() {
            @Override
            public void onSuccess(ClassesResponse data) {
                if (data.getCode() == Code.SUCCESS){
                    if (!CollUtils.isNull(data.data)) {
                        ClassService.getInstance().saveData(data.data);
                        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                            mClassesLiveData.setValue(data.data);
                        }else {
                            mClassesLiveData.postValue(data.data);
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

}
