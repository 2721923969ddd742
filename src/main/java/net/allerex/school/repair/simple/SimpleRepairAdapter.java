/*
 * Renders SimpleRepairEntity rows for a RecyclerView, in one of two layouts inside the same item
 * view. RepairService.isServicePerson chooses the layout: service staff see the applicant, the
 * handler and a status button, while applicants see a simpler status label. Row clicks and clicks
 * on the "go repair" status button go to two optional listeners. Each listener receives the
 * holder's current adapter position, which the caller uses to index its own list.
 */
package net.allerex.school.repair.simple;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.school.repair.R;
import net.allerex.school.repair.RepairService;
import net.allerex.school.repair.data.entity.SimpleRepairEntity;

public class SimpleRepairAdapter extends RecyclerView.Adapter<SimpleRepairAdapter.RepairHolderView> {

    private Context context;
    /**
     * Stored by reference and never copied; callers must call a notify method themselves after
     * setRepairList, which triggers no refresh.
     */
    private List<SimpleRepairEntity> repairEntities;

    public SimpleRepairAdapter(Context context) {
        this.context = context;
    }

    public void setRepairList(List<SimpleRepairEntity> repairEntities) {
        this.repairEntities = repairEntities;
    }

    @NonNull
    @Override
    public RepairHolderView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.repair_simple_lv, viewGroup, false);
        return new RepairHolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RepairHolderView repairHolderView, final int i) {
        final SimpleRepairEntity entity = repairEntities.get(i);
        // Holders are recycled, so each branch sets both layouts' visibility instead of relying on
        // the state from an earlier bind.
        if (RepairService.isServicePerson()) {  //维修人员
            repairHolderView.mWxrLayout.setVisibility(View.VISIBLE);
            repairHolderView.mSqrLayout.setVisibility(View.GONE);
            repairHolderView.typeWxTv.setText(entity.getDeviceName());//类型
            repairHolderView.wxManTv.setText(entity.getRepairName()); //处理人
            // getApplicatTime must hold a whole number; anything else throws NumberFormatException
            // during binding.
            repairHolderView.dataWxTv.setText(DateUtil.timeConvert(Long.parseLong(entity.getApplicatTime()), "yy-MM-dd HH:mm")); //时间
            repairHolderView.contentWxTv.setText(entity.getContent());  //内容
            // The picture marker appears only when the first picture field is non-null according
            // to StringUtils.
            repairHolderView.imageWxTv.setVisibility(!StringUtils.isNull(entity.getPicsummary1()) ? View.VISIBLE : View.GONE); //图片
            repairHolderView.manPicIv.setUrl(entity.getHeadPic(), 100);
            repairHolderView.teacherWxTv.setText(entity.getApplicationman());
            // Resets the status view before the status branches, because a recycled holder may
            // still carry the click listener and filled background from an earlier "go repair"
            // row. The "2" and "3" branches rely on this reset.
            repairHolderView.statusWxTv.setOnClickListener(null);
            repairHolderView.statusWxTv.setClickable(false);
            repairHolderView.statusWxTv.setBackgroundColor(Color.TRANSPARENT);
            // getStatus must not be null, because equals is called on it.
            if (entity.getStatus().equals("1")) {
                long id = LoginUserSer.getInstance().get().getId();  //从登录也面获取用户数据 (获取当前用户"id")
                // Shows a plain label when state is null, or when state is "1" and the row is
                // assigned to someone else. Every other case gets the button. For example, with
                // state "1" and repairServicemanId 7, user 7 gets the button and user 9 gets the
                // label.
                if ((entity.getState() == null) || (entity.getState().equals("1") && entity.getRepairServicemanId() != id)) {
                    repairHolderView.statusWxTv.setText(context.getResources().getString(R.string.repair_no_action));
                    repairHolderView.statusWxTv.setTextColor(0xFFFCAB37);
                    repairHolderView.statusWxTv.setBackgroundColor(Color.TRANSPARENT);
                } else { // 登录的维修人员才能维修报修
                    repairHolderView.statusWxTv.setText(context.getResources().getString(R.string.repair_state_repair));
                    repairHolderView.statusWxTv.setTextColor(Color.WHITE);
                    // The button uses the same color constant as a fill, while the label variant
                    // uses it for text.
                    repairHolderView.statusWxTv.setBackgroundColor(0xFFFCAB37);
                    repairHolderView.statusWxTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onRepairClickListener != null) {
                                // The holder's current position: rows above may have been removed since binding.
                                onRepairClickListener.choosePos(repairHolderView.getAdapterPosition());
                            }
                        }
                    });
                }
            } else if (entity.getStatus().equals("2")) {
                repairHolderView.statusWxTv.setText(context.getResources().getString(R.string.repair_has_action));
                repairHolderView.statusWxTv.setTextColor(0xFFFCAB37);
            } else if (entity.getStatus().equals("3")) {
                repairHolderView.statusWxTv.setText(context.getResources().getString(R.string.repair_state_refused));
                repairHolderView.statusWxTv.setTextColor(0xFFFCAB37);
            }

        } else { //申请人
            repairHolderView.mWxrLayout.setVisibility(View.GONE);
            repairHolderView.mSqrLayout.setVisibility(View.VISIBLE);
            repairHolderView.typeTv.setText(entity.getDeviceName());//类型
            repairHolderView.dataTv.setText(DateUtil.timeConvert(Long.parseLong(entity.getApplicatTime()), "yy-MM-dd HH:mm")); //时间
            repairHolderView.contentTv.setText(entity.getContent());  //内容
            repairHolderView.imageTv.setVisibility(!StringUtils.isNull(entity.getPicsummary1()) ? View.VISIBLE : View.GONE); //图片
            if (entity.getStatus().equals("2")) {
                repairHolderView.statusTv.setText(context.getResources().getString(R.string.repair_has_action));
                repairHolderView.statusTv.setTextColor(Color.BLACK);
            } else if (entity.getStatus().equals("3")) {
                repairHolderView.statusTv.setTextColor(Color.BLACK);
                repairHolderView.statusTv.setText(context.getResources().getString(R.string.repair_state_refused));
            } else {
                repairHolderView.statusTv.setTextColor(0xFFFCAB37);
                repairHolderView.statusTv.setText(context.getResources().getString(R.string.repair_no_action));
            }
        }
        // The row click also passes the holder's current position.
        repairHolderView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClickListener(v, repairHolderView.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if setRepairList has not been called with a non-null list.
        return repairEntities.size();
    }

    /**
     * Finds the views of both layouts once per holder. The package-private fields are read
     * directly by onBindViewHolder.
     */
    public class RepairHolderView extends RecyclerView.ViewHolder {

        //申请人
        TextView typeTv, statusTv, contentTv, dataTv, imageTv;
        RelativeLayout mSqrLayout;
        //维修人
        TextView teacherWxTv, typeWxTv, statusWxTv, contentWxTv, dataWxTv, imageWxTv, wxManTv;
        LinearLayout mWxrLayout;
        BasicImageView manPicIv;

        public RepairHolderView(View itemView) {
            super(itemView);
            //申请人
            typeTv = (TextView) itemView.findViewById(R.id.tv_type);
            statusTv = (TextView) itemView.findViewById(R.id.tv_status);
            contentTv = (TextView) itemView.findViewById(R.id.tv_content);
            dataTv = (TextView) itemView.findViewById(R.id.tv_date);
            imageTv = (TextView) itemView.findViewById(R.id.tv_image);
            mSqrLayout = (RelativeLayout) itemView.findViewById(R.id.simple_sqr_layout);
            //维修人
            mWxrLayout = (LinearLayout) itemView.findViewById(R.id.simple_wxr_layout);
            manPicIv = (BasicImageView) itemView.findViewById(R.id.simple_man_pic);
            teacherWxTv = (TextView) itemView.findViewById(R.id.tv_teacher);
            typeWxTv = (TextView) itemView.findViewById(R.id.tv_wx_type);
            statusWxTv = (TextView) itemView.findViewById(R.id.tv_wx_status);
            contentWxTv = (TextView) itemView.findViewById(R.id.tv_wx_content);
            dataWxTv = (TextView) itemView.findViewById(R.id.tv_wx_date);
            imageWxTv = (TextView) itemView.findViewById(R.id.tv_wx_image);
            wxManTv = (TextView) itemView.findViewById(R.id.tv_wx_man);
        }
    }

    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private BasicRvItemClickListener onItemClickListener;

    public void setOnItemClickListener(BasicRvItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnRepairClickListener {//去维修按钮
        /**
         * The position comes from getAdapterPosition, which returns RecyclerView.NO_POSITION (-1)
         * if the row was removed before the click was handled.
         */
        void choosePos(int i);
    }

    /**
     * Optional; while it is null, taps on the "go repair" button do nothing.
     */
    private OnRepairClickListener onRepairClickListener;

    public void setOnRepairClickListener(OnRepairClickListener onRepairClickListener) {
        this.onRepairClickListener = onRepairClickListener;
    }
}
