/*
 * Keeps two lists that must stay index-aligned: files holds the beans and rows holds their
 * AnnexItemViews, and every add, delete and row lookup works by the same index in both. A bean's
 * from value serves as its upload state here: 2 means queued, 1 means started by this view and 0
 * means failed. addFile and a retry tap queue a bean, and uploadNext starts at most one upload.
 * Its OSS callbacks are posted to the main looper, where done() frees the slot and starts the next
 * queued bean. While an upload runs, the state listener is told it is loading.
 */
package net.allerex.school.homework.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.oss.OSSCallback;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.homework.R;
import net.allerex.school.homework.bean.WorkFileBean;
import net.allerex.school.homework.view.item.AnnexItemView;
import net.allerex.school.homework.view.listener.OnContentStateListener;

/**
 * The homework's file attachments, one AnnexItemView a row. Added files upload to OSS one after
 * the other (loading is reported to the content view meanwhile); while editing, a row's action
 * deletes an uploaded file or retries a failed one, otherwise it opens the file.
 */
public class AnnexView extends LinearLayout {
    /**
     * Beans in display order; rows holds the matching item view at the same index.
     */
    private final List<WorkFileBean> files = new ArrayList<>();
    private final List<AnnexItemView> rows = new ArrayList<>();
    /**
     * OSS callbacks post their work here, so the views and lists are only touched on the main
     * thread, whatever thread OSS reports on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnContentStateListener onStateListener;
    private boolean editable;
    /**
     * The bean now uploading, or null when idle; uploadNext uses it as a guard so that only one
     * upload runs at a time.
     */
    private WorkFileBean uploading;

    public AnnexView(Context context) {
        this(context, null);
    }

    public AnnexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnStateListener(OnContentStateListener onStateListener) {
        this.onStateListener = onStateListener;
    }

    /**
     * addRow reads this for each new row, so it must be set before files are shown or added; rows
     * already built keep their mode.
     */
    public void isEditable(boolean editable) {
        this.editable = editable;
    }

    /** Adds a local file and queues its upload. */
    public void addFile(String path) {
        File file = new File(path);
        // The type is the text after the last dot, so "notes.pdf" gives "pdf". With no dot,
        // lastIndexOf returns -1, +1 gives 0 and the whole name is the type. uploadNext later
        // passes "." plus this as the suffix.
        WorkFileBean bean = new WorkFileBean(file.getName().substring(file.getName().lastIndexOf('.') + 1));
        bean.setPath(path);
        bean.setName(file.getName());
        bean.setSize(file.length());
        bean.setFrom(2);
        files.add(bean);
        addRow(bean);
        // If an upload is already running this returns at once, and the new bean is picked up by
        // done() when the current one ends.
        uploadNext();
    }

    public void showFileList(List<WorkFileBean> list) {
        // Empties both lists first so the appended beans and rows start index-aligned; no upload
        // is started here.
        clear();
        files.addAll(list);
        for (WorkFileBean bean : files) addRow(bean);
    }

    public List<WorkFileBean> getFiles() {
        return files;
    }

    public List<String> getFilePaths() {
        List<String> urls = new ArrayList<>();
        // Only beans with a url are returned; pending and failed local files are left out.
        for (WorkFileBean bean : files) if (!StringUtils.isNull(bean.getUrl())) urls.add(bean.getUrl());
        return urls;
    }

    public void clear() {
        files.clear();
        rows.clear();
        removeAllViews();
    }

    public void cancelTask() {
        if (uploading != null) {
            // The bean keeps from 1 and has no url, so uploadNext will not pick it again until a
            // retry tap sets it back to 2.
            MyOSS.getInstance().cancel();
            uploading = null;
            state(false);
        }
    }

    /** Removes from OSS the files this screen uploaded. */
    public void delUploadFile() {
        for (WorkFileBean bean : files) {
            // Both a url and a local path must be present, so only files uploaded from this device
            // are deleted; beans shown from a list that has no path stay on OSS.
            if (!StringUtils.isNull(bean.getUrl()) && !StringUtils.isNull(bean.getPath())) {
                MyOSS.getInstance().delFile(bean.getUrl());
            }
        }
    }

    private void addRow(WorkFileBean bean) {
        AnnexItemView row = new AnnexItemView(getContext());
        row.setFileInfo(bean, editable);
        if (!editable) row.showOpen();
        // Only the state text of the row is clickable; the tap is routed through onAction with
        // this row's bean.
        row.findViewById(R.id.homework_view_annex_tvState).setOnClickListener(v -> onAction(bean));
        rows.add(row);
        addView(row);
    }

    private void onAction(WorkFileBean bean) {
        if (!editable) {
            // An uploaded file opens by its url, otherwise by its local path.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils.isNull(bean.getUrl()) ? bean.getPath() : bean.getUrl()));
            // NEW_TASK lets the view's context start the activity even when that context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (RuntimeException e) {
                // no app opens this kind of file
            }
        } else if (StringUtils.isNull(bean.getUrl())) {
            // A tap on a row with no url requeues the bean; uploadNext starts it now if nothing
            // else is uploading.
            bean.setFrom(2);
            uploadNext();
        } else {
            new AlertDialog.Builder(getContext())
                    .setMessage(getContext().getString(R.string.homework_sure_del_file))
                    .setNegativeButton(getContext().getString(R.string.basic_cancel), null)
                    .setPositiveButton(getContext().getString(R.string.basic_ok), (d, w) -> {
                        // The OSS copy is deleted only for files with a local path, that is,
                        // uploaded here; other files are just dropped from the list.
                        if (!StringUtils.isNull(bean.getPath())) MyOSS.getInstance().delFile(bean.getUrl());
                        // Removing the same index from files and rows keeps the two lists aligned
                        // for later lookups.
                        int i = files.indexOf(bean);
                        files.remove(i);
                        removeView(rows.remove(i));
                    }).create().show();
        }
    }

    /** Uploads the first file that has no url yet, unless an upload is running. */
    private void uploadNext() {
        if (uploading != null) return;
        for (WorkFileBean bean : files) {
            // The scan runs in list order, so queued files upload in the order they were added.
            if (StringUtils.isNull(bean.getUrl()) && bean.getFrom() == 2) {
                uploading = bean;
                // Marking the bean 1 keeps later scans from picking it again.
                bean.setFrom(1);
                state(true);
                // The row is found by the bean's index in files, which relies on the two lists
                // staying aligned.
                AnnexItemView row = rows.get(files.indexOf(bean));
                // The progress maximum is the size in bytes from File.length, and onProgress
                // reports bytes sent against it.
                row.setMax(bean.getSize());
                row.setProgress(0);
                MyOSS.getInstance().uploadDoc(bean.getPath(), "." + bean.getType(), new OSSCallback() {
                    @Override
                    public void onProgress(long current, long total) {
                        handler.post(() -> row.setProgress(current));
                    }

                    @Override
                    public void onSuccess(String url) {
                        handler.post(() -> {
                            bean.setUrl(url);
                            row.uploadSuccess();
                            done();
                        });
                    }

                    @Override
                    public void onFailure(String error) {
                        handler.post(() -> {
                            // from 0 excludes the bean from uploadNext until the user taps retry.
                            bean.setFrom(0);
                            row.uploadFaild();
                            done();
                        });
                    }
                });
                return;
            }
        }
    }

    private void done() {
        uploading = null;
        state(false);
        // Chains the queue: each finished upload, whether it succeeded or failed, starts the next
        // bean that is still marked 2.
        uploadNext();
    }

    private void state(boolean loading) {
        // The listener is optional; with none set, loading changes go unreported.
        if (onStateListener == null) return;
        if (loading) onStateListener.onLoading();
        else onStateListener.onNormal();
    }
}
