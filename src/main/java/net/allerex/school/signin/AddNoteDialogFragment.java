/*
 * A dialog where the user writes a sign-in note, attaches up to three images, and hands both back
 * to the hosting SigninMapActivity. Images come from the picker or the camera screen through
 * onActivityResult and build up in imageList. After every add or delete, showImage redraws the
 * three thumbnail slots from that list. Tapping a thumbnail opens a preview and long-pressing it
 * asks to delete it. OK checks the text and passes the text and images to the activity. OK and
 * cancel both hide the keyboard before dismissing.
 */
package net.allerex.school.signin;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.dialog.BaseDialogManager;
import net.allerex.school.compoent_basic.image.SelectModel;
import net.allerex.school.compoent_basic.image.TakePhotoActivity;
import net.allerex.school.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.school.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.rxpermission.RxPermissions;
import net.allerex.school.compoent_basic.utils.ImageUtil;
import net.allerex.school.compoent_basic.utils.ResourceUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.signin.teacher.SigninMapActivity;

public class AddNoteDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {
    private final static String TAG = "AddNoteDialogFragment";
    /**
     * Files whose names end with this are deleted from disk when removed from the list; any other
     * path is left in place on disk.
     */
    private final static String SUFFIX = "AddNoteDialogFragment_photo_.jpg";
    /**
     * Argument key for the initial note text.
     */
    private static final String KEY = "qwerty";
    /**
     * Shared by the picker and the camera screen, so both results arrive in the same
     * onActivityResult branch.
     */
    private static final int REQUEST_CAMERA_CODE = 11;

    private SigninMapActivity mSignMapActivity;
    private String mText;
    /**
     * Paths of the attached images in display order. Indexes 0 to 2 map to mIvOne to mIvThree, and
     * this list is what OK passes to the activity.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private ArrayList<String> imagePaths = new ArrayList<>();

    private String imagePath;

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null before it runs.
     */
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
    @BindView(R2.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R2.id.tv_ok)
    TextView mTvOk;

    /**
     * Stores the initial text in the arguments so it survives recreation. The dialog is not
     * cancelable, so the back key or an outside tap won't close it; only cancel or OK dismiss it.
     */
    public static AddNoteDialogFragment newInstance(String text) {
        AddNoteDialogFragment fragment = new AddNoteDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY, text);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument gives an empty string, which onCreateView treats as no prefilled
        // text.
        mText = getArguments().getString(KEY, "");

        // The host must be a SigninMapActivity or this cast throws; every keyboard and result call
        // below goes through this reference.
        mSignMapActivity = (SigninMapActivity) getActivity();
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registering before the dialog shows lets onShow open the keyboard once the window is
        // visible.
        getDialog().setOnShowListener(this);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Pins the dialog to the top at full width, 50 dp below the top edge, with a
            // transparent window background so only the layout draws.
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            window.setBackgroundDrawableResource(android.R.color.transparent);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.y = ResourceUtils.dp2px(50f);
            window.setAttributes(layoutParams);
        }

        View inflate = View.inflate(getActivity(), R.layout.signin_add_note_dialog, null);
        ButterKnife.bind(this, inflate);

        // Prefills the note and puts the cursor at its end; for the text "late" the selection is
        // index 4.
        if (!TextUtils.isEmpty(mText)) {
            mEtNote.setText(mText);
            mEtNote.setSelection(mText.length());
        }
        return inflate;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        mSignMapActivity.showSoftInput(mEtNote);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * The annotations need the R2 constants, while the runtime comparisons below use R ids for the
     * same views.
     */
    @OnClick({R2.id.iv_one, R2.id.iv_two, R2.id.iv_three, R2.id.iv_camer, R2.id.iv_photo, R2.id.tv_cancel, R2.id.tv_ok})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_one) {
            showBigPicture(0);
        } else if (view.getId() == R.id.iv_two) {
            showBigPicture(1);
        } else if (view.getId() == R.id.iv_three) {
            showBigPicture(2);
        } else if (view.getId() == R.id.iv_camer) {
            takePhoto();
        } else if (view.getId() == R.id.iv_photo) {
            selectPicture();
        } else if (view.getId() == R.id.tv_cancel) {
            mSignMapActivity.hideSoftInput(mEtNote);
            dismiss();
        } else if (view.getId() == R.id.tv_ok) {
            handleOK();
        }
    }

    @OnLongClick({R2.id.iv_one, R2.id.iv_two, R2.id.iv_three,})
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.iv_one) {
            showDeleteDialog(0);
        } else if (view.getId() == R.id.iv_two) {
            showDeleteDialog(1);
        } else if (view.getId() == R.id.iv_three) {
            showDeleteDialog(2);
        }
        // Returns true, so the long press is reported as consumed.
        return true;
    }

    /**
     * The text is trimmed before the checks, so whitespace alone counts as empty. A trimmed length
     * of 200 is accepted, while 201 is rejected with a toast and the dialog stays open.
     */
    private void handleOK() {
        String text = mEtNote.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(mSignMapActivity, "备注内容不能为空", Toast.LENGTH_SHORT).show();
        } else if (text.length() > 200) {
            Toast.makeText(mSignMapActivity, "备注内容不能超过200个字", Toast.LENGTH_SHORT).show();
        } else {
            // Hands the text and the live imageList to the activity before dismissing.
            mSignMapActivity.setData(text, imageList);
            mSignMapActivity.hideSoftInput(mEtNote);
            dismiss();
        }
    }

    /**
     * 显示对话框确定删除,
     * 如果是图库的图片,就不删除
     *
     * @param position
     */
    private void showDeleteDialog(int position) {
        BaseDialogManager dialogManager = new BaseDialogManager(getActivity());
        dialogManager.setDialogControl(new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                super.okBtnAction();
                //删除本地缓存的图片

                File file = new File(imageList.get(position));
                // Only an existing regular file is checked, and the delete result is just logged.
                // A failed or skipped delete still removes the entry below.
                if (file.exists() && file.isFile()) {
                    if (file.getName().endsWith(SUFFIX)) {
                        AppLog.i(TAG, file.delete() ? "删除拍照的图片成功" : "删除拍照的图片失败");
                    } else {
                        AppLog.i(TAG, "图库的照片,不要删除");
                    }
                }
                // Removing an entry shifts later ones down. Deleting index 0 of [a,b,c] leaves
                // [b,c], and showImage then shows b and c in the first two slots and hides the
                // third.
                imageList.remove(position);
                showImage();
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }
        });
        // The list changes only in okBtnAction, which runs on confirm; isShowCancelBtn returning
        // true adds a cancel button.
        dialogManager.showTipsDialog("确定要删除图片吗?");
    }

    /**
     * 查看大图
     *
     * @param position
     */
    private void showBigPicture(int position) {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(getActivity());
        intent.setCurrentItem(position);
        intent.setPhotoPaths(imageList);
        // Request code 99 has no case in onActivityResult, so whatever the preview returns is
        // ignored.
        startActivityForResult(intent, 99);
    }

    /**
     * Redraws every slot from imageList. Sizes 1 to 3 show that many thumbnails from the first
     * slot and hide the rest; any other size, including 0, hides the whole image row. Each shown
     * slot decodes its file again on every call.
     */
    private void showImage() {
        mLlImage.setVisibility(View.VISIBLE);
        switch (imageList.size()) {
            case 1:
                mIvOne.setVisibility(View.VISIBLE);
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
            default:
                mLlImage.setVisibility(View.GONE);
                break;
        }
    }

    private void selectPicture() {
        if (imageList.size() == 3) {
            AppToast.showToast(R.string.signin_publish_size_tips);
            return;
        }
        PhotoPickerIntent intent = new PhotoPickerIntent(mSignMapActivity);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true); // 是否显示拍照
        // Limits the picker to the free slots; with one image attached it allows two more.
        intent.setMaxTotal(3 - imageList.size()); // 最多选择照片数量
        intent.setSelectedPaths(imagePaths);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    private void takePhoto() {
        // At three images the camera is not opened.
        if (imageList.size() >= 3) {
            AppToast.showToast(R.string.signin_publish_size_tips);
            return;
        }
        // Asks for the camera permission at run time. Only a grant opens TakePhotoActivity, under
        // the same request code as the picker; a refusal shows a toast.
        new RxPermissions(getActivity())
                .request(android.Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent(getActivity(), TakePhotoActivity.class);
                            startActivityForResult(intent, REQUEST_CAMERA_CODE);
                        } else {
                            AppToast.showToast(R.string.basic_no_permission);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA_CODE:
                // A cancelled result or a missing intent leaves the list as it is. Otherwise the
                // returned "select_result" paths are appended, so two picked onto one existing
                // image gives three.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                    imageList.addAll(stringArrayListExtra);
                    showImage();
                }
                break;
            // Accepts a result only when no intent comes back and a file exists at imagePath, then
            // appends that one path.
            case 10001:
                if (data == null && new File(imagePath).exists()) {
                    imageList.add(imagePath);
                    showImage();
                }
                break;
            default:
                break;
        }
    }
}
