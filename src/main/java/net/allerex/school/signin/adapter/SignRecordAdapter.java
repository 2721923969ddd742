/*
 * Feeds a ListView with per-config sign-in summaries, one row per SigninDataEntity showing the
 * config name with its time range and the signed and unsigned counts. Rows are recycled through a
 * HolderView stored as the view tag, so views are looked up only when a row is first inflated.
 */
package net.allerex.school.signin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.signin.R;
import net.allerex.school.signin.data.entity.SigninDataEntity;

public class SignRecordAdapter extends BaseAdapter {

    private Context context;
    private List<SigninDataEntity> records;

    public SignRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Must run before the list asks for getCount, which reads records with no null check. It does
     * not notify the adapter.
     */
    public void setRecords(List<SigninDataEntity> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        HolderView holder = null;
        // A null view means there is no row to recycle, so the holder is built and stored in the
        // tag. Otherwise it is read back from the tag.
        if (view == null) {
            holder = new HolderView();
            view = LayoutInflater.from(context).inflate(R.layout.signin_record_item, null);
            holder.mSignTitle = view.findViewById(R.id.sign_record_sign_name);
            holder.mYesNum = view.findViewById(R.id.sign_record_yes_num);
            holder.mNoNum = view.findViewById(R.id.sign_record_no_num);
            view.setTag(holder);
        } else {
            holder = (HolderView) view.getTag();
        }
        SigninDataEntity bean = records.get(i);
        holder.mSignTitle.setText(bean.getConfigName() + "（" + bean.getSignTimeRange() + "）");
        holder.mYesNum.setText(bean.getSignInNum() + "次");
        holder.mNoNum.setText(bean.getUnSignInNum() + "次");
        return view;
    }

    class HolderView {
        TextView mSignTitle;
        TextView mYesNum;
        TextView mNoNum;
    }

}
