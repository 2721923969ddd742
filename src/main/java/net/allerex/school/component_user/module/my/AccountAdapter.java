/*
 * List adapter for the linked accounts screen: each row shows an account's name and mobile number
 * with edit and delete buttons. The list is handed in through setParentsList and read on every
 * call, so the owning screen can change it and call notifyDataSetChanged. Edit opens
 * AddAccountActivity in modify mode for a result; delete asks for confirmation and then hands the
 * row position back through DelListener.
 */
package net.allerex.school.component_user.module.my;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.dialog.BaseDialogManager;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.data.entity.AccountBean;

public class AccountAdapter extends BaseAdapter {
    private Activity context;
    private List<AccountBean> listParents;
    private DelListener dellistener;

    public AccountAdapter(Activity context, DelListener dellistener) {
        this.dellistener = dellistener;
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show after
     * notifyDataSetChanged; it must be set before the list view first asks for getCount.
     */
    public void setParentsList(List<AccountBean> listParents) {
        this.listParents = listParents;
    }

    @Override
    public int getCount() {
        return listParents.size();
    }

    @Override
    public Object getItem(int position) {
        return listParents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolde holde = null;
        // A row is inflated and its holder stored in the view tag only once; recycled rows reuse
        // the holder and skip the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_account_item, null);
            holde = new ViewHolde();
            holde.mTitle = (TextView) convertView.findViewById(R.id.account_title);
            holde.mUsername = (TextView) convertView.findViewById(R.id.account_username);
            holde.mModify = (TextView) convertView.findViewById(R.id.account_modfiy);
            holde.mDelete = (TextView) convertView.findViewById(R.id.account_del);
            convertView.setTag(holde);
        } else {
            holde = (ViewHolde) convertView.getTag();
        }
        //修改和删除的点击事件
        holde.mModify.setOnClickListener(new OnClickListener(position));
        holde.mDelete.setOnClickListener(new OnClickListener(position));

        holde.mTitle.setText(listParents.get(position).getName());
        holde.mUsername.setText(listParents.get(position).getMobileNo());
        return convertView;
    }

    class ViewHolde {
        TextView mTitle, mUsername, mModify, mDelete;
    }

    /**
     * One listener class serves both buttons and tells them apart by view id; any id other than
     * the delete button is handled as edit.
     */
    class OnClickListener implements View.OnClickListener {
        private int position;

        public OnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.account_del) {
                String tipsText = context.getString(R.string.user_my_account_del_tips);
                BaseDialogManager mDialog = new BaseDialogManager(context);
                mDialog.setDialogControl(new BaseDialogControl() {
                    @Override
                    public boolean isShowCancelBtn() {
                        return true;
                    }

                    @Override
                    public void okBtnAction() {
                        super.okBtnAction();
                        // Deletion happens only after the user presses OK, using the position
                        // captured when the row was bound.
                        if (dellistener != null) {
                            dellistener.del(position);
                        }
                    }
                });
                mDialog.showAlerDialog(tipsText);
            } else {
                Intent intent = new Intent(context, AddAccountActivity.class);
                // The account is passed as a Serializable extra, and "account_modfiy" tells
                // AddAccountActivity to edit it rather than add a new one.
                intent.putExtra("account_bean", (Serializable) listParents.get(position));
                intent.putExtra("account_type", "account_modfiy");
                // For a result, so that the list reloads after the edit (AddAccountActivity answers 1001).
                context.startActivityForResult(intent, 100);

            }

        }
    }


    /**
     * Callback to the owning screen, which maps the position to an account and deletes it.
     */
    public interface DelListener {
        public void del(int position);
    }
}
