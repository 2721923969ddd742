/*
 * Shows a repair's log entries as a numbered timeline. onCreate reads the list passed under
 * REPAIR_ID and binds DetailAdapter, which reads the list directly. Each row shows the user name,
 * a formatted time, a status label joined with the comment, an avatar, and a step number that
 * counts down from the list size. No presenter is used.
 */
package net.allerex.school.repair.old;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.repair.R;
import net.allerex.school.repair.data.entity.RepairLogEntity;

public class RepairDetailStautsActivity extends BaseActivity {
    public static final String REPAIR_ID = "repairId";
    public static final String REPAIR_STATUS = "repair_status";

    private BasicToolBar mToobar;
    private ListView statusList;
    private List<RepairLogEntity> detailBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_old_detail_stauts_activity);

        findViewById();
        // The list is assumed non-null, because getCount calls size on it.
        detailBeans = (List<RepairLogEntity>) getIntent().getSerializableExtra(REPAIR_ID);
        statusList.setAdapter(new DetailAdapter());
    }

    private void findViewById() {
        mToobar = (BasicToolBar) findViewById(R.id.repair_detail_status_toolbar);
        setOrChangeTranslucentColor(mToobar.getMyToolBar(), null);
        statusList = (ListView) findViewById(R.id.repair_detail_status_list);
    }

    class DetailAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return detailBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return detailBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holderView;
            // Each inflated row finds its views once and keeps them in a holder stored as the
            // view's tag, so recycled rows skip the lookups.
            if (convertView == null) {
                holderView = new HolderView();
                convertView = LayoutInflater.from(RepairDetailStautsActivity.this).inflate(R.layout.repair_old_detail_status_item, null);
                holderView.mUserName = (TextView) convertView.findViewById(R.id.repair_username);
                holderView.mDate = (TextView) convertView.findViewById(R.id.repair_detail_status_date);
                holderView.mComment = (TextView) convertView.findViewById(R.id.repair_comment);
                holderView.mStep = (TextView) convertView.findViewById(R.id.repair_step);
                holderView.mHearImg = (BasicImageView) convertView.findViewById(R.id.repair_username_img);
                holderView.mLine1 = (TextView) convertView.findViewById(R.id.repair_detail_status_line1);
                holderView.mLine2 = (TextView) convertView.findViewById(R.id.repair_detail_status_line2);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
            RepairLogEntity repairLogEntity = (RepairLogEntity) getItem(position);
            holderView.mUserName.setText(repairLogEntity.getUsername());
            // createtime must be a numeric string, because Long.parseLong throws otherwise; the
            // value is shown as yyyy-MM-dd HH:mm.
            holderView.mDate.setText(DateUtil.timeConvert(Long.parseLong(repairLogEntity.getCreatetime()), "yyyy-MM-dd HH:mm"));
            // With status "3" and comment "ok" this yields the repair_tab_3 label followed by
            // "--ok". With no status it is just "--ok", and with neither it is empty.
            String comment = "";
            if (!StringUtils.isNull(repairLogEntity.getStatus())) {
                comment = getStatus(repairLogEntity.getStatus());
            }
            if (!StringUtils.isNull(repairLogEntity.getComment())) {
                comment += ("--" + repairLogEntity.getComment());
            }
            holderView.mComment.setText(comment);
            // For five entries, position 0 shows 5 and the last position shows 1.
            int step = detailBeans.size() - position;
            holderView.mStep.setText(step + "");
            // Both lines are set on every call, because a recycled row keeps the visibility left
            // from its previous position; only the last row shows mLine2.
            if (position == detailBeans.size() - 1) {
                holderView.mLine1.setVisibility(View.GONE);
                holderView.mLine2.setVisibility(View.VISIBLE);
            } else {
                holderView.mLine2.setVisibility(View.GONE);
                holderView.mLine1.setVisibility(View.VISIBLE);
            }
            holderView.mHearImg.setUrl(repairLogEntity.getHeadPic(), 100);
            return convertView;
        }

        class HolderView {
            TextView mUserName;//用户名
            TextView mDate;//日期
            TextView mComment;//备注
            TextView mStep;//步骤
            TextView mLine1;
            TextView mLine2;
            BasicImageView mHearImg;
        }
    }

    /**
     * Maps codes "0" to "6" to their tab label strings; any other code gives an empty label.
     */
    private String getStatus(String status) {
        String result = "";
        if (status.equals("0")) {
            result = getString(R.string.repair_tab_0);
        } else if (status.equals("1")) {
            result = getString(R.string.repair_tab_1);
        } else if (status.equals("2")) {
            result = getString(R.string.repair_tab_2);
        } else if (status.equals("3")) {
            result = getString(R.string.repair_tab_3);
        } else if (status.equals("4")) {
            result = getString(R.string.repair_tab_4);
        } else if (status.equals("5")) {
            result = getString(R.string.repair_tab_5);
        } else if (status.equals("6")) {
            result = getString(R.string.repair_tab_6);
        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Returns null because this screen has no presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
