/*
 * Shows the head of one repair record in a vertical layout. The constructor inflates a fixed
 * layout and binds its six child views once. setRepairInfo then fills them from a RepairEntity,
 * and setImgClick wires the photo's tap. The device and place lines are built by join, which drops
 * the empty pieces of a record.
 */
package net.allerex.school.repair.old.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.repair.R;
import net.allerex.school.repair.data.entity.RepairEntity;

/**
 * Head of the repair detail: status, device and fault, place, class, description and the photo
 * (a tap on the photo reaches the listener given to setImgClick with the id repair_img).
 */
public class RepairDetailTopView extends LinearLayout {
    private TextView statusView;
    private TextView deviceView;
    private TextView placeView;
    private TextView classView;
    private TextView descriptionView;
    private BasicImageView imageView;

    public RepairDetailTopView(Context context) {
        this(context, null);
    }

    public RepairDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // With attachToRoot set to true, the inflated views become children of this layout, so the
        // findViewById calls below can find them. Each id must exist in that layout, or its field
        // stays null.
        LayoutInflater.from(context).inflate(R.layout.repair_old_detail_top_view, this, true);
        statusView = findViewById(R.id.repair_top_status);
        deviceView = findViewById(R.id.repair_top_device);
        placeView = findViewById(R.id.repair_top_place);
        classView = findViewById(R.id.repair_top_class);
        descriptionView = findViewById(R.id.repair_top_description);
        imageView = findViewById(R.id.repair_img);
    }

    /**
     * The listener goes on the image whether it is shown or hidden, so this can be called before
     * or after setRepairInfo.
     */
    public void setImgClick(View.OnClickListener listener) {
        imageView.setOnClickListener(listener);
    }

    public void setRepairInfo(RepairEntity repair, String statusName) {
        statusView.setText(statusName);
        // The status is written even when there is no record; the other views then keep whatever
        // text they already had.
        if (repair == null) {
            return;
        }
        deviceView.setText(join(repair.getEquipmentTypeName(), repair.getEquipmentname(), repair.getFaultname()));
        placeView.setText(join(repair.getPlaceTypeName(), repair.getPlacename(), repair.getEquipmentAddress()));
        classView.setText(repair.getClassname());
        descriptionView.setText(repair.getFaultDescription());
        // With no picture the image takes no space at all; otherwise it is made visible again,
        // because an earlier record may have hidden it.
        if (StringUtils.isNull(repair.getPicsummary())) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            imageView.setUrl(repair.getPicsummary(), 0);
        }
    }

    /**
     * Keeps only the parts StringUtils.isNull accepts and puts " - " between them. For example,
     * (type, null, fault) gives "type - fault", and three null parts give an empty string.
     */
    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (StringUtils.isNull(part)) continue;
            if (text.length() > 0) text.append(" - ");
            text.append(part);
        }
        return text.toString();
    }
}
