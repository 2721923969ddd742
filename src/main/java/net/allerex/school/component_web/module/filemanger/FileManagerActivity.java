/*
 * Lists the files in the web download folder, newest first by modification time, and lets the user
 * open or delete one. Tapping a row stores that file in curFile and shows a dialog whose buttons
 * act on it. Open hands a WebFileProvider content URI to a matching viewer app; delete asks for
 * confirmation, removes the file and refills the list. When the folder holds no files, a tips view
 * replaces the list and no click listener is attached.
 */
package net.allerex.school.component_web.module.filemanger;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.download.DownloadUtils;
import net.allerex.school.compoent_basic.download.FileHelper;
import net.allerex.school.compoent_basic.download.FileOpenHelper;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.FileUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_web.R;

public class FileManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private final static String TAG = FileManagerActivity.class.getSimpleName();
    private BasicToolBar mToolbar;
    private BasicTipsView mFileLoading;
    private ListView mFileLV;
    private FileAdapter adapter;
    /**
     * Backing list shared with the adapter; it is refilled in place so that notifyDataSetChanged
     * shows the new contents.
     */
    private List<File> files;
    /**
     * File of the most recently tapped row; the dialog buttons read it when they are clicked.
     */
    private File curFile;
    private String savePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_file_manager_activity);
        // The same folder that FileManageWebActivity downloads into.
        savePath = FileHelper.getPhoneRootPath(this) + "/" + DownloadUtils.FILE_MANAGER_DOWNLOAD_PATH;
        files = new ArrayList<>();
        findViewById();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Binds the views, reads the folder once, and chooses between the tips view and the list.
     */
    private void findViewById() {
        mToolbar = (BasicToolBar) findViewById(R.id.web_file_toolbar);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setTitle("文件管理");
        files.addAll(FileUtils.getFileSortByModifyTime(new File(savePath)));
        adapter = new FileAdapter(this, files);
        mFileLoading = (BasicTipsView) findViewById(R.id.file_loading);
        mFileLV = (ListView) findViewById(R.id.file_manger_lv);
        // An empty folder never gets the adapter or the click listener, so onItemClick cannot
        // fire.
        if (CollUtils.isNull(files)) {
            setTipsView(mFileLoading, 1, mFileLV);
        } else {
            mFileLV.setOnItemClickListener(this);
            mFileLV.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        this.curFile = files.get(i);
        // Both the top and bottom layouts of the dialog are hidden, leaving only the open, delete
        // and cancel view.
        tipsDialog("", new BaseDialogControl() {
            @Override
            public View setCustomView() {
                return getChooseView();
            }

            @Override
            public boolean hiddenBottomLayout() {
                return true;
            }

            @Override
            public boolean hiddenTopLayout() {
                return true;
            }
        });
    }

    private View getChooseView() {
        View view = LayoutInflater.from(this).inflate(R.layout.web_file_dialog_view, null);
        Button mFileOpen = (Button) view.findViewById(R.id.file_open);
        Button mFileDel = (Button) view.findViewById(R.id.file_delete);
        Button mFileCancel = (Button) view.findViewById(R.id.file_cancel);
        mFileOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the file is gone, nothing happens and the dialog stays open.
                final File f = curFile;
                if (f.exists()) {
                    dismissDialog();
                    // The authority must match the one declared for WebFileProvider. The URI plus
                    // the read grant below lets the viewer app open the file without access to its
                    // path.
                    Uri uri = WebFileProvider.getUriForFile(
                            mActivity,
                            "net.allerex.school.component_web.WebFileProvider",
                            f);

                    Intent intent = FileOpenHelper.getIntentByFile(mActivity, f, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    AppLog.i(TAG, "文件存在,打开:" + f.getAbsolutePath());
                    // Starts the intent only when some installed app can handle it; otherwise a
                    // toast is shown instead.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        AppToast.showToast(R.string.web_file_manager_del);
                    }
                }
            }
        });
        mFileDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser dialog closes first so that the confirmation dialog replaces it.
                dismissDialog();
                final File f = curFile;
                if (f.exists()) {
                    String text = getString(R.string.web_file_manager_del_tips);
                    //删除文件
                    tipsDialog(text, new BaseDialogControl() {
                        @Override
                        public void okBtnAction() {
                            super.okBtnAction();
                            AppLog.i(TAG, "文件存在,删除:" + curFile.getAbsolutePath());
                            curFile.delete();
                            // The list is rebuilt from disk with FileUtils.getFile and refilled in
                            // place, so the adapter, which holds this same list, sees the new
                            // rows.
                            files.clear();
                            files.addAll(FileUtils.getFile(new File(savePath)));
                            // Deleting the last file swaps the list for the tips view.
                            if (CollUtils.isNull(files)) {
                                setTipsView(mFileLoading, 1, mFileLV);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public boolean isShowCancelBtn() {
                            return true;
                        }
                    });
                }
            }
        });
        mFileCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        return view;
    }

}
