/*
 * Binds a list of RepairEntity rows into RecyclerView items. The caller supplies the rows with
 * setRepariInfo, one status label with setStatusName and an optional click listener. The
 * RecyclerView then inflates rows through onCreateViewHolder and fills them through
 * onBindViewHolder, which hands all field mapping to setContext. setContext turns the raw string
 * fields into a formatted date, a priority icon, a status colour, joined device and place texts,
 * and a button visibility that also depends on the rights list from RepairService.
 */
package net.allerex.school.repair.old.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.school.repair.R;
import net.allerex.school.repair.RepairService;
import net.allerex.school.repair.data.entity.RepairEntity;
import net.allerex.school.repair.old.RepairStatusTab;

public class RepairAdapter extends RecyclerView.Adapter<RepairAdapter.HolderView> {

    private Context context;
    /**
     * Rows to show; getItemCount and onBindViewHolder read this list directly, so it has to be set
     * before the adapter is first queried.
     */
    private List<RepairEntity> repariInfos;
    /**
     * A single label written into every row's status view; only the text colour changes from row
     * to row.
     */
    private String statusName;
    private BasicRvItemClickListener onRvItemClickListener;

    public RepairAdapter(Context context) {
        this.context = context;
    }

    public void setRepariInfo(List<RepairEntity> repariInfos) {
        this.repariInfos = repariInfos;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.repair_old_info_item,parent,false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, final int position) {
        // All view filling happens in setContext. The listener is installed again on each bind and
        // is null-checked at click time, so a listener set after binding still takes effect, and
        // it receives the position this holder was bound with.
        setContext(repariInfos.get(position),holder);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onRvItemClickListener!=null) onRvItemClickListener.OnItemClickListener(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return repariInfos.size();
    }

    /**
     * Preconditions: getRepairtime and getPriority must hold numeric strings because they go
     * through Long.parseLong and Integer.parseInt, and getStatus must be non-null because equals
     * is called on it.
     */
    private void setContext(RepairEntity repariInfo, HolderView holder) {
        holder.mRepairDate.setText(DateUtil.timeConvert(Long.parseLong(repariInfo.getRepairtime()),"yy-MM-dd HH:mm"));
        holder.mRepairStauts.setText(statusName);
        // Within each priority, status "6" picks the _d icon and any other status picks the _n
        // icon; a priority equal to neither PRIORITY_E nor PRIORITY_G sets no icon here.
        if(Integer.parseInt(repariInfo.getPriority()) == RepairStatusTab.PRIORITY_E){
            if(repariInfo.getStatus().equals("6")){
                holder.mRepairIcon.setBackgroundResource(R.mipmap.icon_emergent_d);
            }else{
                holder.mRepairIcon.setBackgroundResource(R.mipmap.icon_emergent_n);
            }
        }else  if(Integer.parseInt(repariInfo.getPriority()) == RepairStatusTab.PRIORITY_G){
            if(repariInfo.getStatus().equals("6")){
                holder.mRepairIcon.setBackgroundResource(R.mipmap.icon_mildly_d);
            }else{
                holder.mRepairIcon.setBackgroundResource(R.mipmap.icon_mildly_n);
            }
        }
        // Status codes "1" and "5" share red, "2" is orange and "6" is gray.
        if(repariInfo.getStatus().equals("1")){
            holder.mRepairStauts.setTextColor(context.getResources().getColor(R.color.basic_red));
        }else if(repariInfo.getStatus().equals("2")){
            holder.mRepairStauts.setTextColor(context.getResources().getColor(R.color.basic_orange));
        }else if(repariInfo.getStatus().equals("5")){
            holder.mRepairStauts.setTextColor(context.getResources().getColor(R.color.basic_red));
        }else if(repariInfo.getStatus().equals("6")){
            holder.mRepairStauts.setTextColor(context.getResources().getColor(R.color.basic_gray));
        }
        // Join the non-empty parts with " - "; a name without its type yields an empty part
        String faultInfo1;
        String deviceTypeName = repariInfo.getEquipmentTypeName();
        String deviceName = repariInfo.getEquipmentname();
        String faultName = repariInfo.getOtherequipment();
        // Example: type "A", name "B" and fault text "C" give "A - B - C"; type "A" alone gives
        // "A"; no type with fault "C" leaves "C"; no type, name "B" and no fault give an empty
        // string.
        if(!StringUtils.isNull(deviceTypeName)&&StringUtils.isNull(deviceName)){
            faultInfo1 = deviceTypeName;
        }else if(!StringUtils.isNull(deviceTypeName)&&!StringUtils.isNull(deviceName)){
            faultInfo1 = deviceTypeName +" - "+deviceName;
        }else {
            faultInfo1 = "";
        }
        // When faultName is present but faultInfo1 is empty, neither branch runs and faultName is
        // shown on its own.
        if(!StringUtils.isNull(faultName)&&!StringUtils.isNull(faultInfo1)){
            faultName = faultInfo1 +" - "+faultName;
        }else if(StringUtils.isNull(faultName)){
            faultName = faultInfo1;
        }
        holder.mRepairName.setText(faultName);
        String faultInfo2;
        String spaceTypeName = repariInfo.getPlaceTypeName();
        String spaceName = repariInfo.getPlacename();
        String space = repariInfo.getEquipmentAddress();
        // The place text follows the same joining rules as the fault text, with the equipment
        // address in the last slot.
        if(!StringUtils.isNull(spaceTypeName)&&StringUtils.isNull(spaceName)){
            faultInfo2 = spaceTypeName;
        }else if(!StringUtils.isNull(spaceTypeName)&&!StringUtils.isNull(spaceName)){
            faultInfo2 = spaceTypeName +" - "+spaceName;
        }else {
            faultInfo2 = "";
        }
        if(!StringUtils.isNull(space)&&!StringUtils.isNull(faultInfo2)){
            space = faultInfo2 +" - "+space;
        }else if(StringUtils.isNull(space)){
            space = faultInfo2;
        }

        holder.mRepairSpace.setText(space);

        // The bottom button needs status "1" and the GZAP right from
        // RepairService.getOldRepairRight(). A null or empty rights list, or any other status,
        // hides it with INVISIBLE, so it still takes up its space in the layout.
        if(repariInfo.getStatus().equals("1")){
            List<String> rightList = RepairService.getOldRepairRight();
            if(CollUtils.isNull(rightList)){
                holder.mRightBottomBtn.setVisibility(View.INVISIBLE);
            }else{
                if(rightList.contains(RightConstants.Repair.GZAP.toString())){
                    holder.mRightBottomBtn.setVisibility(View.VISIBLE);
                }
            }
        }else{
            holder.mRightBottomBtn.setVisibility(View.INVISIBLE);
        }
        // On every row, the top-right text is formatted from the repair_aa_repair_man string with
        // getRepairman() as its argument.
        holder.mRightTopTxt.setVisibility(View.VISIBLE);
        holder.mRightTopTxt.setText(context.getString(R.string.repair_aa_repair_man,repariInfo.getRepairman()));
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding needs no findViewById
     * calls.
     */
    class HolderView extends RecyclerView.ViewHolder{

        TextView mRepairDate;
        TextView mRepairStauts;
        TextView mRepairName;
        TextView mRepairSpace;
        ImageView mRepairIcon;
        TextView mRightTopTxt;
        TextView mRightBottomTxt;
        TextView mRightBottomBtn;

        public HolderView(View itemView) {
            super(itemView);
            mRepairDate = (TextView) itemView.findViewById(R.id.repair_item_date);
            mRepairStauts = (TextView) itemView.findViewById(R.id.repair_item_status);
            mRepairName = (TextView) itemView.findViewById(R.id.repair_item_name);
            mRepairSpace = (TextView) itemView.findViewById(R.id.repair_item_space);
            mRepairIcon = (ImageView) itemView.findViewById(R.id.repair_item_icon);
            mRightTopTxt = (TextView) itemView.findViewById(R.id.repair_item_right_top_txt);
            mRightBottomTxt = (TextView) itemView.findViewById(R.id.repair_item_right_bottom_txt);
            mRightBottomBtn = (TextView) itemView.findViewById(R.id.repair_item_tba_btn);
        }
    }

    /**
     * Ids are the positions themselves, so an item's id changes whenever it moves in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(BasicRvItemClickListener onRvItemClickListener){
        this.onRvItemClickListener = onRvItemClickListener;
    }
}
