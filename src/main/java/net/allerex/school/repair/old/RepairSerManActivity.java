/*
 * Lets the user pick one repair worker and returns that choice to the caller. onCreate asks the
 * model for the workers who hold the GZSZWXR right. On success it fills serviceMans, gives each
 * position a false flag in isSelected and sets the adapter. A row click clears every flag and then
 * toggles the clicked row, and curSerMan follows the result. The toolbar's right button returns
 * curSerMan with SERVERMAN_CODE, or shows a toast when nothing is chosen.
 */
package net.allerex.school.repair.old;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.repair.R;
import net.allerex.school.repair.data.entity.RepairServerManEntity;
import net.allerex.school.repair.old.model.IRepairModel;
import net.allerex.school.repair.old.model.RepairModelImpl;

/**
 * 选择维修人
 */
public class RepairSerManActivity extends BaseActivity {
    /**
     * Intent extra key used both for the preset worker and for the returned one.
     */
    public static final String SEVERMAN_CUR = "server_cur";
    public static final String SEVERMAN_LIST = "server_list";
    /**
     * Used as the result code itself, so callers must compare against this value rather than
     * RESULT_OK.
     */
    public static final  int SERVERMAN_CODE = 101;
    private List<RepairServerManEntity> serviceMans;
    private RepairServerManEntity curSerMan;
    private BasicToolBar mToolbar;
    private BasicTipsView mTipsView;
    private ListView commonListView;
    /**
     * Maps each list position to its checked state; getView and the click handler both read it.
     */
    private HashMap<Integer,Boolean> isSelected = new HashMap<>();
    private ApproveAdapter adapter = null;
    private IRepairModel iRepairModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_old_ser_man_activity);
        findViewById();
        // The caller may preset a worker, and OK returns it even if no row is tapped.
        curSerMan = (RepairServerManEntity) getIntent().getSerializableExtra(SEVERMAN_CUR);
        serviceMans = new ArrayList<>();
        iRepairModel = new RepairModelImpl();
        setTipsView(mTipsView, 2, commonListView);
        iRepairModel.getServerMan(RightConstants.Repair.GZSZWXR.toString(), new ResultCallback<List<RepairServerManEntity>>() {
            @Override
            public void onSuccess(List<RepairServerManEntity> repairServerManEntities) {
                // On a null or empty list the tip switches to state 1 and no adapter is set.
                if(CollUtils.isNull(repairServerManEntities)){
                    setTipsView(mTipsView, 1, commonListView);
                    return;
                }
                setTipsView(mTipsView, 3, commonListView);
                serviceMans.clear();
                serviceMans.addAll(repairServerManEntities);
                // One false entry per position, so the map has an entry for every row getView
                // binds.
                for (int i = 0; i < serviceMans.size(); i++) {
                    isSelected.put(i, false);
                }
                adapter = new ApproveAdapter();
                commonListView.setAdapter(adapter);
            }
            @Override
            public void onError(String s) {
                // The error text is shown through tip state 1, the same state as an empty list.
                mTipsView.setErrorMsg(s);
                setTipsView(mTipsView, 1, commonListView);
            }
        });
    }

    private void findViewById() {
        mToolbar = (BasicToolBar) findViewById(R.id.repair_severman_lv_toolbar);
        mToolbar.setRightTitle(R.string.basic_ok);
        mToolbar.setAppToolBarListener(onToolbarListener);//监听
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mTipsView = (BasicTipsView) findViewById(R.id.repair_serverman_tipsview);
        commonListView = (ListView) findViewById(R.id.repair_approve_man_lv);
        commonListView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 人员的点击
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The holder is the tag that getView set on the row view.
            ApproveAdapter.HolderView holder = (ApproveAdapter.HolderView) view.getTag();
            int size = serviceMans.size();
            // Clears every flag, so at most one row stays selected after the toggle below.
            for (int k = 0; k < size; k++) {
                if (isSelected.get(k)) {
                    isSelected.put(k, false);
                    curSerMan = null;
                }
            }
            // Rows are redrawn later from the map, but the clicked holder's checkbox still shows
            // its old state at the moment of the toggle.
            adapter.notifyDataSetChanged();
            // Toggling that old state makes a second tap a deselect. For example, if row 2 is
            // checked, the loop clears its flag, the toggle unchecks it, and curSerMan becomes
            // null.
            holder.checkBox.toggle();
            isSelected.put(position, holder.checkBox.isChecked());
            if (holder.checkBox.isChecked()) {
                curSerMan = serviceMans.get(position);
            }else{
                curSerMan = null;
            }
        }
    };

    /**
     * 顶部条的事件
     */
    BasicToolBar.AppToolBarListener onToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onRightClick(View v) {
            if (curSerMan != null) {
                Intent intent = new Intent();
                intent.putExtra(SEVERMAN_CUR, curSerMan);
                // The chosen entity goes back under SEVERMAN_CUR.
                setResult(SERVERMAN_CODE, intent);
                finish();
            }else{
                AppToast.showToast(R.string.repair_choose_approve_man_tips);
            }
        }
        @Override
        public void onMiddClick(View v) {
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();
        // Starts page and duration tracking; onPause ends both.
        MobclickAgent.onPageStart("RepairSerManActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    protected void onPause()
    {

        super.onPause();
        MobclickAgent.onPageEnd("RepairSerManActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; data comes straight from iRepairModel.
        return null;
    }

    class ApproveAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return serviceMans.size();
        }

        @Override
        public Object getItem(int position) {
            return serviceMans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holder;

            if (convertView == null) {
                holder = new HolderView();
                convertView = LayoutInflater.from(RepairSerManActivity.this).inflate(R.layout.repair_old_approve_man_item, null);
                holder.mSerName = (TextView) convertView.findViewById(R.id.repair_approve_name);
                holder.mHearImg = (BasicImageView) convertView.findViewById(R.id.repair_approve_img);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.repair_approve_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }
            RepairServerManEntity serMan = (RepairServerManEntity) getItem(position);
            holder.mSerName.setText(serMan.getName());
            // The checkbox state comes from the map, so a recycled row does not keep a stale
            // check.
            holder.checkBox.setChecked(isSelected.get(position));
            holder.mHearImg.setUrl(serMan.getHead(),100);
            return convertView;
        }

        class HolderView {
            TextView mSerName;
            BasicImageView mHearImg;
            CheckBox checkBox;
        }
    }


}
