/*
 * Shows one contact's profile from a UserInfoBean passed in the launching Intent, and offers three
 * actions: dialing after a confirmation dialog, opening an SMS draft, and opening an in-app
 * conversation. onCreate reads the USER_BEAN, STU_TYPE and STU_CLASSNAME extras into fields, then
 * calls showUserInfo once to fill the screen. The click handlers later read the same userInfo
 * field. Before checking the phone number against RegexUtils patterns, they copy it into tel.
 */
package net.allerex.school.module.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.allerex.school.R;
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
import net.allerex.school.component_user.data.entity.UserInfoBean;

public class IMDetailActivity extends BaseActivity {

    private Handler mHandler;
    @BindView(R.id.contact_detail_toolbar)
    BasicToolBar mToolbar;
    @BindView(R.id.address_name)
    TextView mName;
    @BindView(R.id.im_portrait_pic)
    BasicImageView mHeadIcon;
    @BindView(R.id.address_tel)
    TextView mTel;
    @BindView(R.id.im_shortnum_layout)
    LinearLayout mShortNumLayout;
    @BindView(R.id.im_send_msg)
    Button mSendMsgLayout;
    @BindView(R.id.im_detail_text2)
    TextView mText2;
    @BindView(R.id.im_detail_text1)
    TextView mText1;
    @BindView(R.id.im_detail_text1_title)
    TextView mText1Title;
    @BindView(R.id.im_detail_line)
    ImageView mLine;
    /**
     * Set from userInfo.getMtel() by toTelClick and toMsgClick. The confirmation callback in
     * toTelClick reads it when OK is pressed, not when the dialog opens.
     */
    private String tel;

    private UserInfoBean userInfo;
    private String currentClass;
    /**
     * Chooses which detail row showUserInfo fills. It is 0 when the extra is absent, and then
     * neither the subject nor the class row is filled.
     */
    private int type;
    /**
     * Intent extra keys: the bean goes under USER_BEAN, an int under STU_TYPE and a class name
     * under STU_CLASSNAME.
     */
    public static final String USER_BEAN = "user_bean";
    public static final String STU_TYPE = "user_type";
    public static final String STU_CLASSNAME = "class_name";

    /**
     * Views are bound before any of them is touched. USER_BEAN must be present, since showUserInfo
     * reads userInfo with no null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_detail_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(),null);
        Intent intent = getIntent();
        userInfo = (UserInfoBean) intent.getSerializableExtra(USER_BEAN);
        // For type 2 with a teacher user, showUserInfo replaces this with the name looked up by
        // class id.
        currentClass = getIntent().getStringExtra(STU_CLASSNAME);
        type = getIntent().getIntExtra(STU_TYPE, 0);
        mHandler = new Handler();
        showUserInfo();
    }

    private void showUserInfo() {
        mName.setText(userInfo.getName());
        // The short-number row and its divider are only switched to visible here. Without a short
        // number they keep the visibility set in the layout.
        if (!StringUtils.isNull(userInfo.getShortNum())) {
            mShortNumLayout.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            mText2.setText(userInfo.getShortNum());
        }
        mTel.setText(userInfo.getMtel());
        // types 1 and 3 show the subject, type 2 shows the class
        if (type == 1 || type == 3) {
            mText1Title.setText("学科：");
            String subject = userInfo.getSubject();
            String txtSubject;
            // Cuts at the last comma, so "Math,English," becomes "Math,English" and "Math,English"
            // becomes "Math". When isNull reports the subject, or it has no comma, it is shown
            // unchanged.
            if(!StringUtils.isNull(subject)&&subject.lastIndexOf(",")!=-1){
                 txtSubject = subject.substring(0, subject.lastIndexOf(","));
            }else{
                txtSubject=subject;
            }
            mText1.setText(txtSubject);
        } else if (type == 2) {
            if (Utils.isTeacher()) {
                // Teachers get the class name from the local ClassService by the contact's class
                // id. This requires classid to parse as a long; otherwise Long.parseLong throws
                // NumberFormatException.
                currentClass = ClassService.getInstance().getClass4Id(Long.parseLong(userInfo.getClassid())).getClassname();
            } else {
                // Other users reuse the STU_CLASSNAME extra, the same value onCreate already
                // stored.
                currentClass = getIntent().getStringExtra(STU_CLASSNAME);
            }
            mText1Title.setText("班级：");
            mText1.setText(currentClass);
        }
        // Family users get no in-app message button.
        if (Utils.isFamily()) {
            mSendMsgLayout.setVisibility(View.GONE);
        }
        // Falls back to the bundled default portrait when no picture address is set.
        if (!StringUtils.isNull(userInfo.getPicsummary())) {
            mHeadIcon.setUrl(userInfo.getPicsummary(), 100);
        } else {
            mHeadIcon.setImageResource(R.mipmap.contact_pic_default);
        }
    }


    /**
     * An empty number, or one matching neither the exact mobile nor the simple landline pattern,
     * only shows a toast. A valid one opens a dialog with a cancel button whose OK action calls
     * toTel, so nothing reaches the dialer without confirmation.
     */
    @OnClick(R.id.to_tel)
    public void toTelClick(View view) {
        tel = userInfo.getMtel();
        if (StringUtils.isEmpty(tel)) {
            AppToast.showToast(R.string.im_tel_error);
        } else {
            if (RegexUtils.isMobileExact(tel) || RegexUtils.isTelSiample(tel)) {
                tipsDialog(getString(R.string.im_contact_tel_tips), new BaseDialogControl() {
                    @Override
                    public void okBtnAction() {
                        super.okBtnAction();
                        toTel(tel);
                    }

                    @Override
                    public boolean isShowCancelBtn() {
                        return true;
                    }
                });
            } else {
                AppToast.showToast(R.string.im_tel_error);
            }
        }
    }

    /**
     * Only numbers passing the exact mobile pattern open messaging. Landline numbers that
     * toTelClick accepts are rejected here with a toast.
     */
    @OnClick(R.id.to_msg)
    public void toMsgClick(View view) {
        tel = userInfo.getMtel();
        if (StringUtils.isEmpty(tel)) {
            AppToast.showToast(R.string.im_tel_error);
        } else {
            if (RegexUtils.isMobileExact(tel)) {
                Intent intent = new Intent();
                // SENDTO with an smsto: URI opens the system messaging app with a draft addressed
                // to the number; nothing is sent automatically.
                intent.setAction("android.intent.action.SENDTO");
                intent.setData(Uri.parse("smsto:" + userInfo.getMtel()));
                startActivity(intent);
            } else {
                AppToast.showToast(R.string.im_tel_error);
            }
        }
    }

    /**
     * Opens ConversationActivity for a one-to-one chat, identifying the peer by user id. It then
     * finishes this screen, so Back does not return here.
     */
    @OnClick(R.id.im_send_msg)
    public void sendMsgClick(View view) {
        Intent intent = new Intent(mActivity, ConversationActivity.class);
        intent.putExtra("conv_title", userInfo.getName());
        intent.putExtra("isGroup", false);
        intent.putExtra("userName", userInfo.getId());
        startActivity(intent);
        finish();
    }


    /**
     * ACTION_DIAL only fills in the dialer; the user still places the call, so no call permission
     * is needed.
     */
    private void toTel(String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + tel);
        intent.setData(data);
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

    //创建列表dialog
    private void showListDialog() {
        // Builds a tips dialog titled from im_choose_tel_tips, with getTelView as its body, a
        // cancel button and no OK button.
        BaseDialogManager manager = new BaseDialogManager(this);
        manager.setDialogControl(new BaseDialogControl() {
            @Override
            public String dialogTitle() {
                return getString(R.string.im_choose_tel_tips);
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
        manager.showTipsDialog();
    }

    /**
     * Returns a vertical layout with two tappable numbers: the main number and the short number.
     * Each tap ends in toTel.
     */
    private View getTelView() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not density-independent units.
        params.topMargin = 20;
        params.bottomMargin = 20;
        linearLayout.setLayoutParams(params);
        TextView telTV = new TextView(this);
        telTV.setText(userInfo.getMtel());
        telTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RegexUtils.isMobileExact(tel)&&!RegexUtils.isTelSiample(tel)) {
                    AppToast.showToast(R.string.im_tel_error);
                    return;
                }
                toTel(userInfo.getMtel());
            }
        });
        TextView shortNumTV = new TextView(this);
        shortNumTV.setText(userInfo.getShortNum());
        shortNumTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The short number is dialed without any pattern check.
                toTel(userInfo.getShortNum());
            }
        });
        linearLayout.addView(telTV);
        linearLayout.addView(shortNumTV);
        return linearLayout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
