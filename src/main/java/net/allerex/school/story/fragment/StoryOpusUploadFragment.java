/*
 * Loads a subject's pupils for one upload state in a single request, replaces its list with each
 * response, and reports the total to the host's tabs. The tab type given to newInstance sets the
 * server state as type plus one. Pull to refresh repeats the same request, and load more does
 * nothing, since all rows come in one page.
 */
package net.allerex.school.story.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.story.adapter.StoryOpusStuAdatper;
import net.allerex.school.story.data.entity.StoryUploadBean;
import net.allerex.school.story.data.response.StoryUploadResponse;
import net.allerex.school.story.presenter.StoryOpusPresenter;
import net.allerex.school.story.teacher.StroyOpusActivity;
import net.allerex.school.story.view.IOpusView;

/**
 * One tab of a subject's uploads: the pupils who uploaded a story to it (type 0) or who have not
 * (type 1). The server names them by upload state 1 (uploaded) and 2 (not uploaded); the count
 * goes to the host's tab.
 */
public class StoryOpusUploadFragment extends StoryListFragment<IOpusView, StoryOpusPresenter> implements IOpusView {
    private static final String THEME_ID = "theme_id", TYPE = "type";
    private StoryOpusStuAdatper mAdapter;
    private List<StoryUploadBean> students = new ArrayList<>();
    /**
     * uploadState holds what the last loadData asked for. getParam reads it, so a refresh repeats
     * the same state.
     */
    private int themeId, type, uploadState;

    public static StoryOpusUploadFragment newInstance(int themeId, int type) {
        StoryOpusUploadFragment fragment = new StoryOpusUploadFragment();
        Bundle args = new Bundle();
        args.putInt(THEME_ID, themeId);
        args.putInt(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments come only from newInstance. A fragment made without them has none, and reading
        // them here fails.
        themeId = getArguments().getInt(THEME_ID);
        type = getArguments().getInt(TYPE);
        View view = inflateList(inflater, container);
        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadStudent();
            }

            @Override
            public void OnLoadMore() {
            }
        });
        // Type 0 becomes state 1 (uploaded), and type 1 becomes state 2 (not uploaded).
        loadData(type + 1);
        return view;
    }

    /** Loads the pupils of an upload state: 1 uploaded, 2 not uploaded. */
    public void loadData(int uploadState) {
        this.uploadState = uploadState;
        presenter.loadStudent();
    }

    @Override
    public JsonObject getParam() {
        JsonObject param = new JsonObject();
        param.addProperty("themeId", themeId);
        param.addProperty("isUpload", uploadState);
        param.addProperty("current", 1);
        // Asks for a single page of up to 500 rows, which is why there is no load more.
        param.addProperty("size", 500);
        return param;
    }

    @Override
    public void showStoryList(StoryUploadResponse.StoryUploadPageBean data) {
        mRefreshView.onRefreshComplete();
        // Each response replaces the list rather than adding to it, so a refresh does not
        // duplicate rows. A null response or null records leaves the list empty.
        students.clear();
        if (data != null && data.getRecords() != null) students.addAll(data.getRecords());
        int total = data == null ? 0 : data.total;
        // A total of 0 leaves the tab number as it was, and the count is reported only when the
        // host is StroyOpusActivity. For example, a not-uploaded tab (type 1) with total 7 calls
        // initTabNum(0, 7).
        if (total > 0 && getActivity() instanceof StroyOpusActivity) {
            // initTabNum sets the tab whose partner number is 0.
            if (type == 0) ((StroyOpusActivity) getActivity()).initTabNum(total, 0);
            else ((StroyOpusActivity) getActivity()).initTabNum(0, total);
        }
        // The count step above has already run, so returning here on an empty list only skips the
        // adapter.
        if (CollUtils.isNull(students)) {
            setTipsView(mTipsView, 1, mRefreshView);
            return;
        }
        setTipsView(mTipsView, 3, mRefreshView);
        if (mAdapter == null) {
            // The adapter is given the tab type as well as the shared list.
            mAdapter = new StoryOpusStuAdatper(getActivity(), type);
            mAdapter.setStudentList(students);
            mRefreshView.setAdapter(mAdapter, mListView);
        } else {
            mRefreshView.notifyDataSetChanged();
        }
    }

    @Override
    public void loading() {
        // Sets state 2 whenever called, without the paging check the paged tabs make.
        setTipsView(mTipsView, 2, mRefreshView);
    }

    @Override
    protected StoryOpusPresenter createPresenter() {
        return new StoryOpusPresenter(getActivity());
    }
}
