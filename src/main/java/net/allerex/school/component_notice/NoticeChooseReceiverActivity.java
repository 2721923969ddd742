/*
 * Lets the user pick notice receivers across three tabs: department, class and interest group.
 * Each tab is a NoticeChooseReceiverFragment that shares one ChooseReceiverViewModel scoped to
 * this activity. onCreate seeds the view model with earlier selections from the three extras
 * before the tabs are built, so the fragments observe filled-in lists. Confirming reads the three
 * lists back, builds a comma-separated receiver label, and returns the label and the lists with
 * RESULT_OK. When nothing at all is checked, a toast is shown and the screen stays open.
 */
package net.allerex.school.component_notice;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.CommentFragmentPagerAdapter;
import net.allerex.school.component_notice.bean.GroupItem;
import net.allerex.school.component_notice.viewmodel.ChooseReceiverViewModel;

/**
 * @desc 选择接受者
 */
public class NoticeChooseReceiverActivity extends BaseActivity {
    /**
     * Result extra holding the comma-separated display text of the chosen receivers.
     */
    public static final String EXTRA_KEY_RECEIVER = "EXTRA_KEY_RECEIVER";
    /**
     * These three keys serve both as input (preselection) and output (the returned lists).
     */
    public static final String EXTRA_KEY_DEPARTMENT = "EXTRA_KEY_DEPARTMENT";//部门
    public static final String EXTRA_KEY_CLASS = "EXTRA_KEY_CLASS";//班级
    public static final String EXTRA_KEY_GROUP = "EXTRA_KEY_GROUP";//兴趣组
    private CommentFragmentPagerAdapter mAdapter;
    /**
     * mFragments and tabList must stay index-aligned, because the adapter pairs fragment i with
     * title i.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    /**
     * The fragments get this same instance through ViewModelProviders.of(getActivity()).
     */
    private ChooseReceiverViewModel viewModel;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_choose_receiver_activity);
        // Scoping the view model to the activity lets it outlive rotation and be shared by all
        // three tabs.
        viewModel = ViewModelProviders.of(NoticeChooseReceiverActivity.this).get(ChooseReceiverViewModel.class);
//    已选择的部门/班级/兴趣组
        Intent intent = getIntent();
        ArrayList<GroupItem> groupData = intent.getParcelableArrayListExtra(EXTRA_KEY_GROUP);
        ArrayList<GroupItem> depatData = intent.getParcelableArrayListExtra(EXTRA_KEY_DEPARTMENT);
        ArrayList<GroupItem> classData = intent.getParcelableArrayListExtra(EXTRA_KEY_CLASS);
        // Missing extras arrive as null and reach setSelected unchanged; note the argument order
        // is department, class, group.
        viewModel.setSelected(depatData, classData, groupData);
//        init view
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
//        初始化tool bar
        BasicToolBar toolBar = (BasicToolBar) findViewById(R.id.notice_choose_receiver_activity_tooBar);
        toolBar.setTitle(getString(R.string.notice_select_receiver));
        toolBar.setRightTitle(getString(R.string.basic_yes));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
//        初始化选项卡
        TabLayout tabLayout = (TabLayout) findViewById(R.id.notice_choose_receiver_activity_tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.notice_choose_receiver_activity_viewPager);
        // init must fill mFragments and tabList before the adapter is built over them.
        init();
        mAdapter = new CommentFragmentPagerAdapter(getSupportFragmentManager(), mFragments, tabList);
        viewPager.setAdapter(mAdapter);
        // The tab titles come from the adapter, which was given tabList.
        tabLayout.setupWithViewPager(viewPager);
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                //                确定
                onSelected();
            }

            @Override
            public void onMiddClick(View v) {

            }
        });

    }

    /**
     * 完成选择
     */
    private void onSelected() {
        // Fresh lists are filled from the current LiveData values, and a null value leaves the
        // matching list empty; the GroupItem objects themselves are the ones the fragments edited.
        ArrayList<GroupItem> departmentSelect = new ArrayList<>();
        ArrayList<GroupItem> classSelect = new ArrayList<>();
        ArrayList<GroupItem> groupSelect = new ArrayList<>();
        if (viewModel.getDeptrList().getValue() != null) {
            departmentSelect.addAll(viewModel.getDeptrList().getValue());
        }
        if (viewModel.getClassList().getValue() != null) {
            classSelect.addAll(viewModel.getClassList().getValue());
        }
        if (viewModel.getGroupList().getValue() != null) {
            groupSelect.addAll(viewModel.getGroupList().getValue());
        }
//        至少选择一个
        if (checkSelect(departmentSelect) || checkSelect(classSelect) || checkSelect(groupSelect)) {
            StringBuilder sb = new StringBuilder();
//            同管理员全部选中
            if (RightService.getInstance().hasRight(RightConstants.Common.TZSYBJ.toString()) && checkGroupSelect(classSelect)) {

                sb.append(getString(R.string.notice_wb_all_class)).append(",");
            }
            if (RightService.getInstance().hasRight(RightConstants.Common.TZSYBM.toString()) && checkGroupSelect(departmentSelect)) {

                sb.append(getString(R.string.notice_wb_all_depat)).append(",");
            }
            if (RightService.getInstance().hasRight(RightConstants.Common.TZSYST.toString()) && checkGroupSelect(groupSelect)) {

                sb.append(getString(R.string.notice_wb_all_group)).append(",");
            }

            // Summary texts come first, then names in department, class, group order; for example
            // "Dept1,ClassA,".
            appendSelector(sb, departmentSelect, RightConstants.Common.TZSYBM.toString());
            appendSelector(sb, classSelect, RightConstants.Common.TZSYBJ.toString());
            appendSelector(sb, groupSelect, RightConstants.Common.TZSYST.toString());
            // Each append ends with a comma, so the last comma is always the trailing one;
            // "Dept1,ClassA," becomes "Dept1,ClassA".
            int last = sb.lastIndexOf(",");
            if (last != -1) {
                sb.deleteCharAt(last);
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_KEY_RECEIVER, sb.toString());
            // The full lists go back, unchecked items included, under the same keys onCreate reads
            // for preselection.
            intent.putParcelableArrayListExtra(EXTRA_KEY_DEPARTMENT, departmentSelect);
            intent.putParcelableArrayListExtra(EXTRA_KEY_CLASS, classSelect);
            intent.putParcelableArrayListExtra(EXTRA_KEY_GROUP, groupSelect);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            AppToast.showToast(R.string.notice_no_receiver);
        }
    }

    /**
     * 叠加选中项
     */
    private StringBuilder appendSelector(StringBuilder sb, ArrayList<GroupItem> data, String right) {

        // A category is listed name by name unless its summary text was already added, which is
        // the case when the right is held and every group is checked. A checked group adds only
        // its own name; otherwise each of its checked children adds one. For example, group G
        // unchecked with child X checked and child Y unchecked adds "X,".
        if (!RightService.getInstance().hasRight(right) || !checkGroupSelect(data)) {
            for (GroupItem groupItem : data) {
                if (groupItem.check) {//全选
                    sb.append(groupItem.name).append(",");
                } else if (groupItem.childItems != null) {//单项
                    for (GroupItem.ChildItem item : groupItem.childItems) {
                        if (item.check) {
                            sb.append(item.name).append(",");
                        }
                    }
                }
            }

        }
        return sb;
    }

    /**
     * True only for a non-empty list in which every group's own check flag is set; child flags are
     * not looked at. A null or empty list gives false, so it never produces a summary text.
     */
    private boolean checkGroupSelect(ArrayList<GroupItem> data) {
        boolean isAll = true;
        if (data == null || data.size() < 1) {
            return false;
        }
        for (GroupItem groupItem : data) {//全选
            if (!groupItem.check) {
                isAll = false;
                break;
            }
        }
        return isAll;
    }

    /**
     * 判断是否选中
     */
    private boolean checkSelect(ArrayList<GroupItem> data) {
        // True as soon as any group is checked, or any child of an unchecked group is checked.
        // data must be non-null, which onSelected ensures by passing its own new lists.
        for (GroupItem groupItem : data) {//全选
            if (groupItem.check) {
                return true;
            } else {
                if (groupItem.childItems != null) {
                    for (GroupItem.ChildItem item : groupItem.childItems) {
                        if (item.check) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Tab indexes 0, 1 and 2 are department, class and group; each fragment gets its type through
     * KEY_TYPE and observes the matching view model list.
     */
    private void init() {
        NoticeChooseReceiverFragment departmentFragment = new NoticeChooseReceiverFragment();//部门
        NoticeChooseReceiverFragment classFragment = new NoticeChooseReceiverFragment();//班级
        NoticeChooseReceiverFragment groupFragment = new NoticeChooseReceiverFragment();//兴趣组
        Bundle departmentBundle = new Bundle();
        Bundle classBundle = new Bundle();
        Bundle groupBundle = new Bundle();
        departmentBundle.putInt(NoticeChooseReceiverFragment.KEY_TYPE, NoticeChooseReceiverFragment.TYPE_DEPAR);
        classBundle.putInt(NoticeChooseReceiverFragment.KEY_TYPE, NoticeChooseReceiverFragment.TYPE_CLASS);
        groupBundle.putInt(NoticeChooseReceiverFragment.KEY_TYPE, NoticeChooseReceiverFragment.TYPE_GROUP);
        departmentFragment.setArguments(departmentBundle);
        classFragment.setArguments(classBundle);
        groupFragment.setArguments(groupBundle);
        mFragments.add(0, departmentFragment);
        mFragments.add(1, classFragment);
        mFragments.add(2, groupFragment);
        tabList.add(0, getString(R.string.notice_wb_notice_department));
        tabList.add(1, getString(R.string.notice_wb_notice_class));
        tabList.add(2, getString(R.string.notice_wb_notice_group));
    }


}
