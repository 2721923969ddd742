/*
 * Contact list screen that lets the user pick a department, class or group from a drop-down and
 * lists its users alphabetically with a letter sidebar. onCreate binds views, reads the list type
 * and title from the intent, then starts the presenter. The presenter answers through one of the
 * init*Menus methods, which fill the drop-down, select the first entry and request its users with
 * searchById. Users come back through initUserList, are handed to MyHandler, which builds
 * one-letter sort keys and index letters, sorts them and refreshes the adapter. Sidebar touches
 * scroll the list, and row clicks open IMDetailActivity.
 */
package net.allerex.school.module.contact;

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

import net.allerex.school.R;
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
import net.allerex.school.module.contact.utils.IndexPinyinComparator;
import net.allerex.school.module.contact.utils.PinyinComparator;
import net.allerex.school.component_user.data.entity.UserInfoBean;

public class IMContactActivity extends BaseActivity<IContactView, ContactPresenter> implements IContactView {
    @BindView(R.id.im_action_bar)
    BasicToolBar mToolbar;
    @BindView(R.id.contact_list_lv)
    BasicRecyclerView mListView;

    @BindView(R.id.contact_choose)
    BasicDropDownMenu dropMenus;
    @BindView(R.id.contact_loading)
    BasicTipsView mTipsView;
    @BindView(R.id.contact_user_layout)
    FrameLayout mUserLayout;
    @BindView(R.id.contact_sidrbar)
    SideBar mSidebar;
    @BindView(R.id.contact_tips_dialog)
    TextView mTipsDialog;
    @BindView(R.id.contact_name_text)
    BasicSearchEditText mSearchText;
    @BindView(R.id.contact_drop_menu_layout)
    LinearLayout mDropMenuLayout;
    /**
     * Created lazily by the handler when the first non-empty user list arrives, so it is null
     * until then.
     */
    private IMContactAdapter mAdatper = null;
    /**
     * The adapter is given this same list object, so the handler refills it in place and calls
     * notifyDataSetChanged instead of handing over a new list.
     */
    private List<UserInfoBean> userInfos = new ArrayList<>();
    private final String tag = IMContactActivity.class.getSimpleName();
    private MyHandler myHandler = new MyHandler(this);
    private List<DeptEntity> departs;
    private List<ClassesEntity> classes;
    private List<GroupEntity> shetuans;
    /**
     * Set only by the class menu paths, and sent to the detail screen as "class_name".
     */
    private String clazzName;
    /**
     * Read from the "contact_type" extra with a default of 0. Values 1, 2 and 3 choose which menu
     * list a drop-down click reads, and 0 matches no case, so clicks do nothing.
     */
    private int type;
    private String title;
    /**
     * Label of the selected menu entry; the handler appends the user count, so 12 users show as
     * "label(12)".
     */
    private String menuText;
    @BindView(R.id.searchView)
    LinearLayout mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, although the search field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.im_contact_activity);
        // Must come before init(), which calls methods on the bound views.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        init();
        type = getIntent().getIntExtra("contact_type", 0);
        title = getIntent().getStringExtra("contact_title");
        mToolbar.setTitle(title);
        // Started last, so getCurrentType already returns the intent value and the title is
        // already set when the presenter begins.
        presenter.start();
    }

    private void init() {
        // Sidebar letters scroll the list, and mTipsDialog is given to the sidebar as its
        // TextView.
        mSidebar.setOnTouchingLetterChangedListener(onTouchingLetterChangedListener);
        mSidebar.setTextView(mTipsDialog);
        mSidebar.setTextSize(R.dimen.basic_dimen_12sp);
        dropMenus.setAnchorView(mDropMenuLayout);
        dropMenus.setMenuIcon(R.mipmap.contact_up_icon, R.mipmap.contact_down_icon);
        dropMenus.setMenuTextColor(R.color.basic_green);

        // The menu position indexes into whichever list matches type, so that list must be the one
        // last passed to the matching init*Menus method.
        dropMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // 1: departments, 2: classes, 3: groups
                switch (type) {
                    case 1:
                        // An id of 0 is sent as an empty string and any other id as its decimal
                        // text, so 42 becomes "42". The class and group cases follow the same
                        // rule.
                        long son = departs.get(pos).getId();
                        String sId = "";
                        if (0 != son) {
                            sId = son + "";
                        }
                        menuText = departs.get(pos).getName();
                        presenter.searchById(sId);
                        break;
                    case 2:
                        presenter.searchById(classes.get(pos).getId() == 0 ? "" : "" + classes.get(pos).getId());
                        // Remembered so that a user opened from this class carries the class name
                        // to the detail screen.
                        clazzName = classes.get(pos).getClassname();
                        menuText = clazzName;
                        break;
                    case 3:
                        menuText = shetuans.get(pos).getName();
                        // Groups are searched by communityId rather than by an id field.
                        presenter.searchById(shetuans.get(pos).getCommunityId() == 0 ? "" : shetuans.get(pos).getCommunityId() + "");
                        break;
                }
            }
        });
    }

    @Override
    public int getCurrentType() {
        return type;
    }

    @Override
    public void initDepartMenus(List<DeptEntity> departs) {
        // The old list object is emptied before the field is pointed at the new one.
        if (!CollUtils.isNull(this.departs)) {
            this.departs.clear();
        }
        this.departs = departs;

        if (null == departs || 0 == departs.size()) {
            dropMenus.setMenuText(getString(R.string.im_hint_no_depart));
            setTipsView(mTipsView, 1, mUserLayout);
            return;
        }
        dropMenus.setLists(departs, getItemText);
        dropMenus.setMenuText(departs.get(0).getName());
        menuText = departs.get(0).getName();
        // The search watcher is attached only after a non-empty list arrives, so typing does
        // nothing until a menu exists.
        mSearchText.addTextChangedListener(watcher);
        // The first entry uses the same id rule as menu clicks: 0 becomes "" and other ids become
        // their decimal text.
        String id = departs.get(0).getId() == 0 ? "" : departs.get(0).getId() + "";
        presenter.searchById(id);
    }

    @Override
    public void initClassMenus(List<ClassesEntity> classes) {
        if (!CollUtils.isNull(this.classes)) {
            this.classes.clear();
        }
        this.classes = classes;

        if (null == this.classes || 0 == this.classes.size()) {
            dropMenus.setMenuText(getString(R.string.im_hint_no_class));
            setTipsView(mTipsView, 1, mUserLayout);
            return;
        }
        dropMenus.setLists(this.classes, getItemText);
        dropMenus.setMenuText(this.classes.get(0).getClassname());
        menuText = this.classes.get(0).getClassname();
        mSearchText.addTextChangedListener(watcher);
        // Defaults the class name to the first class until the user picks another one.
        clazzName = this.classes.get(0).getClassname();
        String id = this.classes.get(0).getId() == 0 ? "" : this.classes.get(0).getId() + "";
        presenter.searchById(id);
    }

    @Override
    public void initGroupMenus(List<GroupEntity> shetuans) {
        if (!CollUtils.isNull(this.shetuans)) {
            this.shetuans.clear();
        }
        this.shetuans = shetuans;

        if (null == this.shetuans || 0 == this.shetuans.size()) {
            dropMenus.setMenuText(getString(R.string.im_hint_no_shetuan));
            setTipsView(mTipsView, 1, mUserLayout);
            return;
        }
        dropMenus.setLists(this.shetuans, getItemText);
        dropMenus.setMenuText(this.shetuans.get(0).getName());
        menuText = this.shetuans.get(0).getName();
        mSearchText.addTextChangedListener(watcher);
        String id = this.shetuans.get(0).getCommunityId() == 0 ? "" : this.shetuans.get(0).getCommunityId() + "";
        presenter.searchById(id);
    }


    @Override
    public void initUserList(List<UserInfoBean> userinfos) {
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putSerializable("DATA", (Serializable) userinfos);
        msg.setData(b);
        myHandler.sendMessage(msg);
    }

    @Override
    public void hiddenSearchBar() {
        mSearchText.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
    }

    /**
     * Turns a delivered user list into sorted adapter data, index letters for the sidebar and a
     * user count in the menu label.
     */
    private class MyHandler extends BasicHandler<IMContactActivity> {
        public MyHandler(IMContactActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(IMContactActivity contactActivity, Message message) {
            super.handleMessage(contactActivity, message);
            // Nothing is done when the activity argument is null.
            if (contactActivity == null) return;
            List<UserInfoBean> users1 = (List<UserInfoBean>) message.getData().getSerializable("DATA");
            // Refilled in place, because the adapter holds this exact list.
            userInfos.clear();
            userInfos.addAll(users1);
            dropMenus.setMenuText(menuText + "(" + userInfos.size() + ")");
            // An empty result shows tips state 1 and returns before the index, the sort or the
            // adapter are touched.
            if (null == userInfos || 0 == userInfos.size()) {
                setTipsView(mTipsView, 1, mUserLayout);
                return;
            }
            // Collects each distinct sort letter once, in first-seen order, before sorting.
            ArrayList<String> listIndex = new ArrayList<String>();
            setTipsView(mTipsView, 3, mUserLayout);
            // Each user's pinyin is reduced to a one-character key. An uppercase A–Z first letter
            // is kept, so "zhang" becomes "Z", and any other first character becomes "#". The
            // adapter's section logic reads exactly this first character.
            for (UserInfoBean user : userInfos) {
                String pinyin = PinyinUtils.getPingYin(user.getName().toString());
                user.setPinyin(pinyin);
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    user.setPinyin((sortString).toUpperCase());
                    if (!listIndex.contains(sortString)) {
                        listIndex.add(sortString);
                    }
                } else {
                    user.setPinyin("#");
                    if (!listIndex.contains("#")) {
                        listIndex.add("#");
                    }
                }
            }
            // 根据a-z进行排序源数据
            Collections.sort(userInfos, new PinyinComparator());
            Collections.sort(listIndex, new IndexPinyinComparator());
            // The sidebar shows only the letters present in this list.
            mSidebar.setIndexText(listIndex);
            // The first list creates the adapter and layout manager. Later lists reuse them and
            // only notify the change.
            if (null == mAdatper) {
                mAdatper = new IMContactAdapter(IMContactActivity.this, userInfos);
                mAdatper.setOnRvItemClickListener(onRvItemClick);
                mListView.setLayoutManager(new LinearLayoutManager(IMContactActivity.this));
                mListView.setAdapter(mAdatper);
            } else
                mAdatper.notifyDataSetChanged();
        }
    }

    SideBar.OnTouchingLetterChangedListener onTouchingLetterChangedListener = new SideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String s) {
            // Finds the first row whose key starts with the touched letter. A result of -1 means
            // no such row, and the list is left where it is.
            int position = mAdatper.getPositionForSection(s.charAt(0));
            if (position != -1) {
                mListView.smoothScrollToPosition(position);
            }
        }
    };

    BasicRvItemClickListener onRvItemClick = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View view, int pos) {
            // Opens the detail screen with the clicked user, the current class name and the list
            // type.
            AppLog.d(tag, userInfos.get(pos).getName());
            Intent intent = new Intent(IMContactActivity.this, IMDetailActivity.class);
            intent.putExtra("user_bean", (Serializable) userInfos.get(pos));
            intent.putExtra("class_name", clazzName);
            intent.putExtra("user_type", type);
            IMContactActivity.this.startActivity(intent);
        }
    };

    @Override
    protected ContactPresenter createPresenter() {
        return new ContactPresenter(this);
    }

    /**
     * Supplies the drop-down label for each entity kind: classname for classes and name for
     * departments and groups. Any other object gets null.
     */
    private BasicDropDownMenu.GetItemText getItemText = new BasicDropDownMenu.GetItemText() {
        @Override
        public String getText(Object item) {
            if (item instanceof ClassesEntity) {
                return ((ClassesEntity) item).getClassname();
            }
            if (item instanceof DeptEntity) {
                return ((DeptEntity) item).getName();
            }
            if (item instanceof GroupEntity) {
                return ((GroupEntity) item).getName();
            }
            return null;
        }
    };

    /**
     * Each edit sends the whole current search text to presenter.search, not only the changed
     * part.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            IMContactActivity.this.presenter.search(mSearchText.getText().toString());
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking is opened here and closed in onPause, so the two calls stay
        // paired.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void tips(String msg) {

    }

    @Override
    public void loading() {
        setTipsView(mTipsView, 2, mUserLayout);
    }
}
