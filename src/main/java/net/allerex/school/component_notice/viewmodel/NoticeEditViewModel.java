/*
 * Supports editing an existing notice. downloadPicture fetches each picture URL with Glide on a
 * worker thread and caches it as a PNG under a local path. It then posts one SpannableString per
 * picture, whose text is that path and whose span shows the image. submitUpdate stores the new
 * values and starts a chain that the stored emitter drives through steps 1 to 3. The chain uploads
 * or reuses each picture, swaps its local path for the network address in the content, then sends
 * the edit as JSON. A failed upload emits 5 instead, which posts a code -1 result.
 */
package net.allerex.school.component_notice.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.utils.ImageUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.component_notice.NoticeEditActivity;
import net.allerex.school.component_notice.data.NoticeBiz;

public class NoticeEditViewModel extends ViewModel {
    private MutableLiveData<List<SpannableString>> mPictureLiveData = new MutableLiveData<>();
    private MutableLiveData<BaseBean> mLiveData = new MutableLiveData<>();
    /**
     * Request body for the edit; built in submitUpdate and finished with the rewritten content in
     * publish3.
     */
    private EditParamate parameter;
    private String content;
    /**
     * Maps a local picture path to a network address it already has; paths found here skip the
     * upload.
     */
    private Map<String,String> pathUrlMap;
    /**
     * Kept so the upload thread can push the next step into the chain after subscribe has
     * returned.
     */
    private ObservableEmitter<Integer> mEmitter;
    private List<String> imagePath;

    public MutableLiveData<List<SpannableString>> getPictureLiveData() {
        return mPictureLiveData;
    }

    public MutableLiveData<BaseBean> getUpdateResult(){
        return mLiveData;
    }

    /**
     * Each URL is handled in its own try block. One failed download or write drops only that
     * picture, and the rest still go into the single list posted at the end.
     */
    public void downloadPicture(Context context,ArrayList<String> urlPaths){
        new Thread(() -> {
            List<SpannableString> spannableList = new ArrayList<>();
            for(String urlPath:urlPaths) {
                try {
                    FutureTarget<Bitmap> futureTarget = Glide.with(context)
                            .asBitmap()
                            .load(urlPath)
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    // get() blocks until Glide delivers the full-size bitmap, which is why the
                    // loop runs on its own thread.
                    Bitmap bitmap = futureTarget.get();

                    String filePath = NoticeEditActivity.getPathForUrl(context, urlPath);
                    File file = new File(filePath);

                    SpannableString save = new SpannableString(filePath);
                    // An existing file at the derived path is reused as a cache and not rewritten.
                    if (!file.exists()) {
                        FileOutputStream fos = new FileOutputStream(file);
                        boolean written = false;
                        try {
                            //第一个参数为图片的格式
                            //第二个参数为图片的品质
                            //第三个参数为stream
                            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 5, fos)) {
                                throw new IOException("compress failed");
                            }
                            fos.flush();
                            fos.close();
                            written = true;
                        } finally {
                            // If compress or flush fails, the stream is closed and the partial
                            // file deleted, so a later call does not take a broken file as cached.
                            if (!written) {
                                try {
                                    fos.close();
                                } catch (IOException ignored) {
                                }
                                file.delete();
                            }
                        }
                    }
                    // The span shows the bitmap decoded back from the saved file. When decoding
                    // fails the entry is still added, as plain path text without an image.
                    Bitmap bitmap1 = ImageUtil.decodeFile(file);
                    if (bitmap1 != null) {
                        ImageSpan imageSpan = new ImageSpan(context, bitmap1);
                        save.setSpan(imageSpan, 0, file.getAbsolutePath().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    spannableList.add(save);

                    // 收回内存
                    Glide.with(context).clear(futureTarget);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Posted from the worker thread. The list keeps the order of urlPaths, minus pictures
            // that threw.
            mPictureLiveData.postValue(spannableList);
        }).start();
    }

    /**
     * read is stored as isOther and reply as isReceipt. This also starts the upload-then-send
     * chain.
     */
    public void submitUpdate(int noticeId,String content, String title, String read, String reply,
                             ArrayList<String> choices,List<String> imagePath,Map<String,String> pathUrlMap) {
        // imagePath must not be null, because publish1 walks it on its worker thread; an empty
        // list goes straight to sending.
        this.imagePath = imagePath;
        this.pathUrlMap = pathUrlMap;

        parameter = new EditParamate();
        parameter.title =title;
        parameter.id =noticeId;
        parameter.isReceipt = reply;
        parameter.isOther = read;
        parameter.choiceList = stringList2Array(choices);
        this.content = content;
        rxjava();
    }

    /**
     * Null or empty input gives null, not an empty array.
     */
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

    private void rxjava() {
        // No scheduler is set, so subscribe and the first onNext(1) run on the caller's thread.
        // Later values arrive on the upload thread, which is why results use postValue.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                mEmitter = emitter;
                mEmitter.onNext(1);
            }
        }).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer value) {
                // Value 5 ends the chain with a failure result; values other than 1 to 3 and 5 do
                // nothing.
                if (value == 5){
                    BaseBean baseBean = new BaseBean();
                    baseBean.setCode(-1);
                    baseBean.setMessage("图片上传失败");
                    mLiveData.postValue(baseBean);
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
    }

    private void publish1() {
        //有图片进行图片上传
        new Thread(() -> {
            // Example: with images a and b, where only a is in pathUrlMap, a's path is swapped at
            // once and b is uploaded before its path is swapped.
            for (int i = 0;i<imagePath.size();i++) {
                String image = imagePath.get(i);
                String path = pathUrlMap.get(image);
                //已有网络地址的图片直接替换
                if( !StringUtils.isNull(path)){
                   setUrl(i,path);
                }else {
                    // Blocking upload. A null return emits 5 and stops the loop, so nothing is
                    // sent and earlier swaps stay only in content.
                    String filePath = MyOSS.getInstance().uploadImgSync(image);
                    if(filePath == null){
                        mEmitter.onNext(5);
                        return;
                    }else {
                        setUrl(i,filePath);
                    }
                }
            }
            //上传完成
            mEmitter.onNext(2);
        }).start();
    }

    /**
     * Every occurrence of the local path in content becomes the formatted network address; an
     * empty address leaves the content unchanged.
     */
    private void setUrl(int index,String filePath) {
        if(!StringUtils.isNull(filePath)){
            //将本地地址换成网络地址
            content = content.replace(imagePath.get(index), StringUtils.formatImg(filePath));
        }
    }

    private void publish2() {
        mEmitter.onNext(3);
    }

    private void publish3() {
        parameter.content = content;
        JsonParser parser = new JsonParser();
        // Gson writes each field under its own name. Null fields, such as the choice list built
        // from no choices, are left out by default.
        JsonObject json = parser.parse(new Gson().toJson(parameter)).getAsJsonObject();
        NoticeBiz biz = new NoticeBiz();
        biz.editNotice(json, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                mLiveData.postValue(baseBean);
            }

            @Override
            public void onError(String errorInfo) {
                // A send error is posted as code -1 with an empty message, the same code used for
                // an upload failure.
                BaseBean baseBean = new BaseBean();
                baseBean.setCode(-1);
                baseBean.setMessage("");
                mLiveData.postValue(baseBean);
            }
        });
    }

    /**
     * Field names become the JSON keys of the edit request.
     */
    private static class EditParamate {

        public int id;
        public String title;
        public String content;
        public String isReceipt;
        public String isOther;
        public String[] choiceList;

    }
}
