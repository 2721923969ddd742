/*
 * Keeps the workbench state for the logged-in user in three boxes: the menus, the menu groups, and
 * the stored positions of menus. A group holds its menu flags as one comma-joined string. Most
 * methods read the login id or filter by it, but removeAll clears every login's records. saveMenus
 * replaces the user's menus and reorders them by the main positions that updateCategoryPosition
 * stored earlier. Once the box callback reports the put, it posts WorkMenuEvent. Only one instance
 * exists, built lazily by getInstance.
 */
package net.allerex.school.compoent_basic.data.db.service;

import android.util.Log;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.BoxService;
import net.allerex.school.compoent_basic.data.db.IBoxCallback;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity_;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachGroupEntity;
import net.allerex.school.compoent_basic.data.db.entity.WorkCategoryEntity;
import net.allerex.school.compoent_basic.data.db.entity.WorkCategoryEntity_;
import net.allerex.school.compoent_basic.data.db.entity.WorkMenuPosEntity;
import net.allerex.school.compoent_basic.data.db.entity.WorkMenuPosEntity_;
import net.allerex.school.compoent_basic.event.WorkMenuEvent;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.CollUtils;

import org.greenrobot.eventbus.EventBus;

public class MenusService {
    private static final String TAG = RoleSer.class.getSimpleName();
    /**
     * volatile lets the double-checked lock in getInstance hand other threads an instance that is
     * already fully built.
     */
    private static volatile MenusService instance = null;
    private BoxService<WorkBeachEntity> menuService;
    private BoxService<WorkCategoryEntity> menuGroupService;
    private BoxService<WorkMenuPosEntity> menuPosBoxService;

    private MenusService() {
        menuService = new BoxService<>(WorkBeachEntity.class);
        menuGroupService = new BoxService<>(WorkCategoryEntity.class);
        menuPosBoxService = new BoxService<>(WorkMenuPosEntity.class);
    }

    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check stops
     * two threads that both passed the outer check from each building an instance.
     */
    public static MenusService getInstance() {
        if (null == instance) {
            synchronized (MenusService.class) {
                if (null == instance) {
                    instance = new MenusService();
                }
            }
        }
        return instance;
    }

    public void saveMenus(List<WorkBeachEntity> menus) {
        // Assumes a user is logged in, because the id comes straight from the current login
        // record.
        long loginId = LoginUserSer.getInstance().get().getId();
        // The user's old menus are deleted before the put, so a save replaces the list instead of
        // adding to it.
        List<WorkBeachEntity> lastMenus = getMenusByLoginId(loginId);
        if (!CollUtils.isNull(lastMenus)) {
            menuService.getBox().remove(lastMenus);
        }
        // showData holds the same entity objects as menus, so setting the login id below also tags
        // the copies that get saved.
        List<WorkBeachEntity> showData = new ArrayList<>();
        showData.addAll(menus);//排序
        // index walks the original menus while the swaps act on showData. Each swap takes the menu
        // from wherever it now sits in showData to its stored slot.
        for (int index = 0; index < menus.size(); index++) {
            WorkBeachEntity entity = menus.get(index);
            entity.setLoginId(loginId);
            // getMainPos runs on every pass. A lookup by flag happens only when the user has at
            // least one stored main position.
            if (!CollUtils.isNull(getMainPos())) {
                WorkMenuPosEntity mainPos = getMainPosByFlag(entity.getFlag());
                if (mainPos != null) {
                    // Only the upper bound is checked. A stored position at or past the list size
                    // is ignored. Example: with 3 menus, a stored position of 1 for the menu in
                    // slot 0 swaps slots 0 and 1, and a stored position of 3 is skipped.
                    if (mainPos.position < menus.size()) {
                        // A later swap can move a menu that was already placed. Example: menus
                        // A,B,C where A and B both store position 1. A swaps to give B,A,C, then
                        // B, now at slot 0, swaps to give A,B,C. The later menu wins.
                        Collections.swap(showData, showData.indexOf(entity), mainPos.position);//排序
                    }
                }
            }
        }
        // The callback is set on the shared box service right before the put, and each save
        // replaces it. Subscribers to WorkMenuEvent learn of the saved menus only through
        // done(List).
        menuService.setCallback(new IBoxCallback() {
            @Override
            public void done(List<?> t) {
                AppLog.d(TAG, "工作台信息保存成功，菜单数目：" + t.size());
                EventBus.getDefault().post(new WorkMenuEvent());
            }

            @Override
            public void done() {
            }
        });
        Log.d(TAG, "保存数据菜单数目：" + showData.size());
        menuService.put(showData);
    }

    /**
     * Filters by the id passed in, not by the current login, so saveMenus can find the menus to
     * clear.
     */
    public List<WorkBeachEntity> getMenusByLoginId(long loginId) {
        QueryBuilder<WorkBeachEntity> builder = menuService.getQueryBuilder();
        builder.equal(WorkBeachEntity_.loginId, loginId);
        return menuService.queryData(builder);
    }

    /**
     * Returns the first menu with this flag for the current login, or null when none matches.
     */
    public WorkBeachEntity getMenusByFlag(String flag) {
        long loginId = LoginUserSer.getInstance().get().getId();
        QueryBuilder<WorkBeachEntity> builder = menuService.getQueryBuilder();
        builder.equal(WorkBeachEntity_.loginId, loginId).and().equal(WorkBeachEntity_.flag, flag);
        List<WorkBeachEntity> menus = menuService.queryData(builder);
        if (CollUtils.isNull(menus)) return null;
        return menus.get(0);
    }

    /**
     * Turns a group from the workbench into a category record for the current login. Through
     * saveMenuGroup, a category name that already exists gets these flags merged into it instead
     * of a second record.
     */
    public void saveMenusGroup(int position, WorkBeachGroupEntity entity) {
        long loginId = LoginUserSer.getInstance().get().getId();
        WorkCategoryEntity categoryEntity = new WorkCategoryEntity();
        categoryEntity.setCategory(entity.getCategory());
        categoryEntity.setFlags(entity.getFlag());
        categoryEntity.setPosition(position);
        categoryEntity.setLoginId(loginId);
        //是否已经存在该分组
        saveMenuGroup(categoryEntity);
    }

    /**
     * When a group with the same category name exists, the new flags are appended after a comma
     * and only that record is written. The new entity's position is not copied. Example: stored
     * "a,b" plus "c" gives "a,b,c". Duplicate flags are not filtered.
     */
    private void saveMenuGroup(WorkCategoryEntity entity) {
        WorkCategoryEntity dbGroup = getGroupByCategory(entity.getCategory());
        if (dbGroup != null) {
            //已存在分组信息追加内容
            dbGroup.setFlags(dbGroup.getFlags() + "," + entity.getFlags());
            menuGroupService.put(dbGroup);
        } else {
            menuGroupService.put(entity);
        }
    }

    public List<WorkCategoryEntity> getMenusGroups() {
        long loginId = LoginUserSer.getInstance().get().getId();
        QueryBuilder<WorkCategoryEntity> builder = menuGroupService.getQueryBuilder();
        builder.equal(WorkCategoryEntity_.loginId, loginId);
        return menuGroupService.queryData(builder);
    }

    /**
     * Matches on both category name and current login. Returns the first hit, or null when there
     * is none.
     */
    public WorkCategoryEntity getGroupByCategory(String category) {
        long loginId = LoginUserSer.getInstance().get().getId();
        QueryBuilder<WorkCategoryEntity> builder = menuGroupService.getQueryBuilder();
        builder.equal(WorkCategoryEntity_.category, category).and().equal(WorkCategoryEntity_.loginId, loginId);
        List<WorkCategoryEntity> groups = menuGroupService.queryData(builder);
        if (CollUtils.isNull(groups)) return null;
        return groups.get(0);
    }

    /**
     * The flags are split on commas, every part equal to flag is dropped, the rest are joined with
     * commas, and the trailing comma is cut. Example: "a,b,c" without "b" becomes "a,c,", then
     * "a,c". A group whose only flag equals flag is deleted. A single flag that differs leaves the
     * group untouched.
     */
    public void delMenu4Group(String category, String flag) {
        WorkCategoryEntity dbGroup = getGroupByCategory(category);
        if (dbGroup.getFlags().contains(flag) && dbGroup.getFlags().contains(",")) {
            String flags[] = dbGroup.getFlags().split(",");
            String newFlagData = "";
            for (String flagItem : flags) {
                if (!flagItem.equals(flag)) {
                    newFlagData += flagItem + ",";
                }
            }
            if (newFlagData.lastIndexOf(",") != -1) {
                newFlagData = newFlagData.substring(0, newFlagData.lastIndexOf(","));
            }
            dbGroup.setFlags(newFlagData);
            menuGroupService.put(dbGroup);
        } else if (dbGroup.getFlags().equals(flag)) {
            menuGroupService.remove(dbGroup);
        }
    }

    /**
     * saveMenuGroup looks up the new title. If no group has that title yet, the renamed record is
     * written back. If one does, that group gets this group's flags appended, and the renamed
     * record is not written.
     */
    public void updateCategoryTitle(String category, String title) {
        WorkCategoryEntity categoryEntity = getGroupByCategory(category);
        if (null != categoryEntity) {
            categoryEntity.setCategory(title);
            saveMenuGroup(categoryEntity);
        }
    }

    /**
     * isSub false marks positions of top-level menus. getSubPos reads the records with isSub true.
     */
    public List<WorkMenuPosEntity> getMainPos() {
        long loginId = LoginUserSer.getInstance().get().getId();
        QueryBuilder<WorkMenuPosEntity> builder = menuPosBoxService.getQueryBuilder();
        builder.equal(WorkMenuPosEntity_.loginId, loginId).and().equal(WorkMenuPosEntity_.isSub, false);
        return menuPosBoxService.queryData(builder);
    }

    public WorkMenuPosEntity getMainPosByFlag(String flag) {
        long loginId = LoginUserSer.getInstance().get().getId();
        QueryBuilder<WorkMenuPosEntity> builder = menuPosBoxService.getQueryBuilder();
        builder.equal(WorkMenuPosEntity_.loginId, loginId)
                .and().equal(WorkMenuPosEntity_.isSub, false)
                .and().equal(WorkMenuPosEntity_.flag, flag);
        List<WorkMenuPosEntity> mainPos = menuPosBoxService.queryData(builder);
        if (CollUtils.isNull(mainPos)) return null;
        return mainPos.get(0);
    }

    public List<WorkMenuPosEntity> getSubPos() {
        long loginId = LoginUserSer.getInstance().get().getId();
        QueryBuilder<WorkMenuPosEntity> builder = menuPosBoxService.getQueryBuilder();
        builder.equal(WorkMenuPosEntity_.loginId, loginId).and().equal(WorkMenuPosEntity_.isSub, true);
        return menuPosBoxService.queryData(builder);
    }

    /**
     * A group stores the position on its category record. A plain menu updates its main position
     * record for the current login, found by flag, or creates one. saveMenus applies that position
     * on its next call.
     */
    public void updateCategoryPosition(WorkBeachEntity target, int position) {
        if (null != target) {
            if (target instanceof WorkBeachGroupEntity) {
                WorkCategoryEntity group = getGroupByCategory(((WorkBeachGroupEntity) target).getCategory());
                group.setPosition(position);
                menuGroupService.put(group);
            } else {
                long loginId = LoginUserSer.getInstance().get().getId();
                WorkMenuPosEntity mainPos = getMainPosByFlag(target.getFlag());
                if (null == mainPos) {
                    mainPos = new WorkMenuPosEntity();
                }
                mainPos.isSub = false;
                mainPos.flag = target.getFlag();
                mainPos.position = position;
                mainPos.loginId = loginId;
                menuPosBoxService.put(mainPos);
            }
        }
    }

    /**
     * Empties all three boxes for every login, not just the current user.
     */
    public void removeAll() {
        menuService.removeAll();
        menuGroupService.removeAll();
        menuPosBoxService.removeAll();
    }

    //抽屉排序：更新分组下菜单位置，空实现
    public void updateSubCateoryPos(WorkBeachEntity target, int position) {

    }
}
