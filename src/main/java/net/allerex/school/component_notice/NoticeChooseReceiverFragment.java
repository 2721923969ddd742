/*
 * Shows one receiver category as an expandable group/child list, with a select-all checkbox and a
 * search box. The KEY_TYPE argument picks which view model LiveData to observe. The observer
 * copies that value's items into noticeSelector, so check flags are changed on the same GroupItem
 * objects the activity later reads. Typing a key hides the tree and fills searchList with matching
 * children, and toggling a search row writes the change back to the matching child. After each
 * change, a group flag is set to "all its children checked" and the select-all box to "all groups
 * checked".
 */
package net.allerex.school.component_notice;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.ListItemObject;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.component_notice.adapter.ChooseReceiverExAdapter;
import net.allerex.school.component_notice.adapter.ChooseReceiverRvAdapter;
import net.allerex.school.component_notice.bean.GroupItem;
import net.allerex.school.component_notice.viewmodel.ChooseReceiverViewModel;

/**
 * @desc 选择接受者fragment
 */
public class NoticeChooseReceiverFragment extends BaseFragment {
    public static final String KEY_TYPE = "KEY_TYPE";
    /**
     * Values for KEY_TYPE, each selecting which view model list this fragment observes.
     */
    public static final int TYPE_DEPAR = 1;
    public static final int TYPE_CLASS = 2;
    public static final int TYPE_GROUP = 3;
    public static final int TYPE_STUDENT = 2;//学生
    public static final int TYPE_THEACHER = 1;//老师

    private EditText etSearch;
    private RecyclerView mRecyclerView;
    private ChooseReceiverRvAdapter mRvAdapter;
    private ChooseReceiverExAdapter mExAdapter;
    private ExpandableListView mExpandableListView;
    private CheckBox mCheckBox;
    private LinearLayout llContent;
    private BasicTipsView tipsView;

    /**
     * Rebuilt on every non-empty search, with copies of the check state; changes reach
     * noticeSelector only through the row click handler.
     */
    private List<ListItemObject> searchList = new ArrayList<>();//ListItemObject<子项ID，子项名称，是否选中，组ID>
    /**
     * Holds the same GroupItem instances as the observed LiveData value, so flag changes made here
     * are seen by the activity without posting a new value.
     */
    private List<GroupItem> noticeSelector = new ArrayList<>();
    private int type;
    /**
     * The list's contents are replaced rather than the list itself, because mExAdapter was built
     * over noticeSelector; the adapter exists by then because observation starts only at the end
     * of onViewCreated.
     */
    private Observer<List<GroupItem>> mObserver = list -> {
        noticeSelector.clear();
        noticeSelector.addAll(list);
        mExAdapter.notifyDataSetChanged();
        checkAllSelect();
        setTips();
    };

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notice_choose_receiver_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing type falls back to TYPE_CLASS; a value outside the three types matches no case
        // in initData, so nothing is observed.
        type = getArguments().getInt(KEY_TYPE, TYPE_CLASS);
        etSearch = (EditText) view.findViewById(R.id.notice_choose_receiver_etSearch);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.notice_choose_receiver_fragment_rv);
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.notice_choose_receiver_fragment_elv);
        mCheckBox = (CheckBox) view.findViewById(R.id.notice_choose_receiver_fragment_cbAll);
        tipsView = (BasicTipsView) view.findViewById(R.id.notice_choose_receiver_fragment_tipsView);
        llContent = (LinearLayout) view.findViewById(R.id.notice_choose_receiver_fragment_ll);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));

        view.findViewById(R.id.notice_choose_receiver_ivSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty key, which brings the
                // tree back.
                etSearch.setText("");
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textChange(s.toString());
            }
        });
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning true marks the child click as handled.
                checkGroupSelect(groupPosition, childPosition);
                return true;
            }
        });

        // Select-all gives every group and child the box's new state. It is an OnClickListener, so
        // the setChecked calls made in code elsewhere do not trigger it.
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean ischeck = mCheckBox.isChecked();
                for (GroupItem groupItem : noticeSelector) {
                    groupItem.check = ischeck;
                    if (groupItem.childItems != null) {
                        for (GroupItem.ChildItem item : groupItem.childItems) {
                            item.check = ischeck;
                        }
                    }
                }
                mExAdapter.notifyDataSetChanged();
            }
        });
//        ex adapter
        mExAdapter = new ChooseReceiverExAdapter(mActivity, noticeSelector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                GroupItem groupItem = (GroupItem) v.getTag();
                groupItem.check = cb.isChecked();
                for (GroupItem.ChildItem item : groupItem.childItems) {
                    item.check = groupItem.check;
                }
                mExAdapter.notifyDataSetChanged();
                boolean isAllCheck = true;
                for (GroupItem item : noticeSelector) {
                    if (!item.check) {
                        isAllCheck = false;
                        break;
                    }

                }
                mCheckBox.setChecked(isAllCheck);
            }
        });
        mExpandableListView.setAdapter(mExAdapter);
//        search result list adapter
        mRvAdapter = new ChooseReceiverRvAdapter(searchList, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the position in searchList. groupId holds the group id and index holds
                // the child id.
                int position = (int) v.getTag();
                // Example: a search for "Li" lists child 7 of group 3; a tap flips that row, sets
                // child 7 in group 3 to match, and recomputes group 3's flag. The tree is not
                // refreshed here; clearing the search refreshes it.
                ListItemObject itemObject = searchList.get(position);
                itemObject.isSelected = !itemObject.isSelected;
                mRvAdapter.notifyItemChanged(position);
                int groupId = itemObject.groupId;
                for (GroupItem groupItem : noticeSelector) {
                    if (groupItem.id == groupId && groupItem.childItems != null) {
                        for (GroupItem.ChildItem childItem : groupItem.childItems) {
                            if (childItem.id == itemObject.index) {
                                childItem.check = itemObject.isSelected;
                            }
                        }
                        checkGroupSelect(groupItem);
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mRvAdapter);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Taking the activity as owner returns the instance the activity seeded and the other tabs
        // share.
        ChooseReceiverViewModel viewModel = ViewModelProviders.of(getActivity()).get(ChooseReceiverViewModel.class);
        switch (type) {
            case TYPE_DEPAR:
                viewModel.getDeptrList().observe(NoticeChooseReceiverFragment.this, mObserver);
                break;
            case TYPE_CLASS:
                viewModel.getClassList().observe(NoticeChooseReceiverFragment.this, mObserver);
                break;
            case TYPE_GROUP:
                viewModel.getGroupList().observe(NoticeChooseReceiverFragment.this, mObserver);
                break;
        }
    }

    /**
     * 是否群组全部选中
     */
    private void checkGroupSelect(int groupPosition, int childPosition) {
        // Toggles the child, then sets the group's flag to whether all children are now checked.
        // Example: with 2 of 3 children checked, tapping the third checks the group, and the
        // select-all box is then recomputed.
        GroupItem groupItem = noticeSelector.get(groupPosition);
        GroupItem.ChildItem childItem = groupItem.childItems.get(childPosition);
        childItem.check = !childItem.check;
        boolean isAllCheck = true;
        for (GroupItem.ChildItem item : groupItem.childItems) {
            if (!item.check) {
                isAllCheck = false;
                break;
            }
        }
        noticeSelector.get(groupPosition).check = isAllCheck;
        mExAdapter.notifyDataSetChanged();
        checkAllSelect();

    }

    /**
     * Same group recomputation without a toggle or tree refresh; the search handler uses it while
     * the tree is hidden.
     */
    private void checkGroupSelect(GroupItem groupItem) {

        boolean isAllCheck = true;
        for (GroupItem.ChildItem item : groupItem.childItems) {
            if (!item.check) {
                isAllCheck = false;
                break;
            }
        }
        groupItem.check = isAllCheck;
        checkAllSelect();
    }

    /**
     * With an empty noticeSelector the loop never runs, so the box ends up checked.
     */
    private void checkAllSelect() {
        boolean isAllCheck = true;
        for (GroupItem item : noticeSelector) {
            if (!item.check) {
                isAllCheck = false;
                break;
            }
        }
        mCheckBox.setChecked(isAllCheck);
    }

    /**
     * 搜索
     */
    private void textChange(String key) {
        // An empty key restores the tree and refreshes it, so changes made from search results
        // appear.
        if (key == null || key.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mCheckBox.setVisibility(View.VISIBLE);
            mExpandableListView.setVisibility(View.VISIBLE);
            mExAdapter.notifyDataSetChanged();

        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mCheckBox.setVisibility(View.GONE);
            mExpandableListView.setVisibility(View.GONE);
            searchList.clear();
            for (GroupItem groupItem : noticeSelector) {
                if (groupItem.childItems != null) {
                    for (GroupItem.ChildItem item : groupItem.childItems) {
                        // Only child names are searched, with a case-sensitive substring test;
                        // each hit is labelled as "child(group)", for example "Li Ming(Class 1)".
                        if (item.name.contains(key)) {
                            String name = item.name + "(" + groupItem.name + ")";
                            ListItemObject o = new ListItemObject(item.id, name, item.check, groupItem.id);
                            searchList.add(o);
                        }
                    }
                }
            }
            mRvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置暂无数据的显示
     */
    private void setTips() {
        // setTipsView gets 3 when there is at least one group and 1 when the list is empty.
        if (noticeSelector.size() > 0) {
            setTipsView(tipsView, 3, llContent);
        } else {
            setTipsView(tipsView, 1, llContent);
        }
    }
}
