/*
 * Shows the user's workbench menu grid and keeps its count badges current. Creating the view
 * starts a background thread that reads the user's menus and category groups from MenusService,
 * folds each group's member menus into a group entry, and hands the finished list to a handler
 * that copies it into workMenus and gives a new WorkAdapter to the drag view. Two EventBus
 * subscriptions, registered in onCreate and dropped in onDestroy, either trigger a full rebuild or
 * recompute the per-menu counts and the launcher badge total. buildingMenus belongs to the rebuild
 * thread, while workMenus is what the adapter shows.
 */
package net.allerex.school.module.workbeach;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.common.BasicHandler;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachGroupEntity;
import net.allerex.school.compoent_basic.data.db.entity.WorkCategoryEntity;
import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.compoent_basic.event.MessageEvent;
import net.allerex.school.compoent_basic.event.WorkMenuEvent;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.shortcutbadger.ShortcutBadger;
import net.allerex.school.compoent_basic.tbs.X5WebView;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.view.WorkDragView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：工作台fragment
 */
public class WorkbeachFragment extends BaseFragment {

    @BindView(R.id.main_work_view)
    WorkDragView mWorkDragView;
    @BindView(R.id.workbench_webview)
    X5WebView mWebView;
    /**
     * Replaced by a new instance on each rebuild; it stays null until the first list arrives, so
     * count updates skip refreshing it until then.
     */
    private WorkAdapter mAdapter;
    /**
     * The list the adapter shows; after creation only its contents change, so the adapter and the
     * count pass keep working on the same object.
     */
    private List<WorkBeachEntity> workMenus = null;
    /**
     * Scratch list for the rebuild in progress, created anew at the start of every getMenus call
     * and then posted to the handler.
     */
    private List<WorkBeachEntity> buildingMenus;
    private String TAG = WorkbeachFragment.class.getSimpleName();
    /**
     * Receives the rebuilt list from the worker thread.
     */
    MenuHandler menuHandler = new MenuHandler(this);

    /**
     * Attaches an empty argument Bundle, so getArguments() is non-null for this fragment.
     */
    public static WorkbeachFragment newInstance() {
        WorkbeachFragment fragment = new WorkbeachFragment();
        Bundle arg = new Bundle();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriptions span the whole
        // fragment lifetime, not just the view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_workbeach_fragment, container, false);
        ButterKnife.bind(this, view);
        // Started after ButterKnife.bind so the handler later finds mWorkDragView set.
        initWorkMenus();
        return view;
    }

    public void initWorkMenus() {
        // Created only once, so the list instance stays the same across rebuilds.
        if (workMenus == null) {
            workMenus = new ArrayList<>();
        }
        // Database reads run off the main thread; each call starts its own thread, and the
        // synchronized getMenus makes overlapping rebuilds run one after another.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getMenus();
            }
        }).start();
    }

    /**
     * Builds a fresh list: first the user's plain menus, then each category group inserted at
     * its stored position. It ends by posting message 1 with that list so the shown list is
     * refreshed and the adapter is built on the main thread.
     */
    private synchronized void getMenus() {
        MenusService menusService = MenusService.getInstance();
        buildingMenus = new ArrayList<>();
        buildingMenus.addAll(menusService.getMenusByLoginId(getLoginUser().getId()));
        List<WorkCategoryEntity> menuGroups = menusService.getMenusGroups();
        for (WorkCategoryEntity workCategoryEntity : menuGroups) {
            WorkBeachGroupEntity workBeachGroupEntity = new WorkBeachGroupEntity();
            workBeachGroupEntity.setCategory(workCategoryEntity.getCategory());
            String flags = workCategoryEntity.getFlags();
            // A flags string such as "a,b" names two menus, and one without a comma is taken as a
            // single flag; both paths call refreshMenu once per flag.
            if (flags.contains(",")) {
                String[] flagAry = flags.split(",");
                for (String flag : flagAry) {
                    refreshMenu(menusService, workCategoryEntity, workBeachGroupEntity, flag);
                }

            } else {
                refreshMenu(menusService, workCategoryEntity, workBeachGroupEntity, flags);
            }
            // Inserted after the group's children were removed from the top level, so the position
            // counts against the shrunk list; a position beyond the current size makes add throw
            // IndexOutOfBoundsException and ends the rebuild without a post.
            buildingMenus.add(workCategoryEntity.getPosition(), workBeachGroupEntity);
        }
        menuHandler.sendMessage(menuHandler.obtainMessage(1, buildingMenus));
    }

    /**
     * Resolves one flag of a group: a known menu becomes a child of the group and leaves the top
     * level so it isn't shown twice, while a flag with no matching menu is deleted from the
     * group's stored definition.
     */
    private void refreshMenu(MenusService menusService, WorkCategoryEntity workCategoryEntity, WorkBeachGroupEntity workBeachGroupEntity, String flag) {
        WorkBeachEntity mobileBeachMenuEntity = menusService.getMenusByFlag(flag);
        if (mobileBeachMenuEntity != null) {
            workBeachGroupEntity.addChild(mobileBeachMenuEntity);
            removeOutMenus(mobileBeachMenuEntity.getFlag());
        } else {
            MenusService.getInstance().delMenu4Group(workCategoryEntity.getCategory(), flag);
        }
    }

    /**
     * Removes only the first top-level entry whose flag equals the given one; entries for which
     * StringUtils.isNull reports the flag are skipped before equals is called.
     */
    private void removeOutMenus(String flag) {
        WorkBeachEntity workBeachEntity = null;
        for (WorkBeachEntity outMenu : buildingMenus) {
            if (StringUtils.isNull(outMenu.getFlag())) {
                continue;
            }
            if (outMenu.getFlag().equals(flag)) {
                workBeachEntity = outMenu;
                break;
            }
        }
        // Removal happens after the loop ends, so the list is not changed while it is being
        // iterated.
        if (workBeachEntity != null) {
            buildingMenus.remove(workBeachEntity);
        }
    }

    /**
     * Forwards item taps to onMenuClick, which hands the tapped entity to WorkMenu.gotoMenu.
     */
    WorkAdapter.OnItemClickListener onItemClickListener = entity -> onMenuClick(entity);

    public void onMenuClick(WorkBeachEntity workBeachEntity) {
        WorkMenu.gotoMenu(workBeachEntity);
    }

    /**
     * Delivered on the main thread; any WorkMenuEvent reruns the whole rebuild from the database.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMenus(WorkMenuEvent workMenuEvent) {
        AppLog.d(TAG, "刷工作台菜单");
        initWorkMenus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMenusNum(MessageEvent messageEvent) {
        AppLog.d(TAG, "刷工作台菜单数字提示");
        int w = 0;
        // Nothing to count before the first rebuild has filled the list.
        if (CollUtils.isNull(workMenus)) {
            return;
        }
        // Each entry's count is first overwritten from the event and then added to the badge total
        // w; inside a group only the children are counted, not the group entry itself.
        for (int i = 0; i < workMenus.size(); i++) {
            WorkBeachEntity workBeachEntity = workMenus.get(i);
            if (workBeachEntity instanceof WorkBeachGroupEntity) {
                WorkBeachGroupEntity workBeachGroupEntity = (WorkBeachGroupEntity) workBeachEntity;
                //分组
                List<WorkBeachEntity> workCategories = workBeachGroupEntity.getChilds();
                // For a group, the counts just set on its children are added. Two top-level items
                // showing "2" and "3" give a badge of 5.
                for (WorkBeachEntity categoryInfo : workCategories) {
                    setNum(messageEvent, categoryInfo);
                    if (!StringUtils.isNull(categoryInfo.getNum())) {
                        // parseInt throws NumberFormatException if a stored num isn't a plain
                        // integer.
                        w += Integer.parseInt(categoryInfo.getNum());
                    }
                }
            } else {
                setNum(messageEvent, workBeachEntity);
                if (!StringUtils.isNull(workBeachEntity.getNum())) {
                    w += Integer.parseInt(workBeachEntity.getNum());
                }
            }
        }
        AppLog.d(TAG, "更新数字");
        // The sum over every counted menu becomes the launcher icon badge.
        ShortcutBadger.applyCount(getActivity(), w);
        if (mAdapter != null) {
            // Hands the same list back so the adapter redraws with the new counts.
            mAdapter.setMockSource(workMenus);
        }
    }

    /**
     * Picks the counter in messageEntity whose name matches the menu's flag and stores it as text,
     * so a TZ count of 4 becomes "4". A flag matching none of the twelve constants keeps its
     * previous num, and an entry with no flag is left as is.
     */
    private void setNum(MessageEvent messageEvent, WorkBeachEntity workBeachEntity) {
        if (StringUtils.isNull(workBeachEntity.getFlag())) {
            return;
        }
        if (workBeachEntity.getFlag().equals(RightConstants.GZT.TZ.toString())) {
            workBeachEntity.setNum(messageEvent.messageEntity.getTZ() + "");
        } else if (workBeachEntity.getFlag().equals(RightConstants.GZT.ZY.toString())) {
            workBeachEntity.setNum(messageEvent.messageEntity.getZY() + "");
        } else if (workBeachEntity.getFlag().equals(RightConstants.GZT.GZBXN.toString())) {
            workBeachEntity.setNum(messageEvent.messageEntity.getGZBXN() + "");
        } else if (workBeachEntity.getFlag().equals(RightConstants.GZT.QJ.toString())) {
            workBeachEntity.setNum(messageEvent.messageEntity.getQJ() + "");
        } else if (workBeachEntity.getFlag().equals(RightConstants.GZT.BJ.toString())) {
            workBeachEntity.setNum(messageEvent.messageEntity.getBJ() + "");
        } else if (workBeachEntity.getFlag().equals(RightConstants.GZT.BX.toString())) {
            workBeachEntity.setNum(messageEvent.messageEntity.getBX() + "");
        } else if (workBeachEntity.getFlag().equals(RightConstants.GZT.KQ.toString())) {
            workBeachEntity.setNum(messageEvent.messageEntity.getKQ() + "");
        } else if (workBeachEntity.getFlag().equals(RightConstants.GZT.CJ.toString())) {
            workBeachEntity.setNum(messageEvent.messageEntity.getCJ() + "");
        } else if (workBeachEntity.getFlag().equals(RightConstants.GZT.WJZZ.toString())) {
            workBeachEntity.setNum(messageEvent.messageEntity.getWJZZ() + "");
        } else if (workBeachEntity.getFlag().equals(RightConstants.GZT.WP.toString())) {
            workBeachEntity.setNum(messageEvent.messageEntity.getWP() + "");
        } else if (workBeachEntity.getFlag().equals(RightConstants.GZT.XXCSQ.toString())) {
            workBeachEntity.setNum(messageEvent.messageEntity.getXXCSQ() + "");
        } else if (workBeachEntity.getFlag().equals(RightConstants.GZT.XSZY.toString())) {
            workBeachEntity.setNum(messageEvent.messageEntity.getXSZY() + "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the default EventBus would keep referencing the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Delivers the rebuilt list into the fragment and swaps in a fresh adapter.
     */
    class MenuHandler extends BasicHandler<WorkbeachFragment> {

        public MenuHandler(WorkbeachFragment ref) {
            super(ref);
        }

        @Override
        public void handleMessage(WorkbeachFragment ref, Message msg) {
            super.handleMessage(ref, msg);
            // Contents are copied into the existing workMenus instead of replacing it; the
            // message's what code is not checked.
            if (msg.obj instanceof List) {
                workMenus.clear();
                workMenus.addAll((List<WorkBeachEntity>) msg.obj);
            }
            // If the view is not bound, workMenus is still updated for later count passes, but no
            // adapter is made.
            if (ref == null || mWorkDragView == null) {
                return;
            }
            // Each rebuild creates a fresh adapter instead of updating the old one.
            mAdapter = new WorkAdapter(getActivity());
            mAdapter.setOnItemClickListener(onItemClickListener);
            mAdapter.setMockSource(workMenus);
            mWorkDragView.setAdapter(mAdapter);
            mWorkDragView.setDebugAble(true);
        }
    }
}
