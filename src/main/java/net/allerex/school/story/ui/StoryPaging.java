package net.allerex.school.story.ui;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BasePageBean;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;

/**
 * The paging of the story lists: pull to refresh loads page 1 again, loading more asks for the
 * next page while the last one said there is one, and a page that comes in replaces (page 1) or
 * extends the list shown.
 */
public class StoryPaging<T> {
    public static final int PAGE_SIZE = 20;
    private final BasicSwipeRefreshView refreshView;
    private final List<T> list;
    private final Runnable load;
    private int current = 1;
    private boolean canNext, isPage;

    public StoryPaging(BasicSwipeRefreshView refreshView, List<T> list, Runnable load) {
        this.refreshView = refreshView;
        this.list = list;
        this.load = load;
        refreshView.setMode(3);
        refreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                isPage = true;
                current = 1;
                load.run();
            }

            @Override
            public void OnLoadMore() {
                if (canNext) {
                    isPage = true;
                    current++;
                    load.run();
                }
            }
        });
    }

    /** Loads page 1 again, with the loading tips. */
    public void reload() {
        isPage = false;
        current = 1;
        load.run();
    }

    public int getCurrent() {
        return current;
    }

    /** Whether the load under way shows the loading tips: not for a pull or a next page. */
    public boolean showsLoading() {
        return !isPage;
    }

    /** Takes a page in; false when it holds no records, and an empty first page empties the list. */
    public boolean take(BasePageBean page, List<? extends T> records) {
        refreshView.onRefreshComplete();
        if (page == null || CollUtils.isNull(records)) {
            if (current == 1) {
                list.clear();
                refreshView.notifyDataSetChanged();
            }
            return false;
        }
        current = page.getCurrent();
        canNext = page.isNext();
        if (!canNext) refreshView.setTextInLastPage();
        if (current == 1) list.clear();
        list.addAll(records);
        return true;
    }
}
