/*
 * Uploads local files to an Alibaba Cloud OSS bucket and deletes them again, through one lazily
 * created singleton that shares a static OSS client. getInstance must run first: it builds the
 * client from the logged-in user's access key pair and creates the task list before the instance
 * exists. The upload helpers build an object key from OSSUtils.getUploadPath plus a timestamp and
 * a suffix, then pass it to upload. upload starts an asynchronous put, reports progress and the
 * resulting public URL through OSSCallback, and records the task so cancel and cancelAllTask can
 * stop it. Deletions first turn a public URL back into an object key.
 */
package net.allerex.school.compoent_basic.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.DeleteMultipleObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.Utils;

public class MyOSS {
    private static final String TAG = "MyOSS";
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private static volatile MyOSS instance = null;
    /**
     * Shared client, created once in initOSSService; the key pair it holds is read only at that
     * first getInstance call, so later login changes do not reach it.
     */
    private static OSS ossService = null;
    /**
     * 当前进行中的异步上传任务列表
     */
    private static List<OSSAsyncTask<PutObjectResult>> mTasks;
    /**
     * Holds only the task most recently started by upload; cancel stops this one and leaves
     * earlier ones running.
     */
    private OSSAsyncTask<PutObjectResult> mTask;


    /**
     * Both null checks are needed: the outer one skips locking once the instance is set, and the
     * inner one stops two threads that both saw null from initialising twice. initOSSService runs
     * before instance is assigned, so any caller that gets an instance finds ossService and mTasks
     * ready.
     */
    public static MyOSS getInstance() {
        if (instance == null) {
            synchronized (MyOSS.class) {
                if (instance == null) {
                    initOSSService();
                    instance = new MyOSS();
                }
            }
        }
        return instance;
    }

    /**
     * 同步上传
     * @param file  本地文件路径
     * @return   返回null代表失败
     */
    public PutObjectResult uploadSync(String objectName,String file) {
        // Blocks the calling thread until the put finishes; any exception from the client or the
        // service is swallowed and reported as a null result.
        PutObjectRequest put = new PutObjectRequest(OSSUtils.BUCKET, objectName, file);
        PutObjectResult putResult = null;
        try {
            putResult = ossService.putObject(put);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return putResult;
    }

    public String uploadImgSync(String path){
        // The object name is the per-user image folder plus a timestamp and ".jpg", e.g.
        // sid/0/image/<date>/uid/<time>.jpg for a teacher; each call gets a timestamp of its own.
        String objcet_name = OSSUtils.getUploadPath(OSSUtils.ALI_PATH_IMAGE) + DateUtil.getCurrentTime("ymdhms") + OSSUtils.FILE_TYPE_IMG;
        PutObjectResult result = uploadSync(objcet_name,path);
        String imagePath = null;
        // Only an HTTP 200 counts; on a null result or any other status the method returns null.
        // On success it returns the image host plus the key, e.g. ALI_IMAGE_PATH + "/" +
        // "5/0/image/<ymd>/42/<time>.jpg".
        if (result != null && result.getStatusCode() == 200) {
            imagePath = OSSUtils.ALI_IMAGE_PATH + "/" + objcet_name;
        }
        return imagePath;
    }

    public void upload(final String uploadPath, String path,final OSSCallback callback,final String type) {
        // uploadPath is the object key in BUCKET and path is the local file; the key is reused
        // unchanged to build the URL passed to onSuccess.
        PutObjectRequest put = new PutObjectRequest(OSSUtils.BUCKET, uploadPath, path);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (callback != null) {
                    callback.onProgress(currentSize, totalSize);
                }
            }
        });

        // The returned task replaces any previous one in mTask and is also added to mTasks below.
        mTask = ossService.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (callback != null) {
                    // Images are returned on ALI_IMAGE_PATH and all other types on ALI_PATH; type
                    // is only read here, when a callback is given.
                    String ossPath = OSSUtils.ALI_PATH + "/" + uploadPath;
                    if (type.equals(OSSUtils.ALI_PATH_IMAGE)){
                        ossPath = OSSUtils.ALI_IMAGE_PATH + "/" + uploadPath;
                    }
                    callback.onSuccess(ossPath);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (callback != null) {
                    // The message joins the client error text (or null) with the service
                    // exception's string form; it is both logged and passed to onFailure.
                    String message = "客服端异常：" + (clientExcepion != null ? clientExcepion.getMessage() : null)
                            + "\n 服务器异常：" + serviceException;
                    AppLog.e(TAG, message);
                    callback.onFailure(message);
                }
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    AppLog.e(TAG, clientExcepion.getMessage());
                }
            }
        });
        // Null and completed entries are pruned before the new task is added, so finished tasks do
        // not pile up across uploads.
        Iterator<OSSAsyncTask<PutObjectResult>> it = mTasks.iterator();
        while (it.hasNext()) {
            OSSAsyncTask<PutObjectResult> task = it.next();
            if (task == null || task.isCompleted()) {
                it.remove();
            }
        }
        mTasks.add(mTask);
    }

    public void uploadImg(String path,final OSSCallback callback) {
        String objcet_name = OSSUtils.getUploadPath(OSSUtils.ALI_PATH_IMAGE) + DateUtil.getCurrentTime("ymdhms") + OSSUtils.FILE_TYPE_IMG;
        upload(objcet_name,path,callback,OSSUtils.ALI_PATH_IMAGE);
    }

    public void replaceImg(String old,String path,final OSSCallback callback){
        // Turns a full URL back into an object key: indexOf finds the first "com", and adding 4
        // skips "com/", so "<scheme>://<host>.com/<key>" becomes "<key>". When "com" is absent or
        // sits at index 0, the string is used as the key unchanged. The new file is then written
        // under that key, replacing the old object.
        int bPos = old.indexOf("com");
        if (bPos > 0){
            bPos += 4;
            old = old.substring(bPos);
        }
        upload(old,path,callback,OSSUtils.ALI_PATH_IMAGE);
    }

    public void uploadAudio(String path, final OSSCallback callback) {
        String objcet_name = OSSUtils.getUploadPath(OSSUtils.ALI_PATH_AUDIO) + DateUtil.getCurrentTime("ymdhms") + OSSUtils.FILE_TYPE_AUDIO;
        upload(objcet_name,path,callback,OSSUtils.ALI_PATH_AUDIO);
    }

    public void uploadVideo(String path, final OSSCallback callback) {
        String objcet_name = OSSUtils.getUploadPath(OSSUtils.ALI_PATH_VIDEO) + DateUtil.getCurrentTime("ymdhms") + OSSUtils.FILE_TYPE_VIDEO;
        upload(objcet_name, path, callback, OSSUtils.ALI_PATH_VIDEO);
    }

    public void uploadDoc(String path,String fileSuffix,final OSSCallback callback){
        // fileSuffix is appended exactly as given, so it must carry its own dot, e.g. ".pdf".
        String objcet_name = OSSUtils.getUploadPath(OSSUtils.ALI_PATH_DOCUMENTS) + DateUtil.getCurrentTime("ymdhms") + fileSuffix;
        upload(objcet_name, path, callback, OSSUtils.ALI_PATH_DOCUMENTS);
    }

    public void delFile(final String filePath){
        String objcetName = filePath;
        // ALI_PATH is tested first, so a URL of the form ALI_PATH + "/a/b.jpg" yields "a/b.jpg". A
        // value matching neither host is treated as an object key already.
        if (filePath.contains(OSSUtils.ALI_PATH)) {
            objcetName = filePath.replace(OSSUtils.ALI_PATH + "/","");
        } else if (filePath.contains(OSSUtils.ALI_IMAGE_PATH)) {
            objcetName = filePath.replace(OSSUtils.ALI_IMAGE_PATH + "/","");
        }

        DeleteObjectRequest delete = new DeleteObjectRequest(OSSUtils.BUCKET, objcetName);
        // The delete is asynchronous and its outcome is only logged; nothing is reported back to
        // the caller.
        ossService.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                AppLog.d(TAG,"成功删除：" + filePath);
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }


            }
        });
    }

    public void delFile(final List<String> filePath){

        // deleteMultipleObject blocks, so the whole batch runs on a new thread. The caller gets no
        // result, and only a 200 status is logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> files = new ArrayList<>();
                for (String path : filePath) {
                    String objcetName = path;
                    if (path.contains(OSSUtils.ALI_PATH)) {
                        objcetName = path.replace(OSSUtils.ALI_PATH + "/","");
                    } else if (path.contains(OSSUtils.ALI_IMAGE_PATH)) {
                        objcetName = path.replace(OSSUtils.ALI_IMAGE_PATH + "/","");
                    }
                    files.add(objcetName);
                }

                DeleteMultipleObjectRequest multipleDelete = new DeleteMultipleObjectRequest(OSSUtils.BUCKET, files, false);
                try {
                    int code = ossService.deleteMultipleObject(multipleDelete).getStatusCode();
                    if (code == 200) {
                        AppLog.d(TAG,"成功删除文件：" + filePath.toString());
                    }
                } catch (ClientException e) {
                    e.printStackTrace();
                } catch (ServiceException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 初始化oss服务
     */
    private static void initOSSService() {
        // The list is created here, alongside the client, so it exists before the first upload
        // uses it.
        mTasks = new ArrayList<>();
        // A logged-in user is required, since both key values come from the stored login entity.
        String accessKey = LoginUserSer.getInstance().get().getAccessKeyId();
        String secretKey = LoginUserSer.getInstance().get().getAccessKeySecret();
        String token = "";

        OSSStsTokenCredentialProvider ossCredentialProvider = new OSSStsTokenCredentialProvider(accessKey, secretKey, token);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // The SDK sends this as the Host header when the endpoint is an IP address (a local server).
        conf.setIpWithHeader(java.net.URI.create(OSSUtils.ENDPOINT).getAuthority());
        OSSLog.enableLog();
        ossService = new OSSClient(Utils.getApp(), OSSUtils.ENDPOINT, ossCredentialProvider, conf);
    }

    /**
     * 获取oss服务，返回OSS对象自己调用方法
     */
    public OSS getOssService() {
        // Never null when reached, because an instance only exists after initOSSService has run.
        return ossService;
    }

    /**
     * 取消上传
     */
    public void cancel() {
        // Cancels only the latest upload; clearing mTask makes a second call do nothing.
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }

    }

    /**
     * 取消所有的上传任务
     */
    public void cancelAllTask(){
        // Cancelled tasks stay in mTasks until the next upload.
        if (CollUtils.isNull(mTasks)){
            return;
        }
        // Covers every task started by upload since the last prune, including one already stopped
        // through cancel.
        for (OSSAsyncTask<PutObjectResult> task : mTasks){
            if (task != null){
                task.cancel();
            }
        }
    }



}
