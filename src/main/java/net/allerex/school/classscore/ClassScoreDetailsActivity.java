/*
 * Shows the score detail records for one class on one date as a grouped list that stays fully
 * expanded. onCreate resolves the class from the intent or the logged-in user and the date from
 * the intent or today, builds the views, then asks the presenter for details. getDetailParam turns
 * those two values plus the user's sid into request fields, and showDetail filters the returned
 * groups and displays them.
 */
package net.allerex.school.classscore;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.classscore.adapter.CSDetailsAdapter;
import net.allerex.school.classscore.date.entity.ScoreDetailEntity;
import net.allerex.school.classscore.date.resposne.ScoreDetailResponse;
import net.allerex.school.classscore.persenter.DetailPersenter;
import net.allerex.school.classscore.view.IDetailView;
import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicToolBar;

public class ClassScoreDetailsActivity extends BaseActivity<IDetailView, DetailPersenter> implements IDetailView {

    private final String TAG = ClassScoreDetailsActivity.class.getSimpleName();
    public static final String EXTRA_DATE = "Current_Date";
    public static final String EXTRA_CLASSID = "class_id";
    private TextView mStatusView;
    private BasicToolBar mToolbar;
    private ExpandableListView mExpandableListView;
    private String mCurrentDate;
    private CSDetailsAdapter mAdapter;
    private ClassesEntity curClassEntity;
    private ImageView mEmptyImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classscore_details_activity);
        mCurrentDate = getIntent().getStringExtra(EXTRA_DATE);
        curClassEntity = (ClassesEntity) getIntent().getSerializableExtra(EXTRA_CLASSID);
        long classId = getLoginUser().getClassId();
        // A class id of -1 means the user has no class, so curClassEntity can remain null and the
        // class fields are then left out of the request.
        if (null == curClassEntity && classId != -1)
            curClassEntity = ClassService.getInstance().getClass4Id(classId);
        if (StringUtils.isNull(mCurrentDate))
            mCurrentDate = DateUtil.getToday();
        initView();
        presenter.getDetail();
    }

    private void initView() {
        mToolbar = (BasicToolBar) findViewById(R.id.a_classscore_details_tb);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setTitle(R.string.classscore_details_title);
        mStatusView = (TextView) findViewById(R.id.a_classscore_details_emptyView);
        mEmptyImage = (ImageView) findViewById(R.id.a_classscore_details_emptyImage);
        mExpandableListView = (ExpandableListView) findViewById(R.id.a_classscore_details_listView);
        // The list shows mStatusView whenever the adapter has no groups; its text is only set once
        // showDetail runs.
        mExpandableListView.setEmptyView(mStatusView);
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so headers cannot be collapsed and the
                // expand-all in showDetail stays in effect.
                return true;
            }
        });
    }

    @Override
    protected DetailPersenter createPresenter() {
        return new DetailPersenter(this);
    }

    @Override
    public JsonObject getDetailParam() {
        JsonObject obj = new JsonObject();
        if (null != curClassEntity) {
            obj.addProperty("classId", curClassEntity.getId());
            obj.addProperty("gradeId", curClassEntity.getGid());
        }
        obj.addProperty("scoretime", mCurrentDate);
        obj.addProperty("sid", getLoginUser().getSid());
        return obj;
    }

    @Override
    public void showDetail(List<ScoreDetailResponse.DetailBean> list) {
        mStatusView.setText(getString(R.string.basic_data_empty_msg));
        List<ScoreDetailResponse.DetailBean> detailBeanList = new ArrayList<>();
        // Remove entries whose method is empty
        for (ScoreDetailResponse.DetailBean bean : list) {
            List<ScoreDetailEntity> list1 = new ArrayList<>();
            List<ScoreDetailEntity> oldList = bean.getList();
            // A null entry list counts as empty, so that group ends up with no entries and is
            // dropped.
            if (null != oldList) {
                for (ScoreDetailEntity entity : oldList) {
                    if (!StringUtils.isEmpty(entity.getMethod()))
                        list1.add(entity);
                }
            }
            bean.setList(list1);
            // For example, a group whose three entries all have empty methods is left out entirely
            // instead of showing as an empty header.
            if (list1.size() > 0)
                detailBeanList.add(bean);
        }
        // Switch to display placeholder
        if (detailBeanList.size() > 0) {
            mEmptyImage.setVisibility(View.GONE);
        } else {
            mEmptyImage.setVisibility(View.VISIBLE);
        }
        mAdapter = new CSDetailsAdapter(ClassScoreDetailsActivity.this, detailBeanList);
        // The adapter is rebuilt on each result and given the date this screen was opened for.
        mAdapter.setTime(mCurrentDate);
        mExpandableListView.setAdapter(mAdapter);
        // Expand all groups
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);
        }
    }

    @Override
    public void loading() {
    }

    @Override
    public void tips(String tip) {
    }
}
