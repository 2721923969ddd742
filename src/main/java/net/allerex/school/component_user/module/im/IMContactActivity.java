/*
 * Shows a contact list for one kind of grouping, picked by the "contact_type" extra (1 department,
 * 2 class, 3 group), with a drop-down to choose the group, a search box and a letter side bar.
 * onCreate wires the views, reads the extras and calls presenter.start(). Each init*Menus callback
 * fills the drop-down, selects its first entry and calls presenter.searchById, and a later menu
 * pick or edit in the search box searches again. User lists reach initUserList and are handed to
 * myHandler, whose handleMessage assigns pinyin initials, sorts the users, builds the side-bar
 * index and fills or refreshes the adapter. Tapping a row opens IMDetailActivity with that user.
 */
package net.allerex.school.component_user.module.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.common.BasicHandler;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.PinyinUtils;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.school.compoent_basic.view.BasicSearchEditText;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.SideBar;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.R2;
import net.allerex.school.component_user.common.IndexPinyinComparator;
import net.allerex.school.component_user.common.PinyinComparator;
import net.allerex.school.component_user.data.entity.UserInfoBean;
import net.allerex.school.component_user.presenter.ContactPresenter;
import net.allerex.school.component_user.view.IContactView;

public class IMContactActivity extends BaseActivity<IContactView, ContactPresenter> implements IContactView {
    @BindView(R2.id.im_action_bar)
    BasicToolBar mToolbar;
    @BindView(R2.id.contact_list_lv)
    BasicRecyclerView mListView;
    @BindView(R2.id.contact_choose)
    BasicDropDownMenu dropMenus;
    @BindView(R2.id.contact_loading)
    BasicTipsView mTipsView;
    @BindView(R2.id.contact_user_layout)
    FrameLayout mUserLayout;
    @BindView(R2.id.contact_sidrbar)
    SideBar mSidebar;
    @BindView(R2.id.contact_tips_dialog)
    TextView mTipsDialog;
    @BindView(R2.id.contact_name_text)
    BasicSearchEditText mSearchText;
    @BindView(R2.id.contact_drop_menu_layout)
    LinearLayout mDropMenuLayout;
    /**
     * Created on the first non-empty user list and then reused; it keeps a reference to userInfos,
     * so that list must be changed in place with clear and addAll, never reassigned.
     */
    private IMContactAdapter mAdatper = null;
    /**
     * Backing list for the adapter; onRvItemClick indexes it by row position.
     */
    private List<UserInfoBean> userInfos = new ArrayList<>();
    /**
     * Drop-down entries for the current type; the menu click listener reads the list matching type
     * at the clicked position.
     */
    private List<DeptEntity> departs;
    private List<ClassesEntity> classes;
    private List<GroupEntity> shetuans;

    /**
     * 1 department, 2 class, 3 group, as in the menu switch; it comes from the "contact_type"
     * extra and is 0 when the extra is absent, which no switch case handles.
     */
    private int type;
    /**
     * Name of the selected class; set only for type 2 and passed to IMDetailActivity as
     * "class_name".
     */
    private String clazzName;
    private final String tag = IMContactActivity.class.getSimpleName();
    private static final String TAG = "IMContactActivity";
    private String title;

    @BindView(R2.id.searchView)
    LinearLayout mSearchView;

    private MyHandler myHandler = new MyHandler(this);
    /**
     * Label of the selected drop-down entry; handleMessage appends the user count to it.
     */
    private String menuText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry, even though the layout holds a search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.user_im_contact_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        // init() runs before type is read; this works because the menu listener reads type only
        // when an item is clicked.
        init();
        type = getIntent().getIntExtra("contact_type", 0);
        title = getIntent().getStringExtra("contact_title");
        mToolbar.setTitle(title);
        // Started after type is set, so any getCurrentType call made during start already returns
        // the extra's value.
        presenter.start();

    }

    private void init() {
        // The side bar shows the touched letter in mTipsDialog and reports it to
        // onTouchingLetterChangedListener.
        mSidebar.setOnTouchingLetterChangedListener(onTouchingLetterChangedListener);
        mSidebar.setTextView(mTipsDialog);
        mSidebar.setTextSize(R.dimen.basic_dimen_12sp);
        dropMenus.setAnchorView(mDropMenuLayout);
        dropMenus.setMenuIcon(R.mipmap.user_contact_up_icon, R.mipmap.user_contact_down_icon);
        dropMenus.setMenuTextColor(R.color.basic_green);
        // A menu pick stores its label in menuText and searches by that entry's id, with an id of
        // 0 sent as an empty string.
        dropMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (type) {
                    // 部门
                    case 1:
                        long departId = departs.get(position).getId();
                        String idstr = "";
                        // Example: id 12 is sent as "12", and id 0 as "".
                        if (departId != 0) {
                            idstr = departId + "";
                        }
                        menuText = departs.get(position).getName();
                        presenter.searchById(idstr);
                        break;
                    // 班级
                    case 2:
                        String clazzId = classes.get(position).getId() != 0 ? classes.get(position).getId() + "" : "";//班级id
                        presenter.searchById(clazzId);
                        // Remembered so that a later row tap can pass the class name to
                        // IMDetailActivity.
                        clazzName = classes.get(position).getClassname();
                        menuText = clazzName;
                        break;
                    // 社团
                    case 3:
                        menuText = shetuans.get(position).getName();
                        presenter.searchById(shetuans.get(position).getCommunityId() != 0 ? shetuans.get(position).getCommunityId() + "" : "");
                        break;
                }
            }
        });
    }

    @Override
    public void tips(String msg) {
    }

    @Override
    public int getCurrentType() {
        return type;
    }

    @Override
    public void initDepartMenus(List<DeptEntity> departsResp) {
        // The previous list is cleared before being replaced. A null or empty new list shows the
        // no-department hint and tips state 1 and runs no search.
        if (!CollUtils.isNull(departs)) {
            departs.clear();
        }
        departs = departsResp;
        if (departsResp == null || departsResp.size() == 0) {
            dropMenus.setMenuText(getString(R.string.user_im_hint_no_depart));
            setTipsView(mTipsView, 1, mUserLayout);
        } else {
            dropMenus.setLists(departs, getItemText);
            dropMenus.setMenuText(departs.get(0).getName());
            menuText = departs.get(0).getName();
            // The search watcher is added only once a non-empty menu exists, so typing searches
            // within a chosen group.
            mSearchText.addTextChangedListener(watcher);

            // Auto-selects the first entry and loads its users, just as a manual pick would.
            long departId = departs.get(0).getId();
            String idstr = "";
            if (departId != 0) {
                idstr = departId + "";
            }
            presenter.searchById(idstr);
        }
    }

    @Override
    public void initClassMenus(List<ClassesEntity> classesResp) {
        // Same flow as initDepartMenus, for classes; it also records the first class's name in
        // clazzName.
        if (!CollUtils.isNull(classes)) {
            classes.clear();
        }
        classes = classesResp;
        if (classes == null || classes.size() == 0) {
            dropMenus.setMenuText(getString(R.string.user_im_hint_no_class));
            setTipsView(mTipsView, 1, mUserLayout);
        } else {
            dropMenus.setLists(classes, getItemText);
            dropMenus.setMenuText(classes.get(0).getClassname());
            menuText = classes.get(0).getClassname();
            mSearchText.addTextChangedListener(watcher);
            clazzName = classes.get(0).getClassname();
            String clazzId = classes.get(0).getId() != 0 ? classes.get(0).getId() + "" : "";//班级id
            presenter.searchById(clazzId); //班级查询
        }
    }

    @Override
    public void initGroupMenus(List<GroupEntity> shetuansResp) {
        // Same flow for groups, keyed by getCommunityId rather than getId.
        if (!CollUtils.isNull(shetuans)) {
            shetuans.clear();
        }
        shetuans = shetuansResp;

        if (shetuans == null || shetuans.size() == 0) {
            dropMenus.setMenuText(getString(R.string.user_im_hint_no_shetuan));
            setTipsView(mTipsView, 1, mUserLayout);
        } else {
            dropMenus.setLists(shetuans, getItemText);
            dropMenus.setMenuText(shetuans.get(0).getName());
            menuText = shetuans.get(0).getName();
            mSearchText.addTextChangedListener(watcher);
            String shetuanId = shetuans.get(0).getCommunityId() != 0 ? shetuans.get(0).getCommunityId() + "" : "";
            presenter.searchById(shetuanId);
        }
    }

    @Override
    public void initUserList(List<UserInfoBean> userBeans) {
        // Packs the list into a Message so the screen update runs later in
        // myHandler.handleMessage, not inside this call; the cast requires the list passed in to
        // be Serializable.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", (Serializable) userBeans);
        msg.setData(bundle);
        myHandler.sendMessage(msg);
    }


    @Override
    public void hiddenSearchBar() {
        mSearchText.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
    }

    @Override
    public void loading() {
        // Tips state 2 is shown while a search runs; state 1 is used for empty results and state 3
        // when rows are shown.
        setTipsView(mTipsView, 2, mUserLayout);
    }

    @Override
    protected ContactPresenter createPresenter() {
        return new ContactPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page timing: each onPageStart here is matched by onPageEnd in onPause, both keyed
        // by TAG.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Searches on every edit with the whole current text, not only the changed part.
            presenter.search(mSearchText.getText().toString());
        }
    };

    BasicRvItemClickListener onRvItemClick = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View view, int position) {
            // position indexes userInfos, the same list the adapter shows, so the tapped row and
            // the bean passed on match.
            AppLog.d(TAG, userInfos.get(position).getName());
            Intent intent = new Intent(IMContactActivity.this, IMDetailActivity.class);
            intent.putExtra("user_bean", (Serializable) userInfos.get(position));
            // Null unless a class was selected at some point.
            intent.putExtra("class_name", clazzName);
            intent.putExtra("user_type", type);
            startActivity(intent);
        }
    };

    SideBar.OnTouchingLetterChangedListener onTouchingLetterChangedListener = new SideBar.OnTouchingLetterChangedListener() {

        @Override
        public void onTouchingLetterChanged(String s) {
            //该字母首次出现的位置
            int position = mAdatper.getPositionForSection(s.charAt(0));
            // getPositionForSection returns -1 when no user has the touched initial; the list then
            // stays where it is.
            if (position != -1) {
                mListView.smoothScrollToPosition(position);
            }
        }
    };


    /**
     * Gives drop-down labels for the three menu entity types; any other object yields null.
     */
    private BasicDropDownMenu.GetItemText getItemText = new BasicDropDownMenu.GetItemText() {
        @Override
        public String getText(Object bean) {
            if (bean instanceof ClassesEntity) {
                return ((ClassesEntity) bean).getClassname();
            } else if (bean instanceof DeptEntity) {
                return ((DeptEntity) bean).getName();
            } else if (bean instanceof GroupEntity) {
                return ((GroupEntity) bean).getName();
            }
            return null;
        }
    };

    /**
     * Applies a new user list to the screen; as an inner class it reads and writes the activity's
     * fields directly, not only through proxy.
     */
    private class MyHandler extends BasicHandler<IMContactActivity> {
        public MyHandler(IMContactActivity proxy) {
            super(proxy);
        }

        @Override
        public void handleMessage(IMContactActivity proxy, Message msg) {
            super.handleMessage(proxy, msg);
            if (proxy == null) {
                return;
            }
            Bundle bundle = msg.getData();
            List<UserInfoBean> userBeans = (List<UserInfoBean>) bundle.getSerializable("DATA");
            // Changed in place because mAdatper holds this same list.
            userInfos.clear();
            userInfos.addAll(userBeans);
            // Example: menuText "Class 2" with 35 users shows "Class 2(35)", and with no users
            // "Class 2(0)".
            dropMenus.setMenuText(menuText + "(" + userInfos.size() + ")");
            // An empty result shows tips state 1 instead of the list.
            if (userInfos == null || userInfos.size() == 0) {
                setTipsView(mTipsView, 1, mUserLayout);
            } else {
                List<String> index = new ArrayList<>();
                setTipsView(mTipsView, 3, mUserLayout);
                // Each user's pinyin field ends up holding only its upper-case initial or "#". For
                // example, a name whose pinyin is "zhangsan" stores "Z" and adds "Z" to index
                // once, while one starting with a digit stores "#". The adapter groups rows by
                // this single character.
                for (int i = 0; i < userInfos.size(); i++) {
                    String nm = userInfos.get(i).getName().toString();
                    String pinYin = PinyinUtils.getPingYin(nm);//转化拼音
                    userInfos.get(i).setPinyin(pinYin);
                    String firstSort = pinYin.substring(0, 1).toUpperCase();
                    if (firstSort.matches("[A-Z]")) {
                        userInfos.get(i).setPinyin(firstSort.toUpperCase());
                        if (!index.contains(firstSort)) {
                            index.add(firstSort);//有什么分组
                        }
                    } else {
                        userInfos.get(i).setPinyin("#");
                        if (!index.contains("#")) {
                            index.add("#");
                        }
                    }
                }
                //名字排序
                Collections.sort(userInfos, new PinyinComparator());
                //分组排序
                Collections.sort(index, new IndexPinyinComparator());
                // Users are sorted so each initial's rows sit together, which the adapter's
                // section headers need; index holds each initial that occurs exactly once, so the
                // side bar lists only letters that have users.
                mSidebar.setIndexText(index);
                // The adapter and layout manager are set up on the first non-empty result; later
                // results only notify, because the adapter already holds userInfos.
                if (mAdatper == null) {
                    mAdatper = new IMContactAdapter(IMContactActivity.this, userInfos);
                    mAdatper.setOnRvItemClickListener(onRvItemClick);
                    mListView.setLayoutManager(new LinearLayoutManager(IMContactActivity.this));
                    mListView.setAdapter(mAdatper);
                } else {
                    mAdatper.notifyDataSetChanged();
                }
            }
        }
    }
}
