/*
 * Checks MenusService for the logged-in user. saveMenus stores work menus in the order of any
 * positions set earlier with updateCategoryPosition, then posts a WorkMenuEvent on the default
 * EventBus. Folders gather menu flags under a category and vanish once their last flag is taken
 * out. The save helper registers a subscriber before saving and waits on its latch, so each check
 * runs after the announcement.
 */
package net.allerex.school.compoent_basic.data.db.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.allerex.school.compoent_basic.data.db.StoreTest;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachGroupEntity;
import net.allerex.school.compoent_basic.data.db.entity.WorkCategoryEntity;
import net.allerex.school.compoent_basic.event.WorkMenuEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Menus saved in their stored order; folders and positions.
 */
public class MenusServiceTest extends StoreTest {

    /**
     * Its latch opens on the first WorkMenuEvent it receives.
     */
    public static class MenuSaved {
        final CountDownLatch latch = new CountDownLatch(1);

        @Subscribe
        public void onSaved(WorkMenuEvent event) {
            latch.countDown();
        }
    }

    private static WorkBeachEntity menu(String flag) {
        WorkBeachEntity menu = new WorkBeachEntity();
        menu.setFlag(flag);
        menu.setName(flag);
        return menu;
    }

    private static List<String> flags(List<WorkBeachEntity> menus) {
        List<String> flags = new ArrayList<>();
        for (WorkBeachEntity menu : menus) {
            flags.add(menu.getFlag());
        }
        return flags;
    }

    /** Saves the menus and waits for the announcement that they are stored. */
    private static void save(MenusService menus, List<WorkBeachEntity> list) throws Exception {
        MenuSaved saved = new MenuSaved();
        // Registered before saveMenus, so an event posted during the call is not missed.
        EventBus.getDefault().register(saved);
        try {
            menus.saveMenus(list);
            assertTrue(saved.latch.await(5, TimeUnit.SECONDS));
        } finally {
            // Unregistered in finally, so a failed wait does not leave the subscriber on the
            // default bus for later tests.
            EventBus.getDefault().unregister(saved);
        }
    }

    @Test
    public void menusAreSavedInTheStoredOrderAndAnnounced() throws Exception {
        MenusService menus = MenusService.getInstance();
        login(1, "T", Collections.<Integer>emptyList(), Collections.<String>emptyList());
        // A position is stored for QJ before its menu is saved, and saveMenus applies it.
        menus.updateCategoryPosition(menu("QJ"), 0);
        save(menus, Arrays.asList(menu("TZ"), menu("ZY"), menu("QJ")));

        // QJ, with position 0, comes first; TZ and ZY, which have no stored position, follow as ZY
        // then TZ.
        assertEquals(Arrays.asList("QJ", "ZY", "TZ"), flags(menus.getMenusByLoginId(1)));
        assertEquals("ZY", menus.getMenusByFlag("ZY").getFlag());
        // Menus are kept per login id, so id 2 has none.
        assertEquals(Collections.emptyList(), menus.getMenusByLoginId(2));

        // a dragged order, stored for every menu, comes back whole
        menus.updateCategoryPosition(menu("ZY"), 0);
        menus.updateCategoryPosition(menu("QJ"), 1);
        menus.updateCategoryPosition(menu("TZ"), 2);
        save(menus, Arrays.asList(menu("TZ"), menu("ZY"), menu("QJ")));
        // With positions 0, 1 and 2 stored for ZY, QJ and TZ, the saved list comes back in exactly
        // that order.
        assertEquals(Arrays.asList("ZY", "QJ", "TZ"), flags(menus.getMenusByLoginId(1)));
    }

    @Test
    public void foldersCollectFlagsUntilTheLastIsTakenOut() {
        MenusService menus = MenusService.getInstance();
        login(1, "T", Collections.<Integer>emptyList(), Collections.<String>emptyList());
        // Both flags go into the same category, with position 3.
        for (String flag : new String[]{"TZ", "ZY"}) {
            WorkBeachGroupEntity folder = new WorkBeachGroupEntity();
            folder.setCategory("常用");
            folder.setFlag(flag);
            menus.saveMenusGroup(3, folder);
        }
        List<WorkCategoryEntity> groups = menus.getMenusGroups();
        assertEquals(1, groups.size());
        // The second save into an existing category appends its flag, comma-joined, instead of
        // making a second folder.
        assertEquals("TZ,ZY", groups.get(0).getFlags());
        assertEquals(3, groups.get(0).getPosition());

        menus.delMenu4Group("常用", "TZ");
        assertEquals("ZY", menus.getGroupByCategory("常用").getFlags());
        // Taking out the last flag deletes the folder, so the list is empty rather than holding an
        // empty folder.
        menus.delMenu4Group("常用", "ZY");
        assertEquals(Collections.emptyList(), menus.getMenusGroups());
    }
}
