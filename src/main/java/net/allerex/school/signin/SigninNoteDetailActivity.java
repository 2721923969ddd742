/*
 * Lets the user edit a sign-in note and attach up to three images, then hands both back to the
 * caller as a result. The note text and an optional list of image paths come in as intent extras.
 * imageList is the shared working list that the picker, the camera, the delete dialog and the
 * three preview slots all read or change. showImage redraws the slots after every change. The
 * right toolbar action checks the text and returns it with the list under RESULT_CODE, and the
 * left action finishes without setting a result.
 */
package net.allerex.school.signin;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.image.SelectModel;
import net.allerex.school.compoent_basic.image.TakePhotoActivity;
import net.allerex.school.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.school.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.rxpermission.RxPermissions;
import net.allerex.school.compoent_basic.utils.ImageUtil;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;

/**
 * 编辑签到备注及图片的页面
 */
public class SigninNoteDetailActivity extends BaseActivity {

    @BindView(R2.id.signin_detail_tb)
    BasicToolBar mToolbar;
    @BindView(R2.id.et_note)
    EditText mEtNote;
    @BindView(R2.id.iv_one)
    ImageView mIvOne;
    @BindView(R2.id.iv_two)
    ImageView mIvTwo;
    @BindView(R2.id.iv_three)
    ImageView mIvThree;
    @BindView(R2.id.ll_image)
    LinearLayout mLlImage;
    @BindView(R2.id.iv_camer)
    ImageView mIvCamer;
    @BindView(R2.id.iv_photo)
    ImageView mIvPhoto;

    /**
     * This code is set on success in place of RESULT_OK, so callers compare against this value.
     */
    public static final int RESULT_CODE = 11;
    public static final String KEY_OF_NOTE = "key_of_note";
    public static final String KEY_OF_IMAGELIST = "key_of_imagelist";
    private static final String TAG = "NoteDetailActivity";
    /**
     * Working list of image file paths, capped by the checks in selectPicture and takePhoto; the
     * path at index i is shown in slot i.
     */
    private ArrayList<String> imageList;
    private String note;
    private String imagePath;
    private ArrayList<String> imagePaths = new ArrayList<>();
    private static final int REQUEST_CAMERA_CODE = 11;
    /**
     * Filename ending checked on delete; only files whose names end with it are removed from disk.
     */
    private final static String SUFFIX = "NoteDetailActivity_photo_.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_note_detail_activity);
        ButterKnife.bind(this);

        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        note = intent.getStringExtra(KEY_OF_NOTE);
        imageList = intent.getStringArrayListExtra(KEY_OF_IMAGELIST);
        // A missing list extra becomes an empty list, so every later size() and add() call works
        // on a non-null list.
        if (imageList == null) {
            imageList = new ArrayList<>();
        }

        mToolbar.setRightTitle(R.string.signin_update_note);
        mToolbar.setAppToolBarListener(toolBarListener);
        mEtNote.setText(note);
        // Places the cursor after the existing note text.
        mEtNote.setSelection(note.length());
        if (imageList != null)
            showImage();

    }

    /**
     * The three slots map to list indexes 0, 1 and 2; the camera and gallery icons start adding
     * images.
     */
    @OnClick({R2.id.iv_one, R2.id.iv_two, R2.id.iv_three, R2.id.iv_camer, R2.id.iv_photo})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_one) {
            showBigPicture(0);
        } else if (v.getId() == R.id.iv_two) {
            showBigPicture(1);
        } else if (v.getId() == R.id.iv_three) {
            showBigPicture(2);
        } else if (v.getId() == R.id.iv_camer) {
            takePhoto();
        } else if (v.getId() == R.id.iv_photo) {
            selectPicture();
        }
    }

    @OnLongClick({R2.id.iv_one, R2.id.iv_two, R2.id.iv_three})
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.iv_one) {
            showDeleteDialog(0);
        } else if (v.getId() == R.id.iv_two) {
            showDeleteDialog(1);
        } else if (v.getId() == R.id.iv_three) {
            showDeleteDialog(2);
        }
        // Returning true consumes the long press, so the slot's click handler does not also open
        // the preview.
        return true;
    }

    /**
     * Created with the activity, so it already exists when init attaches it to the toolbar.
     */
    BasicToolBar.AppToolBarListener toolBarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View view) {
            finish();
        }

        @Override
        public void onMiddClick(View view) {

        }

        @Override
        public void onRightClick(View view) {
            handleOK();
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private void handleOK() {
        // The text is trimmed before the checks, so "  " counts as empty and " hi " is returned as
        // "hi". The limit counts the trimmed text's chars: 200 passes and 201 is rejected.
        note = mEtNote.getText().toString().trim();
        if (TextUtils.isEmpty(note)) {
            Toast.makeText(this, R.string.signin_content_not_entity, Toast.LENGTH_SHORT).show();
            return;
        }
        if (note.length() > 200) {
            Toast.makeText(this, R.string.signin_content_max_count, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_OF_NOTE, note);
        // The image extra is left out when the list is empty, so callers treat a missing extra as
        // no images.
        if (imageList != null && imageList.size() > 0) {
            intent.putStringArrayListExtra(KEY_OF_IMAGELIST, imageList);
        }
        setResult(RESULT_CODE, intent);
        finish();
    }

    private void showDeleteDialog(final int position) {
        tipsDialog(getString(R.string.signin_sure_delete_pic), new BaseDialogControl() {
            @Override
            public boolean isShowCancelBtn() {
                return true;
            }

            @Override
            public void okBtnAction() {
                super.okBtnAction();
                // Position is the tapped slot and matches the list index, because showImage fills
                // the slots in list order.
                File file = new File(imageList.get(position));
                if (file.exists() && file.isFile()) {
                    //判断是否自己拍的照片，拍的就删除，非拍的不删
                    if (file.getName().endsWith(SUFFIX)) {
                        boolean delete = file.delete();
                        AppLog.i(TAG, delete ?
                                getString(R.string.signin_pic_delete_success) :
                                getString(R.string.signin_pic_delete_fail));
                    } else {
                        AppLog.i(TAG, "图库的照片,不要删除");
                    }
                }
                // The entry is dropped from the list even when the file was kept or did not exist,
                // and then the slots are redrawn.
                imageList.remove(position);
                showImage();
            }
        });
    }

    private void showBigPicture(int position) {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(this);
        intent.setCurrentItem(position);
        intent.setPhotoPaths(imageList);
        // Request code 99 matches neither branch of onActivityResult, so the preview's result is
        // not read.
        startActivityForResult(intent, 99);
    }

    private void showImage() {
        // The row is made visible first and hidden again only in the default branch, which an
        // empty list falls into. For example, two paths show slots one and two and hide slot
        // three.
        mLlImage.setVisibility(View.VISIBLE);
        switch (imageList.size()) {
            default:
                mLlImage.setVisibility(View.GONE);
                break;
            case 1:
                mIvOne.setVisibility(View.VISIBLE);
                // Each redraw decodes the files again from disk.
                mIvOne.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(0))));
                mIvTwo.setVisibility(View.GONE);
                mIvThree.setVisibility(View.GONE);
                break;
            case 2:
                mIvOne.setVisibility(View.VISIBLE);
                mIvOne.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(0))));
                mIvTwo.setVisibility(View.VISIBLE);
                mIvTwo.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(1))));
                mIvThree.setVisibility(View.GONE);
                break;
            case 3:
                mIvOne.setVisibility(View.VISIBLE);
                mIvTwo.setVisibility(View.VISIBLE);
                mIvThree.setVisibility(View.VISIBLE);
                mIvOne.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(0))));
                mIvTwo.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(1))));
                mIvThree.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(2))));
                break;
        }
    }

    /**
     * 选择图片
     */
    private void selectPicture() {
        if (imageList.size() == 3) {
            AppToast.showToast(R.string.signin_publish_size_tips);
            return;
        }
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true);
        // The picker may add only the free slots; one image already held allows two more.
        intent.setMaxTotal(3 - imageList.size());
        intent.setSelectedPaths(imagePaths);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        if (imageList.size() >= 3) {
            AppToast.showToast(R.string.signin_publish_size_tips);
            return;
        }
        // The camera opens only after the CAMERA permission is granted. It reuses
        // REQUEST_CAMERA_CODE, so its result is read by the same branch as the picker's.
        new RxPermissions(mActivity)
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            startActivityForResult(new Intent(mActivity, TakePhotoActivity.class), REQUEST_CAMERA_CODE);

                        } else {
                            AppToast.showToast(R.string.basic_no_permission);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The picker and the camera both launch with request code REQUEST_CAMERA_CODE, so either
        // result is read here from the "select_result" extra.
        switch (requestCode) {
            case REQUEST_CAMERA_CODE:
                // Cancelled or empty results leave the list unchanged; otherwise the returned
                // paths are appended after the existing ones.
                if (resultCode == RESULT_OK && intent != null) {
                    ArrayList<String> paths = intent.getStringArrayListExtra("select_result");
                    imageList.addAll(paths);
                    showImage();
                }
                break;
            case 10001:
                if (intent == null && new File(imagePath).exists()) {
                    imageList.add(imagePath);
                    showImage();
                }
                break;
        }
    }
}
