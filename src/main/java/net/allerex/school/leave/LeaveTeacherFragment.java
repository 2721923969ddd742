/*
 * Hosts a two-tab pager of leave lists above a scrolling strip of people on leave today. When the
 * view is created, init fills the shared mFragments and tabList in an order chosen by two rights
 * checks. A CommentFragmentPagerAdapter is then built over those same lists, attached to the
 * ViewPager and linked to the TabLayout, and the today-leave request starts. A PushTeacherEvent on
 * the default EventBus clears and refills both lists and rebuilds the adapter on the main thread.
 * The EventBus registration runs from onCreate to onDestroy.
 */
package net.allerex.school.leave;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.CommentFragmentPagerAdapter;
import net.allerex.school.leave.bean.LeaveListItemInfo;
import net.allerex.school.leave.bean.LeaveTodayResponse;
import net.allerex.school.leave.data.LeaveBiz;
import net.allerex.school.leave.view.MarqueeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeaveTeacherFragment extends BaseFragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private MarqueeView mMarqueeView;
    /**
     * Kept parallel with tabList, so entry i of tabList is the title of page i; the adapter is
     * handed these same list objects.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private CommentFragmentPagerAdapter mAdapter;
    private List<String> tabList = new ArrayList<>();



    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter; data is loaded through LeaveBiz directly.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy lets leavePush receive events for the
        // fragment's whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leave_teacher_fragment,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTabLayout = view.findViewById(R.id.leave_teacher_fragment_tabLayout);
        mViewPager = view.findViewById(R.id.leave_teacher_fragment_viewPager);
        mMarqueeView = view.findViewById(R.id.leave_teacher_fragment_marquee_view);
        // init must run before the adapter is built, because the adapter is given the lists that
        // init fills.
        init();
        mAdapter = new CommentFragmentPagerAdapter(getChildFragmentManager(),mFragments,tabList);

        mViewPager.setAdapter(mAdapter);

        // setupWithViewPager takes its tab titles from the adapter, so it runs after setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);

        getTodayLeave();
    }

    private void init(){

        LeaveTabStudentFragment leaveTabStudentFragment = new LeaveTabStudentFragment();
        LeaveTabTeacherFragment leaveTabTeacherFragment = new LeaveTabTeacherFragment();

        // If either right is held, the teacher tab goes first.
        boolean isHasLeaveApprovalRight = RightService.getInstance().hasRight(RightConstants.Common.QJSZJSPJ.toString());
        boolean isHasLeaveApproveOtherRight = RightService.getInstance().hasRight(RightConstants.Common.QJXSSYLSYPZ.toString());
        //有审核权限时先显示老师标签
        if(isHasLeaveApprovalRight||isHasLeaveApproveOtherRight){
            // The lists are empty here, so add(0) then add(1) leaves the order the same as the
            // call order.
            mFragments.add(0,leaveTabTeacherFragment);
            mFragments.add(1,leaveTabStudentFragment);
            tabList.add(0,getString(R.string.leave_tab_teacher));
            tabList.add(1,getString(R.string.leave_tab_student));
        }else {
            mFragments.add(0,leaveTabStudentFragment);
            mFragments.add(1,leaveTabTeacherFragment);
            tabList.add(0,getString(R.string.leave_tab_student));
            // Without either right, the second tab shows the same LeaveTabTeacherFragment but
            // takes its title from leave_tab_my.
            tabList.add(1,getString(R.string.leave_tab_my));
        }
    }

    /**
     * 收到请假推送时的回调函数，刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void leavePush(PushTeacherEvent event){
       // init only inserts, so without clearing first each push would leave four entries in each
       // list.
       mFragments.clear();
       tabList.clear();
       init();
       // init has just re-read both rights, and a new adapter makes the pager rebuild its pages
       // from the refilled lists.
       mAdapter = new CommentFragmentPagerAdapter(getChildFragmentManager(),mFragments,tabList);
       mViewPager.setAdapter(mAdapter);

       // Linking again makes the tabs take their titles from the new adapter.
       mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Marker event with no fields; posting any instance triggers the full rebuild in leavePush.
     */
    public static class PushTeacherEvent{

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 今日请假人员在屏幕上滚动显示
     */
    private void getTodayLeave(){
        LeaveBiz leaveBiz = new LeaveBiz();
        leaveBiz.getTodayLeave(new ResultCallback<LeaveTodayResponse>() {
            @Override
            public void onSuccess(LeaveTodayResponse data) {
                // The response can arrive after the host activity has begun finishing, and in that
                // case no views are touched.
                if (mActivity.isFinishing()) {
                    return;
                }
                // The marquee is shown and started only for a success code with at least one item;
                // any other response leaves it as the layout set it.
                if (data.getCode() == Code.SUCCESS && data.data != null && data.data.size() > 0) {
                    for (LeaveListItemInfo item : data.data) {
                        // One row is inflated per person, with no parent, and queued into the
                        // marquee before scrolling starts.
                        View view = LayoutInflater.from(mActivity).inflate(R.layout.leave_scroll_view, null, false);
                        TextView tvName = view.findViewById(R.id.leave_scroll_view_tvName);
                        BasicImageView ivAvatar = view.findViewById(R.id.leave_scroll_view_ivAvatar);

                        // With a null or empty avatar URL no image is set, and the view keeps its
                        // own default.
                        if(!StringUtils.isNull(item.getAvatar())){
                            ivAvatar.setUrl(item.getAvatar(), 16);
                        }
                        tvName.setText(item.getName());
                        mMarqueeView.addViewInQueue(view);
                    }
                    mMarqueeView.setVisibility(View.VISIBLE);
                    // Speed and direction are passed to MarqueeView as they are, after all rows
                    // are queued and just before startScroll.
                    mMarqueeView.setScrollSpeed(12);
                    mMarqueeView.setScrollDirection(2);
                    mMarqueeView.startScroll();
                }

            }

            @Override
            public void onError(String error) {

            }
        });
    }
}
