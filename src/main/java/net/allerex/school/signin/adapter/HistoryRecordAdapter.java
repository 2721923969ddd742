/*
 * Adapts a caller-owned list of SigninDataEntity to history rows. Each row shows the config name
 * with its time range, a state view with the total, signed and unsigned counts, and a round
 * progress bar of signed against total. Inflated rows are reused through a HolderView stored in
 * the row's tag.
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
import net.allerex.school.signin.ui.SigninRoundProgressBar;
import net.allerex.school.signin.ui.SigninStateView;

public class HistoryRecordAdapter extends BaseAdapter {
    private Context context;
    private List<SigninDataEntity> dataEntities;

    /**
     * The list is kept by reference, so the caller must call notifyDataSetChanged after changing
     * it.
     */
    public HistoryRecordAdapter(Context context, List<SigninDataEntity> dataEntities) {
        this.context = context;
        this.dataEntities = dataEntities;
    }

    @Override
    public int getCount() {
        return dataEntities.size();
    }

    @Override
    public SigninDataEntity getItem(int position) {
        return dataEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // Inflates and caches the child views only for a new row. A recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.signin_history_sign_count_item, null);
            holderView.roundProgressBar = (SigninRoundProgressBar) convertView.findViewById(R.id.roundProgressBar);
            holderView.signinStateView = (SigninStateView) convertView.findViewById(R.id.signStateView);
            holderView.tv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        SigninDataEntity entity = getItem(position);
        holderView.tv.setText(entity.getConfigName() + "(" + entity.getSignTimeRange() + ")");
        int signInNum = entity.getSignInNum();
        int unSignInNum = entity.getUnSignInNum();
        // The total passed in is signed plus unsigned. For example, 18 signed and 2 unsigned give
        // a total of 20.
        holderView.signinStateView.setValue(signInNum + unSignInNum, signInNum, unSignInNum);
        holderView.signinStateView.setUnit("人");
        holderView.signinStateView.setSiginTitleColor(Color.BLACK);
        // The tag marks whether this state view has been bound before. The first bind stores the
        // configId and animates. Later binds, including recycled rows showing other entries,
        // update the values without animating, and the tag keeps its first configId.
        if (holderView.signinStateView.getTag() == null) {
            holderView.signinStateView.setTag(entity.getConfigId());
            holderView.signinStateView.startAnim();
        } else {
            holderView.signinStateView.setValue(signInNum, unSignInNum);
        }
        // With both counts zero the maximum is 0. If the bar rejects its values with
        // IllegalArgumentException, progress is set to 0 instead.
        try {
            holderView.roundProgressBar.setMax(signInNum + unSignInNum);
            holderView.roundProgressBar.setProgress(signInNum);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            holderView.roundProgressBar.setProgress(0);
        }
        return convertView;
    }

    class HolderView {
        SigninRoundProgressBar roundProgressBar;
        SigninStateView signinStateView;
        TextView tv;
    }
}
