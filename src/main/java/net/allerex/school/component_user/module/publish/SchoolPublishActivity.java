/*
 * Lets a user compose a school article from a title, body text, a chosen catalog and inserted
 * pictures, then publish it through PublishPersenter. Pictures from the camera or the picker are
 * queued in mSelImgs and shown in the body under their local paths. On publish, checkPublish
 * validates the input and starts a chain in which uploadImg sends the head of the queue to MyOSS.
 * The result comes back through MyHandler to uploadSuccess, which swaps the local path in message
 * for the remote one and then uploads the next picture or publishes. getPublishParam builds the
 * request from the shared fields, and showSuccess resets them.
 */
package net.allerex.school.component_user.module.publish;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.common.BasicHandler;
import net.allerex.school.compoent_basic.constant.AppConstants;
import net.allerex.school.compoent_basic.image.SelectModel;
import net.allerex.school.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.oss.OSSCallback;
import net.allerex.school.compoent_basic.rxpermission.RxPermissions;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.ImageUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.R2;
import net.allerex.school.component_user.UserFileProvider;
import net.allerex.school.component_user.data.param.GetCatalogParam;
import net.allerex.school.component_user.data.response.SchoolCatalogResponse;
import net.allerex.school.component_user.presenter.PublishPersenter;
import net.allerex.school.component_user.view.IPublishView;

/**
 * The presenter gets its request bodies from getPublishParam and getCatelogParam, and reports back
 * through showCatalog, loading, tips and showSuccess.
 */
public class SchoolPublishActivity extends BaseActivity<IPublishView, PublishPersenter> implements IPublishView {
    @BindView(R2.id.publish_toolbar)
    BasicToolBar toolBar;
    @BindView(R2.id.publish_title)
    EditText mTitle;
    @BindView(R2.id.publish_content)
    EditText mContent;
    @BindView(R2.id.publish_camer)
    ImageView mCamerBtn;
    @BindView(R2.id.publish_photo)
    ImageView mPhotoBtn;
    @BindView(R2.id.acticle_sle_view)
    BasicDropDownMenu acticleSelectView;
    /**
     * Holds the paths already inserted into the content, so the same path is inserted only once.
     * Each maps to itself until its upload gives it the remote address.
     */
    private Map<String, String> mFile = new LinkedHashMap();
    private String tempPath = "file:///" + AppConstants.TEMP_FILE + "/temp.jpg";
    private String introImg = "";
    //已选的图片
    private List<String> mSelImgs = null;
    /**
     * Trimmed body text captured by checkPublish, then rewritten with remote addresses before it
     * is sent as "content".
     */
    private String message = "";
    private String title = "";
    /**
     * While true, the next successful upload becomes introImg, which is sent as "picsummary".
     */
    private boolean isFirstImg = true;
    private static final int REQUEST_CAMERA_CODE = 11;
    /**
     * Picture limit passed to the picker; both entry points also refuse to open once imagePaths
     * has this many entries.
     */
    private int COUNT = 10;
    /**
     * Output file handed to the camera, checked again when request 10001 returns.
     */
    private String imagePath = null;
    private final String tag = SchoolPublishActivity.class.getSimpleName();
    private ArrayList<String> imagePaths = new ArrayList<>();
    private SchoolCatalogResponse.CatalogBean curCatalog;//当前文章
    //栏目列表
    BasicDropDownMenu.GetItemText getItemText = new BasicDropDownMenu.GetItemText() {
        @Override
        public String getText(Object o) {
            SchoolCatalogResponse.CatalogBean catalog = (SchoolCatalogResponse.CatalogBean) o;
            return catalog.getName();
        }
    };
    /**
     * Carries upload results from the OSS callback to uploadSuccess instead of running it inside
     * the callback.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_school_publish_activity);
        // Must follow setContentView, because binding looks the views up in the inflated layout,
        // and it must precede any use of toolBar.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        // Created before init, since every later picture path is added to this list.
        mSelImgs = new ArrayList<>();
        init();
    }

    private void init() {
        toolBar.setRightTitle(R.string.user_school_publish_btn);
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                checkPublish();
            }

            @Override
            public void onMiddClick(View view) {

            }
        });
        acticleSelectView.setMenuTitle(getString(R.string.user_school_publish_acticle));
        acticleSelectView.setMenuHint(R.string.user_school_publish_acticle_hint);
        // Starts the catalog request; showCatalog or tips then updates the drop-down.
        presenter.getCatalogList();
    }

    @Override
    public JsonObject getPublishParam() {
        JsonObject parems = new JsonObject();
        // With no catalog chosen the object stays empty, but checkPublish refuses to reach the
        // presenter until curCatalog is set.
        if (curCatalog != null) {
            parems.addProperty("content", message);
            // The catalog's bak1 value is sent as "flag" and its id as "moduleId".
            parems.addProperty("flag", curCatalog.getBak1());
            parems.addProperty("moduleId", curCatalog.getId());
            parems.addProperty("picsummary", introImg);
            parems.addProperty("sid", getLoginUser().getSid());
            parems.addProperty("title", title);
        }
        return parems;
    }

    @Override
    public GetCatalogParam getCatelogParam() {
        return new GetCatalogParam(getLoginUser().getRoleId());
    }

    /**
     * 显示栏目
     */
    @Override
    public void showCatalog(List<SchoolCatalogResponse.CatalogBean> catalogs) {
        // With a missing or empty list, only the hint changes: no items are set and curCatalog
        // keeps its old value.
        if (CollUtils.isNull(catalogs)) {
            acticleSelectView.setMenuHint(R.string.user_school_publish_acticle_error);
            return;
        }
        final List<SchoolCatalogResponse.CatalogBean> list = new ArrayList<>();
        for (SchoolCatalogResponse.CatalogBean catalog : catalogs) {
            // Only catalogs whose URL is null or empty can be chosen; the others are left out.
            if (StringUtils.isNull(catalog.getUrl())) {
                list.add(catalog);
            }
        }
        acticleSelectView.setLists(list, getItemText);
        acticleSelectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the filtered list, not catalogs, because the menu was given the
                // filtered list.
                curCatalog = list.get(position);
            }
        });
    }

    /**
     * 发布成功的处理
     */
    @Override
    public void showSuccess() {
        dismissDialog();
        mTitle.setText("");
        mContent.setText("");
        // Reset so that on the next publish, the first image becomes the summary picture again
        // (or none is sent), and each picture is inserted anew.
        isFirstImg = true;
        introImg = "";
        mFile.clear();
        mSelImgs.clear();
        AppToast.showToast(R.string.user_school_publish_success_tips);
    }

    /**
     * 加载中
     */
    @Override
    public void loading() {
        tipsProgressDialog(getString(R.string.user_school_publish_loading));
    }

    /**
     * 错误处理
     */
    @Override
    public void tips(String error) {
        dismissDialog();
        AppToast.showToast(error);
    }

    /**
     * 发布点击事件
     */
    private void checkPublish() {
        //显示Loading
        loading();
        // The loading dialog opens before validation, so each rejecting branch below must dismiss
        // it before showing its toast.
        title = mTitle.getText().toString().trim();
        message = mContent.getText().toString().trim();
        // Checks run in order: title, catalog, empty body, short body. Only the first failure is
        // reported.
        if (StringUtils.isEmpty(title)) {
            dismissDialog();
            AppToast.showToast(R.string.user_school_publish_title_tips);
            return;
        }
        if (curCatalog == null) {
            dismissDialog();
            AppToast.showToast(R.string.user_school_publish_acticle_hint);
            return;
        }
        if (StringUtils.isEmpty(message)) {
            dismissDialog();
            AppToast.showToast(R.string.user_school_publish_content_tips);
            return;
        }
        // A body of 14 characters after trimming is rejected; one of 15 passes.
        if (message.length() < 15) {
            dismissDialog();
            AppToast.showToast(R.string.user_school_publish_content_tips2);
            return;
        }
        // Pictures that an earlier attempt uploaded are no longer queued; they take their address
        // from mFile.
        for (Map.Entry<String, String> file : mFile.entrySet()) {
            // Example: if mFile maps /sd/a.jpg to its remote address from a failed earlier
            // attempt, that local path in message becomes the remote one before any new upload
            // starts.
            message = message.replace(file.getKey(), file.getValue());
        }
        //判断是否有图片存在
        if (mSelImgs.size() > 0) {
            // Pictures go up one at a time; publishCatalog runs only after the queue is empty.
            uploadImg();
        } else {
            presenter.publishCatalog();
        }
    }

    /**
     * 依次上传图片
     */
    private void uploadImg() {
        // Always the queue head, which uploadSuccess removes only after this upload succeeds.
        String path = mSelImgs.get(0);
        MyOSS.getInstance().uploadImg(path, new OSSCallback() {
            @Override
            public void onSuccess(String path) {
                // The callback's path argument is the remote address, and it becomes msg.obj for
                // MyHandler.
                Message msg = new Message();
                msg.obj = path;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(String err) {
                // The path stays at the head of mSelImgs, so the next publish attempt starts again
                // from this picture.
                dismissDialog();
            }

            @Override
            public void onProgress(long current, long total) {

            }
        });
    }

    /**
     * 启用图片
     */
    public void enablePicture(String path) {
        // A path already in mFile is skipped, so re-running this over the whole queue inserts only
        // new pictures.
        if (!mFile.containsKey(path)) {
            File file = new File(path);
            mFile.put(path, path);
            // If decoding yields null, setBitmapText falls back to inserting the bare path text.
            Bitmap bitmap = ImageUtil.decodeFile(file);
            setBitmapText(path, bitmap);
        }
    }

    /**
     * 设置富文本
     */
    public void setBitmapText(String bitmapPath, Bitmap bitmap) {
        if (bitmap != null) {
            // The span covers the path characters themselves, so the path stays in the text, and
            // checkPublish and uploadSuccess can later find it and replace it.
            ImageSpan imageSpan = new ImageSpan(this, bitmap);
            SpannableString spannableString = new SpannableString(bitmapPath);
            spannableString.setSpan(imageSpan, 0, bitmapPath.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The picture is always appended at the end on a line of its own, wherever the cursor
            // is.
            mContent.append("\n");
            mContent.append(spannableString);
            mContent.append("\n");
        } else {
            String content = mContent.getText().toString();
            // Example: with content "abc", cursor 1 and path "/p.jpg", the text becomes
            // "a/p.jpgbc" and the cursor moves to 7.
            int index = mContent.getSelectionStart();
            StringBuilder builder = new StringBuilder(content);
            builder.insert(index, bitmapPath);
            mContent.setText(builder.toString());
            mContent.setSelection(index + bitmapPath.length());
        }
    }

    private void uploadSuccess(String path) {
        if (isFirstImg) {
            // introImg gets the address as returned by the upload, before formatImg is applied.
            introImg = path;
        }

        // Only the copy written into the content and into mFile is formatted.
        path = StringUtils.formatImg(path);
        //内容里的图片本地地址换成网络地址
        message = message.replace(mSelImgs.get(0), path);
        // Recorded before the head is removed, so a later retry can substitute this address
        // without uploading again.
        mFile.put(mSelImgs.get(0), path);
        mSelImgs.remove(0);
        //再次判断是否有图片存在
        if (mSelImgs.size() > 0) {
            // Example with queue [a, b]: a's address becomes introImg, a is replaced and removed,
            // isFirstImg turns false and b uploads; after b the queue is empty and the article is
            // published.
            isFirstImg = false;
            uploadImg();
        } else {
            presenter.publishCatalog();
        }
    }

    @OnClick(R2.id.publish_camer)
    public void camerClick(View view) {
        RxPermissions permissions = new RxPermissions(mActivity);
        // The camera opens only if the permission is granted; otherwise a toast is shown.
        permissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            toCamera();
                        } else {
                            AppToast.showToast(R.string.basic_no_permission);
                        }
                    }
                });
    }

    private void toCamera() {
        // The limit is measured against imagePaths, not against the pictures already inserted.
        if (imagePaths.size() >= COUNT) {
            AppToast.showToast(R.string.user_school_publish_pic_tips);
            return;
        }
        File dir = new File(AppConstants.TEMP_FILE);
        // The directory is created only while external storage is mounted, and mkdir creates one
        // level only.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (!dir.exists()) {
                dir.mkdir();
            }
        }

        // The file name comes from the current time, so each capture gets a fresh file within the
        // same second's granularity.
        String timeStamp = DateUtil.getCurrentTime("ymdhms");
        String fileName = timeStamp + ".jpg";
        imagePath = AppConstants.TEMP_FILE + "/" + fileName;
        // The camera writes the picture to imagePath through this URI (this part's own provider).
        // Request 10001 is handled in onActivityResult.
        Uri uri = UserFileProvider.getUriForFile(mActivity, "net.allerex.school.component_user.UserFileProvider", new File(imagePath));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 10001);
    }

    @OnClick(R2.id.publish_photo)
    public void photoClick(View view) {
        if (imagePaths.size() >= COUNT) {
            AppToast.showToast(R.string.user_school_publish_pic_tips);
            return;
        }
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true);
        intent.setMaxTotal(COUNT);
        // Passing imagePaths lets the picker show them as already selected.
        intent.setSelectedPaths(imagePaths);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Despite its name, REQUEST_CAMERA_CODE is the request code used by photoClick for the
            // picker.
            case REQUEST_CAMERA_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra("select_result");
                    // The whole queue is re-run after adding, and enablePicture skips paths
                    // already in mFile, so older entries are not inserted twice.
                    mSelImgs.addAll(result);
                    for (int i = 0; i < mSelImgs.size(); i++) {
                        enablePicture(mSelImgs.get(i));
                    }
                }
                break;
            case 10001:
                File file;
                // The photo is added when the camera answers RESULT_OK, with or without a data
                // intent, and only if a file exists at imagePath.
                if (resultCode == RESULT_OK) {
                    // A missing file means no photo was saved, and then nothing is queued.
                    if (imagePath != null && (file = new File(imagePath)).exists()) {
                        mSelImgs.add(imagePath);
                        enablePicture(imagePath);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected PublishPersenter createPresenter() {
        // The presenter is given this activity as its IPublishView.
        return new PublishPersenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any MyOSS upload that is still running when the screen closes.
        MyOSS.getInstance().cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen"); // 保持 onPageStart 与 onPageEnd 在同一个 Activity 类中。
        MobclickAgent.onResume(this);     //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen"); // 保持 onPageStart 与 onPageEnd 在同一个 Activity 类中。
        MobclickAgent.onPause(this);
    }


    /**
     * As an inner class, MyHandler calls the enclosing activity's uploadSuccess; the activity
     * argument is only null-checked.
     */
    class MyHandler extends BasicHandler<SchoolPublishActivity> {

        public MyHandler(SchoolPublishActivity t) {
            super(t);
        }

        @Override
        public void handleMessage(SchoolPublishActivity activity, Message msg) {
            super.handleMessage(activity, msg);
            // When BasicHandler hands over a null activity, the message is dropped and the upload
            // chain stops.
            if (activity != null) {
                uploadSuccess((String) msg.obj);
            }
        }
    }
}
