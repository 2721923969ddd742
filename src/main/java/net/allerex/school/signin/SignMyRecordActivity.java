/*
 * Shows the current user's sign-in records as a paged, pull-to-refresh list that can be narrowed
 * to one chosen date. onCreate reads the sign-in configuration flag and the teacher flag from the
 * intent, and the card number from shared preferences; without a card number no request is made.
 * Each load goes through presenter.getMyRecordList(), which reads its request body from getParam()
 * and answers through loading(), showRecord() or tips(). The fields current, date and ispage are
 * shared by the date dialog, the refresh listener and getParam. A SignSuccessEvent on the EventBus
 * marks a matching row as signed in place, without reloading.
 */
package net.allerex.school.signin;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.ResourceUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.BasicDateDialog;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.signin.adapter.SignMyRecordAdapter;
import net.allerex.school.signin.adapter.StuSignMyRecordAdapter;
import net.allerex.school.signin.data.entity.SigninRecordEntity;
import net.allerex.school.signin.presenter.SignMyRecordPresenter;
import net.allerex.school.signin.view.ISignMyRecordView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的签到记录
 */

public class SignMyRecordActivity extends BaseActivity<ISignMyRecordView,SignMyRecordPresenter> implements ISignMyRecordView,View.OnClickListener {


    @BindView(R2.id.sign_my_record_ds)
    BasicDropDownMenu dateSelView;
    @BindView(R2.id.sign_my_record_tb)
    BasicToolBar mToolbar;
    @BindView(R2.id.signin_my_record_srv)
    BasicSwipeRefreshView mBasicSwipeView;
    @BindView(R2.id.signin_my_record_rv)
    BasicRecyclerView mRecordRv;//签到记录列表
    @BindView(R2.id.sign_my_record_loading)
    BasicTipsView mLoadingView;
    /**
     * Intent extra keys: SIGN_CONFING_FLAG is read into sconfingflag, and KEY_OF_ISTEACHER chooses
     * between the teacher and student adapters in showRecord.
     */
    public final static String SIGN_CONFING_FLAG= "sconfig_flag";
    public  final static String KEY_OF_ISTEACHER="key_of_isteacher";
    private String sconfingflag="";//签到配置标识
    private String cardNo;//卡号
    private boolean isTeacher;
    private String date;//日期
    /**
     * One-based page index, sent as pageIndex only when no date is chosen; showRecord clears the
     * list when it is 1 and appends when it is higher.
     */
    private int current=1;
    private List<SigninRecordEntity> records;
    private SignMyRecordAdapter mAdapter;
    private StuSignMyRecordAdapter mStuAdatpter;
    /**
     * Set to true by both refresh callbacks; while it is true, loading() skips the full-page
     * loading tip so the swipe view's own indicator is the only one shown.
     */
    private boolean ispage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_my_record_activity);
        // Registration is paired with the unregister in onDestroy; without it, signSuccess never
        // receives events.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(),null);
        // init only attaches listeners, so running it before the extras and card number are read
        // is fine: none of them fire before onCreate returns.
        init();
        sconfingflag =getIntent().getStringExtra(SIGN_CONFING_FLAG);
        isTeacher=getIntent().getBooleanExtra(KEY_OF_ISTEACHER,false);
        // An empty default means a user without a stored card number takes the error branch below.
        cardNo= (String) AppSharPre.get(this,"signin_card_no","");//查看当前用户是否配置了签到卡号
        // With no card number, records stays null and no request is made; signSuccess checks for
        // that null and returns.
        if(StringUtils.isNull(cardNo)){
            mLoadingView.setErrorMsg(R.string.signin_nocardid);
            setTipsView(mLoadingView,0,mBasicSwipeView);
            dateSelView.setVisibility(View.GONE);
        }else{
            records=new ArrayList<>();
            presenter.getMyRecordList();
        }
    }

    private void init(){
        dateSelView.setPadding(ResourceUtils.dp2px(8),ResourceUtils.dp2px(5),ResourceUtils.dp2px(8),ResourceUtils.dp2px(5));
        mRecordRv.setLayoutManager(new LinearLayoutManager(this));
        mBasicSwipeView.setMyRefreshListener(myRefreshListener);
        mBasicSwipeView.setMode(3);
        //点击选择的日期
        dateSelView.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View view) {
                BasicDateDialog dateDialog=new BasicDateDialog(SignMyRecordActivity.this, new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // A year of 0 is treated as clearing the date, which switches requests
                        // back to paged mode with no searchDate.
                        if (year==0){
                            date="";
                            dateSelView.setMenuText(getString(R.string.basic_choose_date));
                        }else {
                            // The parts are joined without zero padding and reformatted to
                            // yyyy-MM-dd, the same string getParam sends as searchDate.
                            date=DateUtil.parseToString(year+"-"+ month + "-" + dayOfMonth, "yyyy-MM-dd");
                            dateSelView.setMenuText(date);

                        }
                        // Resetting to page 1 makes showRecord replace the list rather than append
                        // the filtered results to it.
                        current=1;
                        presenter.getMyRecordList();
                    }
                });
                dateDialog.showDateDialog();//显示日期选择框样式
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public JsonObject getParam() {

        JsonObject paramObj=new JsonObject();
        paramObj.addProperty("cardNo",cardNo);
        // The identity type comes from Utils.isTeacher(), while the adapter choice in showRecord
        // uses the isTeacher field from the intent; classId is sent only on the parent branch.
        if (Utils.isTeacher()){
        paramObj.addProperty("identityType","T");//T标识老师，P标识家长
    }else {
            paramObj.addProperty("classId",getLoginUser().getClassId());
            paramObj.addProperty("identityType","P");//T标识老师，P标识家长
        }

        // A date search and paging exclude each other: with a date, only searchDate is sent;
        // without one, only pageIndex.
        if(!StringUtils.isNull(date)){
            paramObj.addProperty("searchDate",date);

        }else{
            paramObj.addProperty("pageIndex",current);
        }
        paramObj.addProperty("signCardFlag",sconfingflag);//签到配置标识
        return paramObj;
    }

    /**
     * 页面展示出来
     * @param records
     */
    @Override
    public void showRecord(List<SigninRecordEntity>records) {
        // An empty first page shows the empty tip; an empty later page falls into the else branch
        // and only shows the last-page text.
        if(CollUtils.isNull(records)&&current==1){
            mLoadingView.setEmptyMsg(R.string.signin_no_data);
            setTipsView(mLoadingView,1,mBasicSwipeView);
        }else{
            mBasicSwipeView.onRefreshComplete();
            if(current>1&&CollUtils.isNull(records)){
               mBasicSwipeView.setTextInLastPage();
            }
            // Page 1 replaces the list; any other page appends to it.
            if(current==1){
                this.records.clear();
            }
            setTipsView(mLoadingView,3,mBasicSwipeView);
            this.records.addAll(records);
            // The adapter is built once, on the first non-empty result, and given this.records;
            // later loads change that list and only call notifyDataSetChanged.
            if (isTeacher){
                if(mAdapter==null){
                    mAdapter=new SignMyRecordAdapter(this);
                    mAdapter.setRecordList(this.records);
                    mBasicSwipeView.setAdapter(mAdapter, mRecordRv);
                }else{
                    mBasicSwipeView.notifyDataSetChanged();
                }
            }else {
                if(mStuAdatpter==null){
                    mStuAdatpter=new StuSignMyRecordAdapter(this);
                    mStuAdatpter.setRecordList(this.records);
                    mBasicSwipeView.setAdapter(mStuAdatpter, mRecordRv);
                }else{
                    mBasicSwipeView.notifyDataSetChanged();
                }
            }

        }
    }

    @Override
    protected SignMyRecordPresenter createPresenter() {
        return new SignMyRecordPresenter(this);
    }

    @Override
    public void loading() {
         // Refreshes and load-more keep the list on screen; only the first load, before either
         // listener has run, swaps it for the loading tip.
         if(!ispage){
             setTipsView(mLoadingView,2,mBasicSwipeView);
         }
    }

    @Override
    public void tips(String tips) {
        mLoadingView.setErrorMsg(tips);
        setTipsView(mLoadingView,0,mBasicSwipeView);
    }

    BasicSwipeRefreshView.MyRefreshListener myRefreshListener= new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh goes back to page 1 and keeps any chosen date, so getParam still
            // sends searchDate if one is set.
            ispage=true;
            current=1;
            presenter.getMyRecordList();
        }

        @Override
        public void OnLoadMore() {
            ispage=true;
            // A date search returns one result set, so load-more just ends the spinner and leaves
            // current unchanged.
            if(!StringUtils.isNull(date)){
                mBasicSwipeView.onRefreshComplete();
                return;
            }
            current++;
            presenter.getMyRecordList();
        }
    };

    /**
     * Runs on the main thread, so the list and adapter can be changed here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signSuccess(SignSuccessEvent event)  {
          String scid=event.scid;
          String signtime=event.signtime;
          if (records==null)return;
          // Matches on both config id and date; an event built without a date has a null date,
          // which matches only records whose search date is also null.
          int postion=findPositionByScidAndDate(scid,event.date);
          if (postion==-1)return;
          SigninRecordEntity entity=records.get(postion);
          // Sign flag 3 and the event's sign time are written onto the existing entity. The
          // adapter always exists by this point, because records only gains entries inside
          // showRecord, right before the adapter for the current role is created.
          entity.setSignFlag(3);
          entity.setSignTime(signtime);
           records.set(postion,entity);
          if(isTeacher){
              mAdapter.setRecordList(records);
          }else{
              mStuAdatpter.setRecordList(records);
          }
          mBasicSwipeView.notifyDataSetChanged();
    }

    /**
     * Returns the first index whose configId, turned into a string, equals scid and whose search
     * date equals searchDate; returns -1 when there is no match or the list is empty.
     */
    private int findPositionByScidAndDate(String scid,String searchDate){
        for (int i = 0; i < records.size(); i++) {
            if (TextUtils.equals(scid, records.get(i).getConfigId()+"")) {
                if (TextUtils.equals(searchDate,records.get(i).getSearchDate())){
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
