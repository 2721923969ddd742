/*
 * Shows one attached file as a row with a type icon, a display name, a formatted size and a state
 * area that holds either a progress bar or a text label. setFileInfo fills the row from a
 * WorkFileBean. Upload callers then drive the state area with setMax and setProgress while bytes
 * are sent, and finish with uploadSuccess or uploadFaild. showDel, showOpen and uploadSuccess
 * restore the label's colors from the layout, which uploadFaild replaces with red.
 */
package net.allerex.school.homework.view.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.school.compoent_basic.utils.FileUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicProgressBar;
import net.allerex.school.homework.R;
import net.allerex.school.homework.bean.WorkFileBean;

public class AnnexItemView extends LinearLayout {
    private TextView tvState;
    private TextView tvName;
    private TextView tvSize;
    private ImageView imageView;
    private BasicProgressBar mProgressBar;
    /**
     * Text colors of the state label as inflated from the layout, kept so the label can return to
     * them after uploadFaild tints it red.
     */
    private ColorStateList mStateColors;
    Context mContext;

    public AnnexItemView(Context context) {
        this(context, null);
    }

    public AnnexItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnexItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this view as the root attaches the layout's children directly to this
        // horizontal LinearLayout, so the lookups below find them as its children.
        View view = LayoutInflater.from(context).inflate(R.layout.homework_view_annex_item, this);
        tvState = view.findViewById(R.id.homework_view_annex_tvState);
        mStateColors = tvState.getTextColors();
        tvName = view.findViewById(R.id.homework_view_annex_tvName);
        tvSize = view.findViewById(R.id.homework_view_annex_tvSize);
        imageView = view.findViewById(R.id.homework_view_annex_ivIcon);
        mProgressBar = view.findViewById(R.id.homework_view_annex_pb);
    }

    public void uploadSuccess() {
        mProgressBar.setVisibility(View.GONE);
        tvState.setVisibility(View.VISIBLE);
        tvState.setTextColor(mStateColors);
        tvState.setText(R.string.homework_annex_delete);
    }

    /**
     * Hides the bar, turns the label into a red retry prompt and shows a toast; the label keeps
     * this text and color until another state method resets them.
     */
    public void uploadFaild() {
        mProgressBar.setVisibility(View.GONE);
        tvState.setVisibility(View.VISIBLE);
        tvState.setText(R.string.homework_annex_upload_again);
        tvState.setTextColor(ContextCompat.getColor(mContext, R.color.basic_red));
        AppToast.showToast(R.string.homework_annex_upload_failed);
    }

    /**
     * Switches the state area to the bar; the long count is cast to int, and the bar's range comes
     * from an earlier setMax call.
     */
    public void setProgress(long bytesWritten) {
        tvState.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress((int) bytesWritten);
    }

    public void setMax(long max) {
        mProgressBar.setMax((int) max);
    }

    /**
     * A name without any dot gets a dot and the type appended, while a name that already has a dot
     * is shown as it is. The delete label appears only when the bean has a non-empty url and
     * isConfirm is true; otherwise the state area is left as it was.
     */
    public void setFileInfo(WorkFileBean fileBean, boolean isConfirm) {
        if (!fileBean.getName().contains(".")) {
            tvName.setText(fileBean.getName() + "." + fileBean.getType());
        } else
            tvName.setText(fileBean.getName());
        tvSize.setText(FileUtils.byte2FitMemorySize(fileBean.getSize()));
        setIcon(imageView, fileBean.getType());
        if (!StringUtils.isNull(fileBean.getUrl())) {
            if (isConfirm)
                showDel();
        }
    }

    public void showDel() {
        mProgressBar.setVisibility(View.GONE);
        tvState.setVisibility(View.VISIBLE);
        tvState.setTextColor(mStateColors);
        tvState.setText(R.string.homework_annex_delete);
    }

    public void showOpen() {
        mProgressBar.setVisibility(View.GONE);
        tvState.setVisibility(View.VISIBLE);
        tvState.setTextColor(mStateColors);
        tvState.setText(R.string.homework_annex_open);
    }

    /**
     * The FileUtils category checks run first and in order, so a type that counts as audio never
     * reaches the later checks.
     */
    private void setIcon(ImageView imageView, String type) {
        if (FileUtils.isAudioFile(type)) {
            imageView.setBackgroundResource(R.drawable.icon_audio);
        } else if (FileUtils.isVideoFile(type)) {
            imageView.setBackgroundResource(R.drawable.icon_video);
        } else if (FileUtils.isTextFile(type)) {
            imageView.setBackgroundResource(R.drawable.icon_txt);
        } else if (FileUtils.isPictureFile(type)) {
            imageView.setBackgroundResource(R.drawable.icon_pic);
        } else {
            // Only the text after the last dot is used, lowercased, so "Report.DOCX" gives "docx"
            // and the Word icon; a type without a dot is used whole, and an empty or unlisted
            // suffix falls to the generic file icon.
            String[] sourceStrArray = type.split("\\.");
            String desfix = sourceStrArray[sourceStrArray.length - 1].toLowerCase();
            switch (desfix) {
                case "txt":
                    imageView.setBackgroundResource(R.drawable.icon_txt);
                    break;
                case "doc":
                case "docx":
                    imageView.setBackgroundResource(R.drawable.icon_word);
                    break;
                case "xls":
                case "xlsx":
                    imageView.setBackgroundResource(R.drawable.icon_excel);
                    break;
                case "ppt":
                case "pptx":
                    imageView.setBackgroundResource(R.drawable.icon_ppt);
                    break;
                case "pdf":
                    imageView.setBackgroundResource(R.drawable.icon_pdf);
                    break;
                case "rar":
                    imageView.setBackgroundResource(R.drawable.icon_rar);
                    break;
                case "zip":
                    imageView.setBackgroundResource(R.drawable.icon_zip);
                    break;
                default:
                    imageView.setBackgroundResource(R.drawable.icon_file);
                    break;
            }
        }
    }
}
