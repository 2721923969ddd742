/*
 * Lets the user pick a service person to transfer a repair to. On creation it binds views and
 * reads the repair from the intent, then fetches repair types; each type becomes a group in an
 * expandable list, with its service staff as the children. Three parallel lists (group names,
 * device ids, staff lists) share one index per type, so a groupPosition picks the same type in
 * each. Tapping a child opens SimpleTransferRemarkActivity with the repair, the person and the
 * type id, and when that screen reports CODE_RESULT this screen passes the code on and closes.
 */
package net.allerex.school.repair.simple;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.repair.R;
import net.allerex.school.repair.data.entity.SimpleRepairEntity;
import net.allerex.school.repair.data.entity.SimpleServerManEntity;
import net.allerex.school.repair.data.response.SimpleTypeResponse;
import net.allerex.school.repair.simple.model.ISimpleModel;
import net.allerex.school.repair.simple.model.SimpleModelImpl;

public class SimpleChooseTransferActivity extends BaseActivity {

    private static final String TAG = "ChooseTransferManActivity";
    /**
     * Intent key for the SimpleRepairEntity this screen receives; the same key is reused when the
     * repair is forwarded to the remark screen.
     */
    public static final String KEY_OF_REPAIRID = "key_of_repairid";
    @BindView(R.id.simple_choose_toolbar)
    BasicToolBar mToolbar;
    @BindView(R.id.expandableListView)
    ExpandableListView mExpandableListView;
    @BindView(R.id.simple_choose_tipsview)
    BasicTipsView mTipsView;

    private ISimpleModel iSimpleModel;
    private SimpleRepairEntity repairEntity;
    /**
     * groupArray, deviceIds and childArray are filled together in setData, so index i in each
     * refers to the same repair type.
     */
    private List<String> groupArray;
    private List<List<SimpleServerManEntity>> childArray;

    private List<Integer> deviceIds;


    @Override
    protected BasePresenter createPresenter() {
        // Returns null because this screen calls ISimpleModel directly rather than going through a
        // presenter.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_simple_choose_transfer_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        // init runs first so the lists exist when results arrive, and the model is created before
        // requestGetTransferMan because that call uses it.
        init();
        iSimpleModel = new SimpleModelImpl();
        requestGetTransferMan();
    }

    private void init() {
        // The tips view sits in state 2 until data arrives; setData switches it to 1 on the empty
        // branch or to 3 once the list is filled.
        setTipsView(mTipsView, 2, mExpandableListView);
        // getSerializableExtra gives null if the caller passed no repair; the value is forwarded
        // as is to the remark screen.
        repairEntity = (SimpleRepairEntity) getIntent().getSerializableExtra(KEY_OF_REPAIRID);
        deviceIds = new ArrayList<>();
        groupArray = new ArrayList<>();
        childArray = new ArrayList<>();
    }

    private void requestGetTransferMan() {
        // With no connection it only shows a toast; the tips view stays in its initial state and
        // no retry is made.
        if (!NetworkUtils.isConnected()) {
            AppToast.showToast(R.string.basic_no_net);
            return;
        }
        iSimpleModel.getRepairType(new ResultCallback<SimpleTypeResponse>() {
            @Override
            public void onSuccess(SimpleTypeResponse data) {
                setData(data.getData());
            }

            @Override
            public void onError(String errorMsg) {
                // An error only shows the message; the tips view is left in its initial state.
                AppToast.showToast(errorMsg);
            }
        });
    }

    private void setData(List<SimpleTypeResponse.SimpleTypeBean> data) {
        // When CollUtils.isNull reports the data as missing, state 1 is shown and nothing is added
        // or bound.
        if (CollUtils.isNull(data)) {
            setTipsView(mTipsView, 1, mExpandableListView);
            return;
        }
        setTipsView(mTipsView, 3, mExpandableListView);
        // Each bean appends one entry to all three lists, so two types give groups 0 and 1, each
        // with its own id and staff list.
        for (SimpleTypeResponse.SimpleTypeBean bean : data) {
            groupArray.add(bean.getEquipmentType());
            deviceIds.add(bean.getId());
            childArray.add(bean.getServiceManList());
        }
        // The adapter gets the same list instances, so it reads each group at the same index that
        // the listeners below use.
        SimpleTransferManAdapter adapter = new SimpleTransferManAdapter(this, R.layout.repair_simple_group_choose_item,
                R.layout.repair_simiple_child_choose_item, groupArray, childArray);
        mExpandableListView.setAdapter(adapter);
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                gotoTransferRemarkActivity(groupPosition, childPosition);
                // Returning false leaves the click unconsumed, so the list still runs its default
                // child click handling.
                return false;
            }
        });
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // A type with no staff still expands; the toast only tells the user that this type
                // has nobody to transfer to.
                List<SimpleServerManEntity> itemDatas = childArray.get(groupPosition);
                if (itemDatas.size() == 0) {
                    AppToast.showToast(groupArray.get(groupPosition) + "没有可转交的人员");
                }
            }
        });

        //设置默认展开第0个
        if (childArray.get(0).size() > 0) {
            // Only group 0 is opened automatically, and only when its staff list is not empty.
            AppLog.i(TAG, "第0个分组有数据,默认展开");
            mExpandableListView.expandGroup(0, true);
        } else {
            AppLog.i(TAG, "第0个分组没有数据,不展开它...");
        }
    }

    private void gotoTransferRemarkActivity(int groupPosition, int childPosition) {
        // Request code 1 ties this launch to the check in onActivityResult.
        Intent intent = new Intent(this, SimpleTransferRemarkActivity.class);
        intent.putExtra(KEY_OF_REPAIRID, repairEntity);
        // The person is the child at childPosition in the tapped type's staff list, and the type
        // id is taken from deviceIds at the same group index.
        intent.putExtra("key_of_bean", childArray.get(groupPosition).get(childPosition));
        intent.putExtra("key_of_deviceId", deviceIds.get(groupPosition));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only CODE_RESULT coming back from request 1 closes this screen; any other result leaves
        // the user here to pick again.
        if (requestCode == 1 && resultCode == SimpleTransferRemarkActivity.CODE_RESULT) {
            // The same code is passed up, so the screen that opened this one gets the same
            // outcome.
            setResult(SimpleTransferRemarkActivity.CODE_RESULT);
            finish();
        }
    }
}
