/*
 * Shows the signed-in user's profile from the local login record and lets the user edit fields,
 * call the class teacher and replace the avatar. init fills each row from getLoginUser().
 * Non-teachers also ask the presenter for teacher info, which comes back through showClassTeacher
 * and supplies the number the call row dials. Replacing the avatar goes from picker to crop to
 * upload to presenter.updatePic, and updatePicSuccess then writes the new URL to the view, the
 * local user record and an event. Edits made in ModfiyInfoActivity return result 1001, which
 * refreshes the nickname and short-number rows.
 */
package net.allerex.school.component_user.module.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.util.ArrayList;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.event.UpdateHeadViewEvent;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.image.SelectModel;
import net.allerex.school.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.oss.OSSCallback;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.ImageUtil;
import net.allerex.school.compoent_basic.utils.SDCardUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.R2;
import net.allerex.school.component_user.data.entity.TeacherHistoryBean;
import net.allerex.school.component_user.presenter.PersonPresenter;
import net.allerex.school.component_user.ui.PersonalItemView;
import net.allerex.school.component_user.view.IPersonView;

import org.greenrobot.eventbus.EventBus;

/**
 * description：个人信息界面
 */

public class PersonInfoActivity extends BaseActivity<IPersonView, PersonPresenter> implements IPersonView {

    @BindView(R2.id.personal_toolbar)
    BasicToolBar mToolbar; //画面标题

    @BindView(R2.id.portrait_pic)
    BasicImageView portraitPic; //头像

    @BindView(R2.id.personal_name)
    PersonalItemView mNameItem; //真实姓名

    @BindView(R2.id.personal_username)
    PersonalItemView mUserNameItem; //登录名

    @BindView(R2.id.personal_tel)
    PersonalItemView mTelItem; //手机号码

    @BindView(R2.id.personal_short_num)
    PersonalItemView mShortNumItem; //短号

    @BindView(R2.id.personal_school)
    PersonalItemView mSchoolItem; //所在学校

    @BindView(R2.id.personal_password)
    PersonalItemView mPwdItem; //修改密码

    @BindView(R2.id.personal_my_history)
    PersonalItemView mHistoryItem; //我的历史

    @BindView(R2.id.personal_class_name)
    PersonalItemView mClassNameItem; //我的班级

    @BindView(R2.id.personal_teacher_name)
    PersonalItemView mTeacherNameItem; //班主任姓名

    @BindView(R2.id.personal_teacher_tel)
    PersonalItemView mTeacherTelItem; //班主任电话

    /**
     * Crop output target. The REQUEST_CROP branch reads the same sdCardPath + "crop_temp.jpg" file, and
     * delTemp removes it, so all three must use the same name.
     */
    private Uri crop_pic;
    /**
     * Disk cache directory of this activity, used as the folder for the crop file; set in onCreate
     * before crop_pic is built from it.
     */
    private String sdCardPath;
    /**
     * Local path of the cropped image to upload; set in the crop branch of onActivityResult,
     * either to the crop file or to the path ImageUtil.savePic returns.
     */
    private String picPath = null;
    /**
     * Request code for the photo picker; its result starts the crop step, not an upload.
     */
    private final static int REQUEST_CAMERA_CODE = 11;

    /**
     * Remote URL returned by the upload; updatePicSuccess reads it, so it has to be set before
     * presenter.updatePic is called, which uploadImagFile does in that order.
     */
    private String imgPath;
    /**
     * Class teacher's phone from showClassTeacher; only non-teachers request teacher info, so for
     * teachers it stays null and a tap on the call row shows a tip instead.
     */
    private String tel;
    private String headIcon;
    private String teachername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_person_info_activity);
        // Binding has to follow setContentView and come before init, because init uses every bound
        // view and they are null until then.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);

        sdCardPath = SDCardUtils.getDiskCacheDir(PersonInfoActivity.this);
        //给路径加上斜杠
        if (sdCardPath.lastIndexOf("/") == -1)
            sdCardPath += File.separator;
        //裁剪临时图片
        crop_pic = Uri.parse("file:///" + sdCardPath + "crop_temp.jpg");
        // Runs after crop_pic is built, so the crop target exists before any picker result can
        // arrive.
        init();
    }

    /**
     * Reads the login user once and fills the rows from it. Rows given a click listener here go to
     * the shared onClick handler; the name, school, class and teacher-name rows get none.
     */
    private void init() {
        LoginUserEntity loginUserEntity = getLoginUser();
        mToolbar.setTitle(R.string.user_personal_title);
        portraitPic.setUrl(loginUserEntity.getPicUrl(), 100);
        portraitPic.setOnClickListener(onClick);

        mNameItem.setTitle(R.string.user_personal_name);
        mNameItem.setNameTextColor(R.color.basic_text_color);
        mNameItem.showArror(View.INVISIBLE);
        mNameItem.setName(loginUserEntity.getLoginName());
        
        mUserNameItem.setTitle(R.string.user_personal_username);
        mUserNameItem.setOnClickListener(onClick);
        mUserNameItem.setName(loginUserEntity.getNickName());

        mTelItem.setTitle(R.string.user_personal_tel);
        mTelItem.setOnClickListener(onClick);
        mTelItem.setName(loginUserEntity.getPhone());

        mShortNumItem.setTitle(R.string.user_personal_shortnum);
        mShortNumItem.setOnClickListener(onClick);
        mShortNumItem.setName(loginUserEntity.getShortNum());
        mShortNumItem.showArror(View.INVISIBLE);

        mSchoolItem.setTitle(R.string.user_personal_school);
        mSchoolItem.setNameTextColor(R.color.basic_text_color);
        mSchoolItem.showArror(View.INVISIBLE);
        mSchoolItem.setName(loginUserEntity.getShoolName());

        mPwdItem.setTitle(R.string.user_personal_pwd);
        mPwdItem.setName(R.string.user_personal_modify_pwd);
        mPwdItem.setNameTextColor(R.color.basic_text_color);
        mPwdItem.setOnClickListener(onClick);
        mPwdItem.showBottomLine(View.GONE);

        mHistoryItem.setTitle(R.string.user_personal_my_history);
        mHistoryItem.setName(R.string.user_personal_view_history);
        mHistoryItem.setOnClickListener(onClick);

        mClassNameItem.setTitle(R.string.user_personal_in_class);
        mClassNameItem.setNameTextColor(R.color.basic_text_color);
        mClassNameItem.showArror(View.INVISIBLE);
        mClassNameItem.setName(loginUserEntity.getClassName());

        mTeacherNameItem.setTitle(R.string.user_personal_teachername);
        mTeacherNameItem.showArror(View.INVISIBLE);

        mTeacherTelItem.setTitle(R.string.user_personal_teachertel);
        mTeacherTelItem.setOnClickListener(onClick);
        mTeacherTelItem.setArrorIcion(R.mipmap.user_tel_icon);

        // Teachers get the history row made visible. Other users get the class and teacher rows
        // and start the teacher lookup, whose answer arrives later in showClassTeacher.
        if (Utils.isTeacher()) {
            mHistoryItem.setVisibility(View.VISIBLE);
        } else {
            mClassNameItem.setVisibility(View.VISIBLE);
            mTeacherTelItem.setVisibility(View.VISIBLE);
            mTeacherNameItem.setVisibility(View.VISIBLE);
            presenter.getTeacherInfo();
        }
    }

    @Override
    protected PersonPresenter createPresenter() {
        return new PersonPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unSubscribe();
    }

    /**
     * One listener shared by the avatar picture and most rows, choosing the action by the clicked
     * view's id.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.portrait_pic) {
                // Reads the avatar URL from the stored login user at click time, so an upload made
                // on this screen is seen. With no avatar, the picker opens for one image;
                // otherwise the current image opens in ImageActivity.
                String s = LoginUserSer.getInstance().get().getPicUrl();
                if (StringUtils.isEmpty(s)) {
                    PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true);
                    intent.setMaxTotal(1);
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                } else {
                    Intent intent = new Intent(mActivity, ImageActivity.class);
                    intent.putExtra("EXTRA_URL", s);
                    startActivity(intent);
                }
            } else if (R.id.personal_teacher_tel == v.getId()) {
                //拨打电话
                if (!StringUtils.isNull(tel)) {
                    Intent intent = new Intent();
                    // ACTION_CALL dials straight away and needs the CALL_PHONE permission granted;
                    // without it the dialer is opened instead.
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + tel));
                    try {
                        startActivity(intent);
                    } catch (SecurityException e) {
                        intent.setAction(Intent.ACTION_DIAL);
                        startActivity(intent);
                    }
                } else {
                    AppToast.showToast(R.string.user_personal_teacher_tel_tips);
                }
            } else if (R.id.personal_name == v.getId()) {
                toModfiy(ModfiyInfoActivity.NAME);
            } else if (R.id.personal_username == v.getId()) {
                toModfiy(ModfiyInfoActivity.NICKNAME);
            } else if (R.id.personal_tel == v.getId()) {
                toModfiy(ModfiyInfoActivity.TEL);
            } else if (R.id.personal_short_num == v.getId()) {
                toModfiy(ModfiyInfoActivity.SHORTNUM);
            } else if (R.id.personal_password == v.getId()) {
                Intent intent = new Intent(PersonInfoActivity.this, ModfiyPwdActivity.class);
                startActivity(intent);
            } else if (R.id.personal_my_history == v.getId()) {
                Intent intent = new Intent(PersonInfoActivity.this, MyHistorylActivity.class);
                startActivity(intent);
            }

        }
    };

    @Override
    public void showClassTeacher(TeacherHistoryBean info) {
        // A null result leaves tel unset, so the call row keeps showing the missing-number tip.
        if (info != null) {
            teachername = info.name;
            tel = info.mtel;
            mTeacherTelItem.setName(info.mtel);
            mTeacherNameItem.setName(info.name);

        }
    }

    @Override
    public int getClassId() {
        // Non-teachers get the class id of the login user; teachers get 0.
        if (!Utils.isTeacher()) {
            return getLoginUser().getClassId();
        }
        return 0;
    }

    private void toModfiy(int type) {
        // Passes the field type in the m_flag extra. Request code 1 is never checked on return,
        // since onActivityResult reacts to result code 1001 alone.
        Intent intent = new Intent(PersonInfoActivity.this, ModfiyInfoActivity.class);
        intent.putExtra("m_flag", type);
        startActivityForResult(intent, 1);
    }

    @Override
    public void loading() {

    }

    @Override
    public void tips(String msg) {

    }

    @Override
    public void updatePicSuccess() {
        // Uses the imgPath stored by the upload callback. It saves the URL into the local user
        // record so later avatar taps open the viewer, posts UpdateHeadViewEvent for other
        // listeners, and then deletes the crop file.
        portraitPic.setUrl(imgPath, 100);
        //更新本地数据库
        LoginUserEntity entity = LoginUserSer.getInstance().get();
        entity.setPicUrl(imgPath);
        LoginUserSer.getInstance().updateUser(entity);
        EventBus.getDefault().post(new UpdateHeadViewEvent(imgPath));
        delTemp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1001 is checked before the request code, so it refreshes the rows whatever
        // request produced it; refreshData runs before getLoginUser is read again.
        if (resultCode == 1001) {
            //刷新数据
            refreshData();
            mShortNumItem.setName(getLoginUser().getShortNum());
            mUserNameItem.setName(getLoginUser().getNickName());
        } else {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    if (resultCode == RESULT_OK && data != null) {
                        // The picker returns paths in select_result, and only the first is used,
                        // matching the limit of one. It is cropped to 220 by 220 into crop_pic,
                        // and that result comes back as REQUEST_CROP.
                        ArrayList<String> list = data.getStringArrayListExtra("select_result");
                        if (!CollUtils.isNull(list)) {
                            ImageUtil.startPhotoZoom(this, list.get(0), crop_pic, 220, 220);
                        }
                    }
                    break;
                case ImageUtil.REQUEST_CROP:  //上传头像
                    if (resultCode == RESULT_OK) {
                        picPath = sdCardPath + "crop_temp.jpg";
                        // The crop normally writes to crop_pic. When that file is missing, the
                        // bitmap in the data extra is saved instead and the returned path is
                        // uploaded if the file exists.
                        if (new File(picPath).exists()) {
                            uploadImagFile();
                        } else {
                            Bundle extras = data.getExtras();
                            if (extras != null) {
                                Bitmap bitmap = extras.getParcelable("data");
                                if (bitmap != null) {
                                    //保存裁剪后的图片，获取图片的路径
                                    picPath = ImageUtil.savePic(bitmap, picPath);
                                    if (!StringUtils.isNull(picPath) && new File(picPath).exists()) {
                                        //上传头像
                                        uploadImagFile();
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void uploadImagFile() {
        // Uploads the file at picPath. Only a non-empty URL goes on to presenter.updatePic; on
        // failure or an empty URL the profile is left as it was.
        MyOSS.getInstance().uploadImg(picPath, new OSSCallback() {
            @Override
            public void onSuccess(String url) {
                if (!StringUtils.isNull(url)) {
                    imgPath = url;
                    //上传成功  修改头像接口
                    presenter.updatePic(url);
                }

            }

            @Override
            public void onFailure(String errMsg) {

            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }
        });
    }

    @OnClick(R2.id.persional_pic_layout)
    public void toModfiyPic(View view) {
        // Bound by the generated binding to the avatar layout. It always opens the one-image
        // picker, even when an avatar exists, unlike a tap on the picture itself.
        PhotoPickerIntent intent = new PhotoPickerIntent(PersonInfoActivity.this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true);
        intent.setMaxTotal(1);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    //删除临时裁剪的图片
    private void delTemp() {
        // Called only from updatePicSuccess, after the new URL has been saved locally.
        File file = new File(sdCardPath + "crop_temp.jpg");
        if (file.exists())
            file.delete();
    }
}
