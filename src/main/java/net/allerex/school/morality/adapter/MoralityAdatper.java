/*
 * Feeds a list of scoring rules into rows that each show a rule name, a plus/minus score control
 * and a bounds tip. The constructor copies each rule into the adapter's own list with its score at
 * zero. As the user changes a row's control, onScoreNumCallBack writes the new score into that
 * copy by row position, and getNumList hands the same list back so a caller can read the entered
 * scores. Rows whose id matches an entry in mErrorItems get a red title and a zeroed control, and
 * clearNum sets a flag that makes each later bind clear the control.
 */
package net.allerex.school.morality.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.morality.R;
import net.allerex.school.morality.data.entity.ScoreRulesEntity;
import net.allerex.school.morality.ui.MoralityPlusMinusView;

public class MoralityAdatper extends BaseAdapter {
    private Context context;
    private List<ScoreRulesEntity> moralityList;
    /**
     * Rules to highlight as errors; checkErrorItem matches rows against them by id.
     */
    private List<ScoreRulesEntity>mErrorItems;
    /**
     * Set through clearNum; while true, every bound row has its control cleared after its values
     * are applied.
     */
    private boolean update;

    public MoralityAdatper(Context context, List<ScoreRulesEntity> moralityList) {
        this.context = context;
        this.moralityList=new ArrayList<>();
        mErrorItems = new ArrayList<>();
        this.moralityList.clear();
        mErrorItems.clear();
        // Copy the rules so that entered scores start at zero
        for (ScoreRulesEntity entity:moralityList) {
            ScoreRulesEntity entity1 = new ScoreRulesEntity();
            entity1.setName(entity.getName());
            entity1.setScoreNum(0);
            entity1.setId(entity.getId());
            entity1.setName(entity.getName());
            entity1.setMaxFraction(entity.getMaxFraction());
            entity1.setMinFraction(entity.getMinFraction());
            this.moralityList.add(entity1);
        }



    }

    @Override
    public int getCount() {
        return moralityList.size();
    }

    @Override
    public Object getItem(int position) {
        return moralityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids follow list order rather than rule ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final HolderView mHolderView;
        // Only a fresh row is inflated and has its child views cached in a HolderView; a recycled
        // row reuses the holder stored in its tag.
        if (null == convertView) {
            mHolderView = new HolderView();
            view = LayoutInflater.from(context).inflate(R.layout.morality_item, null);
            mHolderView.mTitle = (TextView) view.findViewById(R.id.morality_type_title);
            mHolderView.mTipsTv = (TextView) view.findViewById(R.id.morality_tips_tv);
            mHolderView.minusView = (MoralityPlusMinusView) view.findViewById(R.id.morality_plus_minus);
            view.setTag(mHolderView);
        } else
            mHolderView = (HolderView) convertView.getTag();
        ScoreRulesEntity moralityTypeBean = moralityList.get(position);
        mHolderView.minusView.setNumber((int)moralityTypeBean.getScoreNum());
        mHolderView.mTitle.setText(moralityTypeBean.getName());
        mHolderView.minusView.setMin(moralityTypeBean.getMinFraction());
        mHolderView.minusView.setMax(moralityTypeBean.getMaxFraction());
        // Passing the position lets the shared callback write the score back to the matching entry
        // in moralityList.
        mHolderView.minusView.setOnScoreNumCallBack(onScoreNumCallBack,position);
        // A new listener is set on each bind; a true flag shows the message in this row's tip
        // view, and a false one hides it.
        mHolderView.minusView.setOnNumChangerTipsListener(new MoralityPlusMinusView.OnNumChangerTipsListener() {
            @Override
            public void isBounds(boolean flag, String msg) {
                if(flag) {
                    mHolderView.mTipsTv.setVisibility(View.VISIBLE);
                    mHolderView.mTipsTv.setText(msg);
                } else {
                    mHolderView.mTipsTv.setVisibility(View.GONE);
                }

            }
        });
        // Reset to black first because a recycled row may still carry the red of an earlier error
        // row.
        mHolderView.mTitle.setTextColor(context.getResources().getColor(R.color.basic_black));
        if(checkErrorItem(moralityTypeBean)) {
            mHolderView.mTitle.setTextColor(context.getResources().getColor(R.color.basic_red));
            mHolderView.minusView.setNumber(0);
        }
        if (update){
            mHolderView.minusView.clearNum();
        }

        return view;
    }

    /**
     * Linear scan that returns true on the first error item with a matching id; an empty error
     * list gives false.
     */
    private boolean checkErrorItem(ScoreRulesEntity moralityTypeBean) {
        for (ScoreRulesEntity t:mErrorItems) {
            if(moralityTypeBean.getId() == t.getId()) {
                return true;
            }

        }
        return false;
    }

    MoralityPlusMinusView.OnScoreNumCallBack onScoreNumCallBack = new MoralityPlusMinusView.OnScoreNumCallBack() {
        @Override
        public void scoreNum(float scoreNum, int position) {
            ScoreRulesEntity bean = moralityList.get(position);
            bean.setScoreNum(scoreNum);
        }
    };

    public List<ScoreRulesEntity> getNumList() {
        return moralityList;
    }

    public void clearNum(boolean update) {
        this.update = update;
    }
    class HolderView {
        TextView mTitle, mTipsTv;
        MoralityPlusMinusView minusView;
    }
}
