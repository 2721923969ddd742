/*
 * Shows one contact's details from a UserInfoBean passed in the starting Intent, and offers
 * dialing, texting and a RongIM private chat with that contact. onCreate reads the bean, a class
 * name and a type code from the Intent extras, binds the views, then calls showUserInfo to fill
 * them, so binding must come first. The type code picks what the first detail row holds: 1 or 3
 * shows a subject, and 2 shows a class name. The click handlers read phone numbers from the same
 * bean and check them with RegexUtils. They then hand off to the system dialer or SMS app, or show
 * an error toast.
 */
package net.allerex.school.component_user.module.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.rong.imkit.RongIM;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.dialog.BaseDialogManager;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.RegexUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.R2;
import net.allerex.school.component_user.data.entity.UserInfoBean;

/**
 * 联系人详情
 */
public class IMDetailActivity extends BaseActivity {
    /**
     * Intent extra keys: callers put the Serializable UserInfoBean under USER_BEAN, the class name
     * String under STU_CLASSNAME and an int type code under STU_TYPE.
     */
    public static final String USER_BEAN = "user_bean";
    public static final String STU_CLASSNAME = "class_name";
    public static final String STU_TYPE = "user_type";
    private UserInfoBean userInfo;
    /**
     * tel is reloaded from userInfo on every toTelClick and toMsgClick, and the number-list
     * dialog's click handler reads it, so that handler sees the value from the last tap.
     */
    private String tel;
    private String shortTel;
    private String currentClass;
    /**
     * Type code from STU_TYPE, 0 when the extra is absent; with 0 or any other unhandled value
     * showUserInfo leaves the first detail row untouched.
     */
    private int type;
    private Handler mHandler;

    @BindView(R2.id.im_portrait_pic)
    BasicImageView mHeadIcon;
    @BindView(R2.id.contact_detail_toolbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.address_tel)
    TextView mTel;
    @BindView(R2.id.address_name)
    TextView mName;
    @BindView(R2.id.im_detail_text1)
    TextView mText1;
    @BindView(R2.id.im_detail_text1_title)
    TextView mText1Title;
    @BindView(R2.id.im_detail_text2)
    TextView mText2;
    @BindView(R2.id.im_send_msg)
    Button mSendMsgLayout;
    @BindView(R2.id.im_detail_line)
    ImageView mLine;
    @BindView(R2.id.im_shortnum_layout)
    LinearLayout mShortNumLayout;

    /**
     * No presenter; this screen only renders Intent data and starts other activities.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_contact_detail_activity);
        // Binding must come before any use of the annotated view fields, including mToolbar on the
        // next line.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        // getSerializableExtra returns null when the extra is missing, and showUserInfo
        // dereferences userInfo without a check, so callers must supply USER_BEAN.
        userInfo = (UserInfoBean) getIntent().getSerializableExtra(USER_BEAN);
        currentClass = getIntent().getStringExtra(STU_CLASSNAME);
        type = getIntent().getIntExtra(STU_TYPE, 0);
        mHandler = new Handler();
        showUserInfo();
    }


    private void showUserInfo() {
        mName.setText(userInfo.getName());
        // The short-number row and its divider are made visible only when a short number exists;
        // otherwise they keep the layout's own visibility.
        if (!StringUtils.isNull(userInfo.getShortNum())) {
            mShortNumLayout.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            mText2.setText(userInfo.getShortNum());
        }
        mTel.setText(userInfo.getMtel());

        if (type == 1 || type == 3) {
            mText1Title.setText("学科：");
            String temp;
            String subject = userInfo.getSubject();

            // Cuts the text at the last comma, e.g. "Math,English," becomes "Math,English" and
            // "Math,English" becomes "Math"; a null or comma-free subject is shown as is.
            if (StringUtils.isNull(subject) || subject.lastIndexOf(",") == -1)
                temp = subject;
            else
                temp = subject.substring(0, subject.lastIndexOf(","));
            mText1.setText(temp);
        } else if (type == 2) {
            // Teachers get the class name from the local class store by the contact's class id,
            // replacing the Intent value; Long.parseLong needs that id to be a decimal number
            // string. Other users keep the STU_CLASSNAME extra.
            if (Utils.isTeacher()) {
                currentClass = ClassService.getInstance().getClass4Id(Long.parseLong(userInfo.getClassid()))
                        .getClassname();
            } else {
                currentClass = getIntent().getStringExtra(STU_CLASSNAME);
            }
            mText1Title.setText("班级：");
            mText1.setText(currentClass);
        }
        // Family accounts get no in-app chat button.
        if (Utils.isFamily()) {
            mSendMsgLayout.setVisibility(View.GONE);
        }
        // Loads the portrait from its URL when one is present, else shows the bundled default
        // picture.
        if (!StringUtils.isNull(userInfo.getPicsummary()))
            mHeadIcon.setUrl(userInfo.getPicsummary(), 100);
        else
            mHeadIcon.setImageResource(R.mipmap.user_contact_pic_default);
    }

    /**
     * With both numbers present the user picks one from a list dialog. With only the main number,
     * it must match a mobile or landline format and is confirmed before dialing. With no main
     * number an error toast shows, even if a short number exists.
     */
    @OnClick(R2.id.to_tel)
    public void toTelClick(View view) {
        tel = userInfo.getMtel();
        shortTel = userInfo.getShortNum();
        if (!StringUtils.isEmpty(shortTel) && !StringUtils.isEmpty(tel)) {
            showListDialog();
        } else if (StringUtils.isEmpty(shortTel) && !StringUtils.isEmpty(tel)) {
            if (RegexUtils.isMobileExact(tel) || RegexUtils.isTelSiample(tel)) {
                tipsDialog(getString(R.string.user_im_contact_tel_tips), new BaseDialogControl() {
                    @Override
                    public void okBtnAction() {
                        super.okBtnAction();
                        // Dials the field tel, which was captured just before the dialog opened.
                        toTel(tel);
                    }

                    @Override
                    public boolean isShowCancelBtn() {
                        return true;
                    }
                });
            } else {
                AppToast.showToast(R.string.user_im_tel_error);
            }
        } else {
            AppToast.showToast(R.string.user_im_tel_error);
        }
    }

    /**
     * Opens the SMS composer through SENDTO with an smsto: URI, but only for numbers matching the
     * exact mobile format; landline numbers get the error toast.
     */
    @OnClick(R2.id.to_msg)
    public void toMsgClick(View view) {
        tel = userInfo.getMtel();
        if (!StringUtils.isEmpty(tel)) {
            if (RegexUtils.isMobileExact(tel)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SENDTO");
                intent.setData(Uri.parse("smsto:" + userInfo.getMtel()));
                startActivity(intent);
            } else
                AppToast.showToast(R.string.user_im_tel_error);
        } else
            AppToast.showToast(R.string.user_im_tel_error);
    }

    @OnClick(R2.id.im_send_msg)
    public void sendMsgClick(View view) {
        // Skips the chat when RongIM returns no instance; the activity finishes either way, so
        // this screen is closed once the chat is started.
        if (RongIM.getInstance() != null)
            RongIM.getInstance().startPrivateChat(IMDetailActivity.this, userInfo.getId(), userInfo.getName());
        finish();
    }

    /**
     * ACTION_DIAL only fills the number into the dialer; the user still places the call, so no
     * call permission is needed.
     */
    private void toTel(String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + tel));
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * The dialog has a cancel button only, and its body is the tappable number list from
     * getTelView.
     */
    private void showListDialog() {
        BaseDialogManager dialogManager = new BaseDialogManager(this);
        dialogManager.setDialogControl(new BaseDialogControl() {
            @Override
            public String dialogTitle() {
                return getString(R.string.user_im_choose_tel_tips);
            }

            @Override
            public View setCustomView() {
                return getTelView();
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }

            @Override
            public boolean isShowOkBtn() {
                return false;
            }
        });
        dialogManager.showTipsDialog();
    }

    /**
     * Builds a vertical list of two plain TextViews, main number then short number, and each one
     * dials its own number on tap. The main number is checked against the tel field, while the
     * short number is dialed without a check. The 20 top and bottom margins are raw pixels.
     */
    private View getTelView() {
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 20;
        layoutParams.bottomMargin = 20;
        layout.setLayoutParams(layoutParams);
        TextView tv_tel = new TextView(this);
        tv_tel.setText(userInfo.getMtel());
        tv_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RegexUtils.isMobileExact(tel) || RegexUtils.isTelSiample(tel)) {
                    toTel(userInfo.getMtel());
                } else
                    AppToast.showToast(R.string.user_im_tel_error);
            }
        });
        TextView tv_short_tel = new TextView(this);
        tv_short_tel.setText(userInfo.getShortNum());
        tv_short_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTel(userInfo.getShortNum());
            }
        });
        layout.addView(tv_tel);
        layout.addView(tv_short_tel);
        return layout;


    }
}
