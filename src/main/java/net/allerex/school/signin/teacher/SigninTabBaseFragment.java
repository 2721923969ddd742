/*
 * Defines the shared screen for a sign-in tab: it binds every view of one layout, fills a grid
 * with the sign types a subclass supplies and routes grid taps either to the approval screen or to
 * the subclass. The lifecycle sets the order: onCreate keeps the host activity, onCreateView
 * inflates and binds against it, and onActivityCreated asks for the list, runs the subclass's
 * initData and only then wires the grid. addChildrenToFlowLayout is a helper that subclasses call
 * to turn the same entities into tappable text chips.
 */
package net.allerex.school.signin.teacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.utils.ResourceUtils;
import net.allerex.school.compoent_basic.view.BasicCommonAdapter;
import net.allerex.school.compoent_basic.view.BasicConstantsGridView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.signin.R;
import net.allerex.school.signin.SigninApproveActivity;
import net.allerex.school.signin.data.entity.SigninRightEntity;
import net.allerex.school.signin.ui.FlowLayout;
import net.allerex.school.signin.ui.SigninDotIndicator;
import net.allerex.school.signin.ui.SigninRoundProgressBar;
import net.allerex.school.signin.ui.SigninStateView;

/**
 * Subclasses must supply three things: the entity list, what a non-approval tap opens, and their
 * own setup in initData. All view fields are package-private so subclasses in this package can
 * reach them after onCreateView.
 */
public abstract class SigninTabBaseFragment extends BaseFragment {
    /**
     * Intent extra key for a boolean; StudentTabFragment puts false under it when opening
     * statistics.
     */
    public static final String KEY = "isTeacher";
    /**
     * Intent extra key under which the tapped SigninRightEntity is passed to the next screen.
     */
    public static final String NAME = "rightBean";
    /**
     * Set in onCreate and used as the context for inflation, adapters, chips and intents, so it
     * must be set before onCreateView runs.
     */
    protected Activity mActivity;
    BasicConstantsGridView mGv;
    TextView mTvWeek;
    TextView mTvDate;
    RadioGroup mRadioGroup;
    RadioButton mRadioButton;
    RadioButton mRadioButton_my;
    LinearLayout ll_sign, ll_rb1, ll_rb2;
    FlowLayout mFlowLayout_mySign;
    FlowLayout mFlowLayout_todaySign;
    ViewPager vp_sign;
    LinearLayout ll_todaySign_click, ll_mySign_click;
    SigninRoundProgressBar mRoundProgressBar_todaySign;
    SigninRoundProgressBar mRoundProgressBar_mySign;
    SigninDotIndicator dotIndicator;
    SigninStateView SignStateView_teacher, SignStateView_my;
    View view_one, view_two;
    LinearLayout ll;

    BasicTipsView mLoadingView;//加载失败的view


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout_* attributes on the layout's root are not
        // resolved against the container.
        View view=View.inflate(mActivity,R.layout.signin_tab_base_fragment,null);
        mGv=view.findViewById(R.id.gv);
        mTvWeek=view.findViewById(R.id.tv_week);
        mTvDate=view.findViewById(R.id.tv_date);
        mRadioGroup=view.findViewById(R.id.radioGroup);
        mRadioButton=view.findViewById(R.id.rb_today_sign);
        mRadioButton_my=view.findViewById(R.id.rb_my_sign);
        ll_sign=view.findViewById(R.id.ll_sign);
        ll_rb1=view.findViewById(R.id.ll_rb1);
        ll_rb2=view.findViewById(R.id.ll_rb2);
        mFlowLayout_mySign=view.findViewById(R.id.flowlayout_my_sign);
        mFlowLayout_todaySign=view.findViewById(R.id.flowlayout_today_sign);
        vp_sign=view.findViewById(R.id.vp_sign);
        mRoundProgressBar_todaySign=view.findViewById(R.id.roundProgressBar_rb1);
        mRoundProgressBar_mySign=view.findViewById(R.id.roundProgressBar_rb2);
        SignStateView_teacher=view.findViewById(R.id.sign_teacher);
        SignStateView_teacher.setRadius(0);
        SignStateView_my=view.findViewById(R.id.sign_my);
        SignStateView_my.setRadius(0);
        view_one=view.findViewById(R.id.view_one);
        view_two=view.findViewById(R.id.view_two);
        ll=view.findViewById(R.id.ll);
        mLoadingView=view.findViewById(R.id.loadingView);
        ll_todaySign_click=view.findViewById(R.id.ll_todaySign_click);
        ll_mySign_click=view.findViewById(R.id.ll_mySign_click);
        dotIndicator=view.findViewById(R.id.dotIndicator);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetched before initData and kept final because the grid's adapter and click listener
        // both index into this same list.
        final List<SigninRightEntity> signTypeList=getSignTypeList(true);
        // Runs before the empty check, so a subclass can show its own empty state even when the
        // grid is never wired.
        initData();
        // A null or empty list leaves the grid with no adapter and no click listener.
        if(signTypeList==null||signTypeList.size()==0){
            return;
        }
        // Each cell takes its picture from getImgUrl, which is passed to setImageResource and so
        // must be a drawable resource id, plus the entity's name.
        mGv.setAdapter(new BasicCommonAdapter<SigninRightEntity>(mActivity, signTypeList, R.layout.signin_item_sign_type) {
            @Override
            public void convert(ViewHolder holder, SigninRightEntity bean, int position) {
                ImageView iv = holder.getItemView(R.id.iv);
                iv.setImageResource(bean.getImgUrl());
                holder.setTextView(R.id.tv_name, bean.getName());
            }
        });

        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid for signTypeList because the adapter was built from that
                // exact list.
                String flag = signTypeList.get(position).getFlag();
                // Entries flagged JSQDSP always open SigninApproveActivity; every other entry goes
                // to the subclass's goToNextActivity.
                if (TextUtils.equals(RightConstants.Common.JSQDSP.toString(), flag)) {
                    goToSignApproveActivity();
                } else {
                    goToNextActivity(signTypeList.get(position));
                }
            }
        });

    }
    private void goToSignApproveActivity() {
        startActivity(new Intent(mActivity, SigninApproveActivity.class));
    }
    /**
     * Adds one TextView chip per entity in list order, skipping entries flagged JSQDSP, and uses
     * the same margin object for every chip.
     */
    protected void addChildrenToFlowLayout(FlowLayout flowLayout, List<SigninRightEntity> signTypeList) {
        // Chips get 10dp on the left, 5dp above and below, and no right margin.
        int leftMargin = ResourceUtils.dp2px(10);
        int topMargin = ResourceUtils.dp2px(5f);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        marginLayoutParams.leftMargin = leftMargin;
        marginLayoutParams.rightMargin = 0;
        marginLayoutParams.topMargin = topMargin;
        marginLayoutParams.bottomMargin = topMargin;

        // Inner padding is 7dp left and right and 3.5dp top and bottom.
        int paddingLeft = ResourceUtils.dp2px(7f);
        int paddingTop = ResourceUtils.dp2px(3.5f);
        int paddingRight = paddingLeft;
        int paddingBottom = paddingTop;
        for (int i = 0; i < signTypeList.size(); i++) {
            String name = signTypeList.get(i).getName();
            String typeName= signTypeList.get(i).getFlag();
            if(TextUtils.equals(RightConstants.Common.JSQDSP.toString(),typeName)){
                continue;
            }
            TextView textView = new TextView(mActivity);
            textView.setText(name);
            textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            // The chip at list index 0 starts in the selected style, white text on the green
            // shape; all later chips get green text on the white shape.
            if (i == 0) {
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.drawable.signin_shape_rec_green);
            } else {
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.basic_green));
                textView.setBackgroundResource(R.drawable.signin_shape_rec_white);
            }
            flowLayout.addView(textView, marginLayoutParams);
        }
    }
    /**
     * Source of the entities for both the grid and the chips; the base class always passes true.
     */
    protected abstract List<SigninRightEntity> getSignTypeList(boolean isTeacher);
    /**
     * Called for grid taps whose flag is not JSQDSP.
     */
    protected abstract void goToNextActivity(SigninRightEntity bean);
    /**
     * Called from onActivityCreated once all views are bound, before the grid gets its adapter.
     */
    protected abstract void initData();
    View.OnClickListener mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

}
