/*
 * Shows the personal center: the logged-in user's name, role and portrait, plus rows that open
 * other components through CC calls by component and action name. init fills the header and hides
 * account management for teachers and family users. It runs when the view is created and again on
 * resume when a shared preference flag reports a user switch. Portrait updates arrive over
 * EventBus, registered in onCreate and unregistered in onDestroy, so the subscriber lives as long
 * as the fragment rather than its view.
 */
package net.allerex.school.module.personal;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.billy.cc.core.component.CC;

import io.reactivex.functions.Consumer;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.event.UpdateHeadViewEvent;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.rxpermission.RxPermissions;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.AppToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonFragment extends BaseFragment{

    private static final String TAG = "PersonFragment";


    /**
     * No presenter; every action here is a direct component call.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Set by PersonFragment_ViewBinding in onCreateView and cleared by its unbind, so use these
     * fields only while the view exists.
     */
    @BindView(R.id.person_user_name)
    TextView mName;

    @BindView(R.id.person_user_role)
    TextView mRole;

    @BindView(R.id.center_portrait_pic)
    BasicImageView basicImageView;

    @BindView(R.id.center_name_layout)
    LinearLayout mNameLayout;

    @BindView(R.id.center_about_layout)
    RelativeLayout mAboutLayout;

    @BindView(R.id.center_setting_layout)
    RelativeLayout mSettingLayout;

    @BindView(R.id.center_fav_layout)
    RelativeLayout mFavLayout;

    @BindView(R.id.center_about_line)
    ImageView mAboutLine;

    @BindView(R.id.center_account_line)
    ImageView mAccoutLine;

    @BindView(R.id.center_account_layout)
    RelativeLayout mAccountLayout;


    /**
     * Fragments need a public no-argument constructor for the system to recreate them; create
     * through newInstance.
     */
    public PersonFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.main_person_fragment, container, false);
        ButterKnife.bind(this, root);
        init();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-shot flag: after a user switch the header is refilled once, then the flag is reset
        // so later resumes skip the reload.
        if ((boolean) AppSharPre.get(getActivity(), "switch_user_personal", false)) {
            init();
            AppSharPre.put(getActivity(), "switch_user_personal", false);
        }
    }

    private void init() {
        LoginUserEntity user = LoginUserSer.getInstance().get();
        // With no logged-in user the views keep their layout defaults.
        if(user==null){
            return;
        }
        mName.setText(user.getLoginName());
        mRole.setText(user.getUserType());
        basicImageView.setUrl(user.getPicUrl(), 100);
        // Account management is shown only to users who are neither teacher nor family; its
        // divider line follows the row.
        if (Utils.isTeacher() || Utils.isFamily()) {
            mAccountLayout.setVisibility(View.GONE);
            mAccoutLine.setVisibility(View.GONE);
        } else {
            mAccountLayout.setVisibility(View.VISIBLE);
            mAccoutLine.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.center_about_layout)
    public void toAbout(View v) {
        WorkBeachEntity entity = new WorkBeachEntity();
        entity.setName(getString(R.string.person_center_about));
        // The address is the host from the system property school.app.host, or a built-in default,
        // followed by the about page path; the entity goes to the web component as open_model.
        entity.setUrl(System.getProperty("school.app.host", "https://admin.school-app.example")+"/h5/appWebPage/about.html");
        entity.setFlag("");
        CC.obtainBuilder("ComponentWeb").setActionName("open_web").addParam("open_model", entity).build().call();

    }

    @OnClick(R.id.center_fav_layout)
    public void toMyFav(View v) {
        CC.obtainBuilder("ComponentRecommend").setActionName("get_reomm_my_fav").build().call();
    }

    @OnClick({R.id.person_user_name, R.id.center_portrait_pic, R.id.person_user_role})
    public void toUserInfo(View view) {
        CC.obtainBuilder("ComponentUser").setActionName("to_person_action").build().call();
    }

    @OnClick(R.id.center_setting_layout)
    public void toSetting(View v) {
        CC.obtainBuilder("ComponentUser").setActionName("to_settting_action").build().call();
    }

    @OnClick(R.id.center_account_layout)
    public void toAccountManager(View v) {
        CC.obtainBuilder("ComponentUser").setActionName("to_account_action").build().call();
    }

    //人脸认证
    @OnClick(R.id.center_face_layout)
    public void toFaceManager(View v) {
        // Camera permission is requested first; face management opens only if it is granted,
        // otherwise a toast reports the denial.
        new RxPermissions(mActivity).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if(aBoolean){
                    CC.obtainBuilder("ComponentUser").setActionName("to_face_action").build().call();
                }else{
                    AppToast.showToast(R.string.basic_no_permission);
                }
            }
        });
    }

    /**
     * Main thread delivery, because the handler updates the image view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataPic(UpdateHeadViewEvent event) {
        AppLog.d(TAG, "刷新头像");
        // An event without a path falls back to the stored user's picture, so posting an empty
        // event reloads the saved portrait.
        String picUrl = event.path;
        if (StringUtils.isNull(event.path)) {
            LoginUserEntity user = getLoginUser();
            picUrl = user.getPicUrl();
        }
        basicImageView.setUrl(picUrl, 100);
    }

    /**
     * Attaches an empty argument bundle; the fragment takes no parameters.
     */
    public static PersonFragment newInstance() {
        Bundle args = new Bundle();
        PersonFragment fragment = new PersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
