/*
 * Shows one sign-in slot's status as two tabs, each a SigninStatusFragment, with the signed and
 * unsigned counts as badges. onCreate reads the slot from the SIGIN_ENTITY extra, splits its time
 * range and copies the counts and config id. It then picks either a department id or a class id
 * and name, depending on SIGN_TYPE, before init builds the tabs.
 */
package net.allerex.school.signin.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.TabLayoutView;
import net.allerex.school.signin.R;
import net.allerex.school.signin.data.GetLeaveParam;
import net.allerex.school.signin.data.entity.SigninDataEntity;
import net.allerex.school.signin.presenter.SignStatusPresenter;
import net.allerex.school.signin.view.ISignStateView;

public class SignStatusInfoActivity extends BaseActivity<ISignStateView,SignStatusPresenter> implements ISignStateView {
    private static final String TAG = "SignStatusInfoActivity";
    public static final String SIGIN_ENTITY="sign_entity";
    public static final String SIGN_TYPE="sign_type";
    public static final String SIGN_DATE="sign_date";
    private String currentType="1";
    public boolean isTeacher;
    private String currentDepartId,currentClassId;
    @BindView(R.id.signin_status_tab_view)
    TabLayoutView mTabView;
    @BindView(R.id.sign_state_tb)
    BasicToolBar mToolbar;
    private String[] tabs;
    public String currentClassName="";
    private String startTime,endTime;
    public SigninDataEntity dataEntity;
    private int singedNum,unsignNum,signId;
    public String date;
    public static final String SIGN_CLASSNAME="sign_className";
    public static final String SIGN_DEPARTID="sign_departId";
    public static final String SIGN_CLASSID="sign_classId";
    @Override
    protected SignStatusPresenter createPresenter() {
        return new SignStatusPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_status_info_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(),null);
        Intent intent=getIntent();
        // The caller must pass a SigninDataEntity under SIGIN_ENTITY; if it is missing, the next
        // line throws.
        dataEntity=(SigninDataEntity)intent.getSerializableExtra(SIGIN_ENTITY);
        String time=dataEntity.getSignTimeRange();
        // For "08:00-08:30", startTime becomes "08:00" and endTime "08:30". A range without '-'
        // leaves both null, and any parts after the second are ignored.
        if(time.contains("-")) {
            String[] times = time.split("-");
            startTime=times[0];
            endTime=times[1];
        }
        date=intent.getStringExtra(SIGN_DATE);
        singedNum=dataEntity.getSignInNum();
        unsignNum=dataEntity.getUnSignInNum();
        signId=dataEntity.getConfigId();
        // SIGN_TYPE defaults to true, so a launch without that extra takes the department branch
        // and leaves the class id and name unset.
        isTeacher=intent.getBooleanExtra(SIGN_TYPE,true);//判断老师还是班主任进入
        if(isTeacher) {
            currentDepartId=intent.getStringExtra(SIGN_DEPARTID);
        }else{
            currentClassId=intent.getStringExtra(SIGN_CLASSID);
            currentClassName=intent.getStringExtra(SIGN_CLASSNAME);

        }
        init();
    }
    private void init(){
        // Tab titles and fragments are matched by index. Index 0 is the newInstance(true) fragment
        // with the singedNum badge; index 1 is the newInstance(false) fragment with unsignNum.
        tabs=new String[]{getString(R.string.signin_sigined),getString(R.string.signin_siginning)};
        List<Fragment>list=new ArrayList<>();
        list.add(SigninStatusFragment.newInstance(true));
        list.add(SigninStatusFragment.newInstance(false));
        mTabView.setTabView(tabs,list);
        mTabView.initTabLayoutView();
        mTabView.setCountNum(0,singedNum);
        mTabView.setCountNum(1,unsignNum);
    }
    @Override
    public GetLeaveParam getParam() {
        return null;
    }

    @Override
    public void showUser(List<Integer> userIds) {

    }

    @Override
    public void loading() {

    }

    @Override
    public void tips(String msg) {
    }
}
