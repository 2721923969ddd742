/*
 * Adapts a caller-owned list of SigninDataEntity to today's count rows. Each row shows the config
 * name with its time range and a state view with the total, signed and unsigned counts. Rows are
 * reused through a HoldView kept in the tag.
 */
package net.allerex.school.signin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.signin.R;
import net.allerex.school.signin.data.entity.SigninDataEntity;
import net.allerex.school.signin.ui.SigninStateView;

public class SiginRecordAdapter extends BaseAdapter {
    private Context context;
    private List<SigninDataEntity> mEntityList;

    /**
     * The list is kept by reference, so the caller must call notifyDataSetChanged after changing
     * it.
     */
    public SiginRecordAdapter(Context context, List<SigninDataEntity> entityList) {
        this.context = context;
        this.mEntityList = entityList;
    }

    @Override
    public int getCount() {
        return mEntityList.size();
    }

    @Override
    public SigninDataEntity getItem(int position) {
        return mEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.signin_today_sign_count_item, null);
            holdView.tv = (TextView) convertView.findViewById(R.id.tv);
            holdView.signStateView = (SigninStateView) convertView.findViewById(R.id.signStateView);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        // Reads the list directly, the same lookup getItem performs.
        SigninDataEntity entity = mEntityList.get(position);
        holdView.tv.setText(entity.getConfigName() + "(" + entity.getSignTimeRange() + ")");
        int signInNum = entity.getSignInNum();
        int unSignInNum = entity.getUnSignInNum();
        holdView.signStateView.setSiginTitleColor(Color.BLACK);
        holdView.signStateView.setUnit("人");
        // The total is signed plus unsigned. For example, 12 signed and 3 unsigned give 15.
        holdView.signStateView.setValue((signInNum + unSignInNum), signInNum, unSignInNum);
        // The first bind of a state view stores the configId in its tag and animates. Later binds,
        // including recycled rows, take the branch below.
        if (holdView.signStateView.getTag() == null) {
            holdView.signStateView.setTag(entity.getConfigId());
            holdView.signStateView.startAnim();
        } else if (holdView.signStateView.getTag() != null) {
            // Sets the signed and unsigned values again without animating. This branch is reached
            // whenever the tag is already set.
            holdView.signStateView.setValue(signInNum, unSignInNum);
        }
        return convertView;
    }

    class HoldView {
        TextView tv;
        SigninStateView signStateView;
    }
}
