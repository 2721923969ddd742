/*
 * Expandable list adapter with plain strings as groups and SimpleServerManEntity rows as children.
 * A group row shows its title and an arrow that follows the expanded state. A child row shows the
 * person's name and head picture. Because the constructor is protected, only code in this package
 * or a subclass can create it.
 */
package net.allerex.school.repair.simple;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.view.BasicCommonAdapter;
import net.allerex.school.repair.R;
import net.allerex.school.compoent_basic.view.CommonExpListAdapter;
import net.allerex.school.repair.data.entity.SimpleServerManEntity;

public class SimpleTransferManAdapter extends CommonExpListAdapter<String, SimpleServerManEntity> {

    protected SimpleTransferManAdapter(Context context, int groupResId, int childResId, List<String> datas, List<List<SimpleServerManEntity>> childDatas) {
        super(context, groupResId, childResId, datas, childDatas);
    }

    @Override
    public void convertGroup(BasicCommonAdapter.ViewHolder helper, String item, int groupPosition, boolean isExpanded) {
        helper.setTextView(R.id.tv_group, item);
        ImageView iv = (ImageView) helper.getItemView(R.id.iv);
        // Down icon when the group is expanded, right icon when it is collapsed.
        iv.setBackgroundResource(isExpanded ? R.mipmap.icon_notice_down : R.mipmap.icon_notice_right);
    }

    @Override
    public void convertChild(BasicCommonAdapter.ViewHolder helper, SimpleServerManEntity item, int groupPosition, int childPosition, boolean isLastChild) {
        helper.setTextView(R.id.tv_child, item.getName());
        BasicImageView headView = (BasicImageView) helper.getItemView(R.id.circleImageView);
        // The head picture URL is passed to BasicImageView.setUrl together with 100.
        headView.setUrl(item.getHeadPic(), 100);
    }

}
