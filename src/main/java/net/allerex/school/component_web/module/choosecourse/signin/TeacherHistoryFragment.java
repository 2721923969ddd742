/*
 * Lists sign-in records page by page in a pull-to-refresh list, filtered by club, date and sign
 * status chosen from three drop-down menus. Each filter change, refresh or load-more first updates
 * the shared fields publishCourseId, date, signStatus and current, then calls
 * presenter.getTeacherHistory(). getParam turns those fields into the JSON request, and showRecord
 * merges each returned page into records. The right read in onCreate decides both which clubs the
 * menu offers and the showAll flag, so it must be set before onCreateView builds the menus.
 */
package net.allerex.school.component_web.module.choosecourse.signin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.school.compoent_basic.data.db.service.GroupService;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.ResourceUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicDateDialog;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.component_web.R;
import net.allerex.school.component_web.module.choosecourse.ChooseRightServer;
import net.allerex.school.component_web.module.choosecourse.adapter.TeacherSigninAdapter;
import net.allerex.school.component_web.module.choosecourse.presenter.TeacherHistoryPresenter;
import net.allerex.school.component_web.module.choosecourse.view.ITeacherHistoryView;
import net.allerex.school.component_web.module.data.entity.SigninEntity;
import net.allerex.school.component_web.module.data.response.SigninResponse;

public class TeacherHistoryFragment extends BaseFragment<ITeacherHistoryView, TeacherHistoryPresenter> implements ITeacherHistoryView {
    private static final String TAG = "HisRecTeacherSignFragment";

    /**
     * Read once in onCreate; it picks which group list fills the club menu and sends showAll as
     * "1" or "0".
     */
    public boolean mHasRight;
    private Context mContext;
    BasicDropDownMenu mChooseDate, mChooseCommunity, mChooseSignStatus;

    BasicRecyclerView recyclerView;
    BasicTipsView tipsView;
    BasicSwipeRefreshView swipeRefreshView;

    /**
     * Single list handed to the adapter when the adapter is created; later pages are appended to
     * it, and page 1 clears it first.
     */
    private List<SigninEntity> records;
    private TeacherSigninAdapter mAdapter;

    /**
     * Empty means no signDate filter; otherwise it holds the date formatted with pattern
     * yyyy-MM-dd.
     */
    private String date = "";
    /**
     * "" sends no status filter; the status menu sets "1" for the abnormal label and "0" for the
     * normal label.
     */
    private String signStatus = "";
    /**
     * 0 means all clubs, and getParam then leaves publishCourseId out.
     */
    private int publishCourseId;//社团ID
    /**
     * Page number sent as "current". Every filter change and pull-to-refresh reset it to 1,
     * load-more increments it, and a non-empty response overwrites it with the page the server
     * reports.
     */
    private int current = 1;

    /**
     * Copied from the last non-empty response; OnLoadMore requests nothing while it is false.
     */
    private boolean canNext;
    /**
     * Set to true by refresh and load-more and never set back to false here, so from then on
     * loading() no longer shows the loading tips, even for filter changes.
     */
    private boolean isPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because onCreateView inflates the layout with this context.
        mContext = getActivity();
        mHasRight = ChooseRightServer.hasSYKQRight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.web_signin_history_fragment, null);
        init(view);
        return view;
    }

    private void init(View view) {
        records = new ArrayList<>();
        mChooseDate = (BasicDropDownMenu) view.findViewById(R.id.signin_date_select);
        mChooseCommunity = (BasicDropDownMenu) view.findViewById(R.id.signin_choose_community);
        mChooseSignStatus = (BasicDropDownMenu) view.findViewById(R.id.signin_choose_sigin_status);
        mChooseSignStatus.setVisibility(View.VISIBLE);
        // Gives all three menus the same 8dp horizontal and 5dp vertical padding.
        mChooseDate.setPadding(ResourceUtils.dp2px(8), ResourceUtils.dp2px(5), ResourceUtils.dp2px(8), ResourceUtils.dp2px(5));
        mChooseCommunity.setPadding(ResourceUtils.dp2px(8), ResourceUtils.dp2px(5), ResourceUtils.dp2px(8), ResourceUtils.dp2px(5));
        mChooseSignStatus.setPadding(ResourceUtils.dp2px(8), ResourceUtils.dp2px(5), ResourceUtils.dp2px(8), ResourceUtils.dp2px(5));

        recyclerView = (BasicRecyclerView) view.findViewById(R.id.signin_stu_rv);
        swipeRefreshView = (BasicSwipeRefreshView) view.findViewById(R.id.signin_stu_sfv);
        tipsView = (BasicTipsView) view.findViewById(R.id.signin_tipsview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshView.setMyRefreshListener(myRefreshListener);
        swipeRefreshView.setMode(3);
        swipeRefreshView.showDirivderDecoration(true);
        List<GroupEntity> neMyCourseGroupList;
        // With the right, the menu lists the course groups returned by getCourseGroupByLoginId;
        // without it, those from getMyCourseGroupByLoginId, both looked up by the login user's ID.
        if (mHasRight) {
            neMyCourseGroupList = GroupService.getInstance().getCourseGroupByLoginId(getLoginUser().getId());
        } else {
            neMyCourseGroupList = GroupService.getInstance().getMyCourseGroupByLoginId(getLoginUser().getId());
        }

        mChooseCommunity.setMenuText("全部社团");
        if (!CollUtils.isNull(neMyCourseGroupList)) {
            // A synthetic first entry with publishCourseId 0 stands for all clubs, so picking it
            // removes the club filter from the request. It is added only when the group list has
            // entries.
            GroupEntity groupEntity = new GroupEntity();
            groupEntity.setName("全部社团");
            groupEntity.setPublishCourseId(0);
            neMyCourseGroupList.add(0, groupEntity);
            final List<GroupEntity> groupEntities = neMyCourseGroupList;
            mChooseCommunity.setLists(neMyCourseGroupList, new GetMyItemText(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the list that includes the synthetic entry, so position
                    // 0 selects all clubs.
                    publishCourseId = groupEntities.get(position).getPublishCourseId();
                    mChooseCommunity.setMenuText(groupEntities.get(position).getName());
                    current = 1;
                    presenter.getTeacherHistory();
                }
            });
        }
        mChooseDate.setMenuText(getActivity().getString(R.string.basic_choose_date));
        mChooseDate.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View anchor) {
                new BasicDateDialog(getActivity(), new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // A year of 0 from the dialog clears the date filter and restores the
                        // placeholder text.
                        if (year == 0) {
                            date = "";
                            mChooseDate.setMenuText(getActivity().getString(R.string.basic_choose_date));
                        } else {
                            // Year, month and day are joined with dashes and then formatted with
                            // pattern yyyy-MM-dd; the month is used as the dialog passes it.
                            date = DateUtil.parseToString(year + "-" + month + "-" + day, "yyyy-MM-dd");
                            mChooseDate.setMenuText(date);
                        }
                        current = 1;
                        presenter.getTeacherHistory();
                    }
                }).showDateDialog();
            }
        });
        // The click listener maps these labels by comparing their text, not their position.
        final List<String> list = new ArrayList<>();
        list.add(getString(R.string.web_sigin_state_all));
        list.add(getString(R.string.web_sigin_state_abnormal));
        list.add(getString(R.string.web_sigin_state_normal));
        mChooseSignStatus.setMenuText(getString(R.string.web_sigin_state_all));
        mChooseSignStatus.setLists(list, new GetMyItemText());

        mChooseSignStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mChooseSignStatus.setMenuText(list.get(position));
                String s = list.get(position);
                // If the label matches none of the three resources, signStatus keeps its previous
                // value while the request is still sent.
                if (s.equals(getString(R.string.web_sigin_state_all))) {
                    signStatus = "";
                } else if (s.equals(getString(R.string.web_sigin_state_abnormal))) {
                    signStatus = "1";
                } else if (s.equals(getString(R.string.web_sigin_state_normal))) {
                    signStatus = "0";
                }
                mChooseSignStatus.setMenuText(s);
                current = 1;
                presenter.getTeacherHistory();
            }
        });

        // The first load runs only after all menus and listeners are set up, with page 1 and no
        // filters.
        presenter.getTeacherHistory();
    }

    @Override
    protected TeacherHistoryPresenter createPresenter() {
        return new TeacherHistoryPresenter(getActivity());
    }

    @Override
    public JsonObject getParam() {
        // With no filters and no right, the request is {"current":1,"showAll":"0","size":20};
        // publishCourseId, signDate and signStatus appear only when set.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("current", current);
        if (publishCourseId != 0) {
            jsonObject.addProperty("publishCourseId", publishCourseId);
        }
        if (!StringUtils.isNull(date)) {
            jsonObject.addProperty("signDate", date);
        }
        if (!StringUtils.isNull(signStatus)) {
            jsonObject.addProperty("signStatus", signStatus);
        }
        jsonObject.addProperty("showAll", mHasRight ? "1" : "0");
        jsonObject.addProperty("size", 20);
        return jsonObject;
    }

    @Override
    public void showRecord(SigninResponse.SigninPageBean signinPageBean) {
        // A null or empty page stops the refresh indicator, and the empty tips replace the list
        // only on page 1, so an empty later page keeps the rows already shown.
        if (signinPageBean == null || CollUtils.isNull(signinPageBean.getRecords())) {
            swipeRefreshView.onRefreshComplete();
            if (current == 1)
                setTipsView(tipsView, 1, swipeRefreshView);
            return;
        }
        // The server's page number replaces the local one, so the next load-more continues from
        // what was actually returned.
        current = signinPageBean.getCurrent();
        canNext = signinPageBean.isNext();
        swipeRefreshView.onRefreshComplete();
        if (!canNext)
            swipeRefreshView.setTextInLastPage();
        // Page 1 replaces the list and later pages append to it; the clear must come before
        // addAll.
        if (current == 1)
            records.clear();
        setTipsView(tipsView, 3, swipeRefreshView);
        records.addAll(signinPageBean.getRecords());
        // The adapter is created once, bound to records, and attached through the refresh view;
        // later pages only notify it of the change.
        if (mAdapter == null) {
            mAdapter = new TeacherSigninAdapter(getActivity());
            mAdapter.setRecords(records);
            swipeRefreshView.setAdapter(mAdapter, recyclerView);
        } else {
            swipeRefreshView.notifyDataSetChanged();
        }
    }

    @Override
    public void tips(String msg) {
    }

    @Override
    public void loading() {
        // Only the very first loads show the loading tips; once isPage is true, the refresh view's
        // own indicator is the only feedback.
        if (!isPage)
            setTipsView(tipsView, 2, swipeRefreshView);
    }


    /**
     * Creates the fragment with an empty argument bundle; nothing here reads its arguments.
     */
    public static TeacherHistoryFragment newInstance() {

        Bundle args = new Bundle();

        TeacherHistoryFragment fragment = new TeacherHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pull-to-refresh always reloads page 1; load-more asks for the next page only when the last
     * response said one exists.
     */
    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            isPage = true;
            current = 1;
            presenter.getTeacherHistory();
        }

        @Override
        public void OnLoadMore() {
            if (canNext) {
                isPage = true;
                current++;
                presenter.getTeacherHistory();
            }
        }
    };

    /**
     * Supplies menu labels for both the club menu (GroupEntity by name) and the status menu
     * (String as itself); any other type yields null.
     */
    class GetMyItemText implements BasicDropDownMenu.GetItemText {

        @Override
        public String getText(Object data) {
            if (data instanceof GroupEntity) {
                return ((GroupEntity) data).getName();
            } else if (data instanceof String) {
                return (String) data;
            }
            return null;
        }
    }

}
