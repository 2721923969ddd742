/*
 * Shows a homework's image and video files as a grid and uploads the local ones that have no URL
 * yet. The host calls initFileView first, since clear, notifyDataSetChanged and showImgOrVideo use
 * the list and adapter it sets up. Binding a grid cell puts its ImageVideoItemView in a queue
 * whenever its file has no URL. Each data change then triggers upload(), which sends the queue
 * head to MyOSS. OSSCallback events come back as Messages to UploadHandler, which updates that
 * cell and starts the next upload, while OnContentStateListener receives onLoading and onNormal.
 */
package net.allerex.school.homework.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.alnerix.imaging.EditConfig;
import me.alnerix.imaging.IMGEditActivity;

import net.allerex.school.compoent_basic.common.BasicHandler;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.oss.OSSCallback;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicConstantsGridView;
import net.allerex.school.homework.R;
import net.allerex.school.homework.bean.WorkFileBean;
import net.allerex.school.homework.utils.WorkUtil;
import net.allerex.school.homework.view.item.ImageVideoItemView;
import net.allerex.school.homework.view.listener.OnContentStateListener;

public class ImageVideoView extends LinearLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Request code used when IMGEditActivity is started through startActivityForResult, so the
     * hosting Activity's onActivityResult receives the edit result under this value.
     */
    public static final int RQ_IMAGE_EDIT = 457;

    /**
     * Item view being uploaded now, taken from the head of the queue by upload(); every handler
     * message updates this view.
     */
    private ImageVideoItemView mImgVideoItemView;
    /**
     * Upload queue of item views whose file had no URL when bound; only the head is uploaded, and
     * it is removed on success or when its file already has a URL.
     */
    private List<ImageVideoItemView> imageVideoItemViews = new ArrayList<>();
    //上传到后台的图片地址
    private ArrayList<String> uploadImgUrl = new ArrayList<>();
    /**
     * Video URLs collected by showImgOrVideo and getUploadVideoUrl; it is returned by reference,
     * not copied.
     */
    private ArrayList<String> uploadVideoUrl = new ArrayList<>();
    /**
     * Preview locations handed to WorkUtil by index, built with one entry per fileLists item so an
     * index means the same file in both lists.
     */
    private ArrayList<String> imgOrVideoUrl = new ArrayList<>();

    private ImageVideoAdapter mAdapter;
    /**
     * Held by reference from initFileView, so clear and showImgOrVideo also change the caller's
     * list; the adapter reads this field directly.
     */
    private List<WorkFileBean> fileLists;

    private boolean editable = true;
    private boolean imageEditable;
    /**
     * When true, the next observer callback is swallowed so a delete does not schedule an upload.
     */
    private boolean isDelFile = false;

    private BasicConstantsGridView mImageVideoGv;
    private Context context;
    private OnContentStateListener onStateListener;

    public ImageVideoView(Context context) {
        this(context, null);
    }

    public ImageVideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as root attaches the layout's children directly into this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.homework_img_video_view, this);
        mImageVideoGv = (BasicConstantsGridView) findViewById(R.id.homework_image_video_gv);
        mImageVideoGv.setOnItemLongClickListener(this);
        mImageVideoGv.setOnItemClickListener(this);

        // Every upload event is routed through this handler, so the item views are only touched in
        // handleMessage.
        uploadHandler = new UploadHandler(this);
    }

    public void setOnContentStateListener(OnContentStateListener onStateListener) {
        this.onStateListener = onStateListener;
    }

    /**
     * Only the first call creates the adapter and observer; a later call just swaps the list
     * reference, and the grid shows the new list on the next notify because the adapter reads the
     * field.
     */
    public void initFileView(List<WorkFileBean> fileLists) {

        this.fileLists = fileLists;
        if (mAdapter == null) {
            mAdapter = new ImageVideoAdapter();
            // Each data change queues an UPLOAD_WHAT message one second later, so
            // getView has refilled imageVideoItemViews before upload() reads it. A change made by
            // a delete is skipped once through isDelFile.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (isDelFile) {
                        isDelFile = false;
                        return;
                    }
                    // A second change within the second queues another message, but upload()
                    // returns early while isUploading is true, so only one upload runs at a time.
                    uploadHandler.sendEmptyMessageDelayed(UPLOAD_WHAT,1000);
                }
            });
            mImageVideoGv.setAdapter(mAdapter);
        }
    }

    /**
     * Stores the flag rather than reading it; it controls long-click deletion and which location
     * showBigPicture previews.
     */
    public void isEditable(boolean editable) {
        this.editable = editable;
    }

    public void setImageEditable(boolean imageEditable) {
        this.imageEditable = imageEditable;
    }

    /**
     * Empties the shared list in place; the notify also reaches the observer, which schedules an
     * upload attempt.
     */
    public void clear() {
        fileLists.clear();
        notifyDataSetChanged();
    }

    /**
     * Deletes remote copies without changing the list or the queue: an .mp4 only when getFrom() is
     * 1 and it has a URL, any other type only when both URL and path are set. For example, an
     * image with a URL but no path is kept.
     */
    public void delUploadFile() {
        if (CollUtils.isNull(fileLists)) return;
        for (WorkFileBean bean : fileLists) {
            String url = bean.getUrl();
            String type = bean.getType();
            String path = bean.getPath();
            if (type.equals(".mp4")) {
                if (bean.getFrom() == 1 && !StringUtils.isNull(url)) {
                    MyOSS.getInstance().delFile(url);
                }
            } else {
                if (!StringUtils.isNull(url) && !StringUtils.isNull(path)) {
                    MyOSS.getInstance().delFile(url);
                }
            }
        }
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Replaces the list contents in place, then rebuilds the URL lists: any file with a URL goes
     * to uploadImgUrl if its type is ".jpg", otherwise to uploadVideoUrl.
     */
    public void showImgOrVideo(List<WorkFileBean> list) {

        fileLists.clear();
        imgOrVideoUrl.clear();
        uploadImgUrl.clear();
        uploadVideoUrl.clear();

        fileLists.addAll(list);
        for (WorkFileBean bean : list) {
            if (!StringUtils.isNull(bean.getUrl())) {
                if (bean.getType().equals(".jpg"))
                    uploadImgUrl.add(bean.getUrl());
                else
                    uploadVideoUrl.add(bean.getUrl());
            }
            // Prefers the URL and falls back to the local path, keeping indexes aligned with
            // fileLists.
            imgOrVideoUrl.add(StringUtils.isNull(bean.getUrl()) ? bean.getPath() : bean.getUrl());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the URL of each ".jpg" file that has one to the kept list and returns that same list
     * object.
     */
    public ArrayList<String> getUploadImgUrl() {
        for (WorkFileBean bean : fileLists) {
            if (!StringUtils.isNull(bean.getUrl())) {
                if (bean.getType().equals(".jpg"))
                    uploadImgUrl.add(bean.getUrl());
            }
        }
        return uploadImgUrl;
    }


    /**
     * Builds a new list each call, keeping fileLists order; the match is exact, so ".mp4" and
     * ".MP4" differ.
     */
    public List<WorkFileBean> getFileListsByType(String type) {
        List<WorkFileBean> list = new ArrayList<>();
        for (WorkFileBean file : fileLists) {
            if (file.getType().equals(type)) {
                list.add(file);
            }
        }
        return list;
    }

    public ArrayList<String> getUploadVideoUrl() {
        for (WorkFileBean bean : fileLists) {
            if (!StringUtils.isNull(bean.getUrl())) {
                if (bean.getType().equals(".mp4"))
                    uploadVideoUrl.add(bean.getUrl());
            }
        }
        return uploadVideoUrl;
    }

    private class ImageVideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fileLists.size();
        }

        @Override
        public WorkFileBean getItem(int i) {
            return fileLists.get(i);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, since the files carry no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.homework_img_video_view_item, null);
            }

            //gridview在onMeasure时不绑定数据
            if (parent instanceof BasicConstantsGridView && ((BasicConstantsGridView) parent).isOnMeasure)
                return convertView;

            // Cells are recycled, so one item view may be rebound to another file; the queue
            // stores views, and an upload sends whatever file the head view holds at that moment.
            ImageVideoItemView itemView = (ImageVideoItemView) convertView.findViewById(R.id.homework_image_video_item_view);
            itemView.setFile(fileLists.get(position));
            // The contains check keeps each view in the queue once, and only views whose file
            // lacks a URL are added.
            if (!imageVideoItemViews.contains(itemView)) {
                if (itemView.getFile() != null && StringUtils.isNull(itemView.getFile().getUrl()))
                    imageVideoItemViews.add(itemView);
            }
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fileLists.get(position).getFrom() == 2 && StringUtils.isNull(fileLists.get(position).getUrl())) {//本地
            // A local file without a URL is retried through the queue; the clicked row is marked
            // waiting unless an upload is already running.
            if (!isUploading) {
                ((ImageVideoItemView) view.findViewById(R.id.homework_image_video_item_view)).setWaitUploading();
                upload();
            }
        } else
            showBigPicture(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (editable)
            dialogForDeleteFile(position);
        // Returning true consumes the long press, so Android does not also deliver it as a click.
        return true;
    }

    //默认只能查看大图，如果设置为编辑
    private void showBigPicture(final int index) {
        // When editable, the preview list is rebuilt preferring the local path; otherwise the list
        // from showImgOrVideo, which prefers the URL, is used as it is.
        if (editable) {
            imgOrVideoUrl.clear();
            for (WorkFileBean bean : fileLists) {
                imgOrVideoUrl.add(StringUtils.isNull(bean.getPath()) ? bean.getUrl() : bean.getPath());
            }
        }
        if (imageEditable) {
            final String url = imgOrVideoUrl.get(index);
            // Video or image is decided by the suffix of the chosen string, not by the bean's
            // type.
            if (url.endsWith(".mp4")) {
                context.startActivity(WorkUtil.getPhotoPreviewIntent(context, index, imgOrVideoUrl));
            } else {
                new AlertDialog.Builder(getContext())
                        .setItems(new CharSequence[]{"查看图片", "编辑图片"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                // Item 0 is the first label (view), item 1 the second (edit).
                                switch (which) {
                                    case 0:
                                        context.startActivity(WorkUtil.getPhotoPreviewIntent(context, index, imgOrVideoUrl));
                                        break;
                                    case 1:
                                        // The output name comes from the source string's hashCode,
                                        // so editing the same source reuses one cache file; a hash
                                        // of 12345 gives "12345.jpg", and a negative hash gives a
                                        // leading minus.
                                        File file = new File(context.getCacheDir(), url.hashCode() + ".jpg");
                                        // startActivityForResult needs an Activity, so with any
                                        // other context choosing edit does nothing.
                                        if (context instanceof Activity) {
                                            ((Activity) context).startActivityForResult(
                                                    new IMGEditActivity.IntentBuilder()
                                                            .srcPath(url)
                                                            .destPath(file.getAbsolutePath())
                                                            .editConfig(new EditConfig() {
                                                                {
                                                                    setLimits(new ArrayList<Integer>() {{
                                                                        add(0);
                                                                    }});
                                                                    setAutoSelected(0);
                                                                }
                                                            })
                                                            .build(context), RQ_IMAGE_EDIT);
                                        }
                                        //编辑图片
                                        break;
                                }
                            }
                        }).show();
            }
        } else {
            // Without image editing, both images and videos go straight to the preview.
            context.startActivity(WorkUtil.getPhotoPreviewIntent(context, index, imgOrVideoUrl));
        }
    }

    /**
     * Message codes: progress, success, failure, and the delayed upload trigger that the data
     * observer sends.
     */
    private static final int UPLOAD = 1;
    private static final int UPLOAD_SUCCEED = 2;
    private static final int UPLOAD_FAILURE = 3;
    private static final int UPLOAD_WHAT = 4;
    private UploadHandler uploadHandler;
    /**
     * True from the start of an OSS upload until its success or failure message is handled;
     * upload() and onItemClick both check it.
     */
    private boolean isUploading = false;

    class UploadHandler extends BasicHandler<ImageVideoView> {
        public UploadHandler(ImageVideoView outer) {
            super(outer);
        }

        @Override
        public void handleMessage(ImageVideoView outer, Message msg) {
            super.handleMessage(outer, msg);
            // The cases below read this view's fields directly, and they run only when the handler
            // still has a non-null outer reference.
            if (outer != null) {
                switch (msg.what) {
                    case UPLOAD:
                        mImgVideoItemView.setProgress(msg.arg1, msg.arg2);
                        break;
                    case UPLOAD_SUCCEED:
                        isUploading = false;
                        Bundle data = msg.getData();
                        // Key written by uploadCallback.onSuccess.
                        String url = data.getString("PATH");
                        mImgVideoItemView.uploadDone(url);

                        // The queue can be empty here if deleting a local file cleared it during
                        // the upload; then only the loading state ends.
                        if (CollUtils.isNull(imageVideoItemViews)) {
                            setState();
                            return;
                        }

                        // Removes the head, which is the view just uploaded, and chains to the
                        // next one: upload, callback, handler, upload, until the queue is empty
                        // and onNormal is sent.
                        imageVideoItemViews.remove(0);
                        if (imageVideoItemViews.size() > 0)
                            upload();
                        else
                            setState();
                        break;
                    case UPLOAD_FAILURE:
                        // The head is not removed on failure, so a later retry from a click
                        // uploads the same file again.
                        isUploading = false;
                        setState();
                        mImgVideoItemView.uploadError();

                        String error = (String) msg.obj;
                        // Only errors containing "timeout" show the network toast; msg.obj must be
                        // a non-null String.
                        if (error.contains("timeout"))
                            AppToast.showToast("网络不给力！请检查网络或点击重试！");
                        break;
                    case UPLOAD_WHAT:
                        upload();
                        break;
                }
            }
        }
    }

    private void upload() {
        // Returns when an upload is already running or the queue is empty.
        if (isUploading || CollUtils.isNull(imageVideoItemViews)) {
            return;
        }
        mImgVideoItemView = imageVideoItemViews.get(0);

        // Without a network the head is only marked failed; isUploading stays false and the queue
        // is unchanged, so a later call can retry it.
        if (!NetworkUtils.isConnected()) {
            mImgVideoItemView.uploadError();
            AppToast.showToast(R.string.basic_no_net);
            return;
        }
        // If the head file already has a URL, it is removed and the queue moves on; an emptied
        // queue ends the loading state.
        if (!StringUtils.isNull(mImgVideoItemView.getFile().getUrl())) {
            imageVideoItemViews.remove(0);
            if (imageVideoItemViews.isEmpty())
                setState();
            else
                upload();
            return;
        }

        // Set before the OSS call so that delayed trigger messages and clicks arriving meanwhile
        // return early.
        isUploading = true;
        if (null != onStateListener) {
            onStateListener.onLoading();
        }
        // Uploads from the local path; ".mp4" goes to uploadVideo and every other type to
        // uploadImg.
        if (mImgVideoItemView.getFile().getType().equals(".mp4")) {
            MyOSS.getInstance().uploadVideo(mImgVideoItemView.getFile().getPath(), uploadCallback);
        } else {
            MyOSS.getInstance().uploadImg(mImgVideoItemView.getFile().getPath(), uploadCallback);
        }
    }

    private void setState() {
        if (null != onStateListener) {
            onStateListener.onNormal();
        }
    }

    /**
     * Each callback only wraps its data in a Message for uploadHandler, leaving all view changes
     * to handleMessage.
     */
    OSSCallback uploadCallback = new OSSCallback() {
        @Override
        public void onProgress(long current, long total) {
            Message msg = new Message();
            msg.what = UPLOAD;
            // The int casts keep the low 32 bits of each long, so the values match the byte counts
            // only up to 2147483647.
            msg.arg1 = (int) current;
            msg.arg2 = (int) total;
            uploadHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(String url) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("PATH", url);
            msg.setData(data);
            msg.what = UPLOAD_SUCCEED;
            uploadHandler.sendMessage(msg);
        }

        @Override
        public void onFailure(String error) {
            Message msg = new Message();
            msg.what = UPLOAD_FAILURE;
            msg.obj = error;
            uploadHandler.sendMessage(msg);
        }
    };

    private void dialogForDeleteFile(final int position) {
        // The bean and URL are captured when the dialog opens; confirming removes whatever sits at
        // this position by then.
        final WorkFileBean bean = fileLists.get(position);
        final String url = bean.getUrl();

        new AlertDialog.Builder(context)
                .setMessage(getContext().getResources().getString(R.string.homework_sure_del_file))
                .setNegativeButton(getContext().getResources().getString(R.string.basic_cancel), null)
                .setPositiveButton(getContext().getResources().getString(R.string.basic_ok), (di, which) -> {
                    // Only an http URL is deleted from OSS; a file with just a local path is only
                    // dropped from the list.
                    if (!StringUtils.isNull(url) && StringUtils.isHttpUrl(url))
                        MyOSS.getInstance().delFile(url);
                    isDelFile = true;
                    // For a file whose getFrom() is 2 the queue is emptied and isDelFile reset, so
                    // the notify below schedules an upload, and rebinding refills the queue from
                    // the remaining files without a URL.
                    if (bean.getFrom() == 2) {
                        imageVideoItemViews.clear();
                        isDelFile = false;
                    }
                    if (!CollUtils.isNull(fileLists))
                        fileLists.remove(position);
                    // Sends onNormal through the listener even if an upload is still in flight.
                    setState();
                    mAdapter.notifyDataSetChanged();
                }).create().show();
    }

}
