/*
 * Shows one score record passed as a Parcelable ScoreItemInfo: teacher name, score with optional
 * red evaluation text, remark, send date and teacher avatar. Empty name and avatar fields keep the
 * layout defaults, and an empty remark falls back to a no-remark string.
 */
package net.allerex.school.score;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.score.bean.ScoreItemInfo;

/**
 * Description :成绩详情
 */
public class ScoreDetailsActivity extends BaseActivity {
    public static final String KEY_SCORE_INFO="KEY_SCORE_INFO";
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_details_activity);
        // The extra must be present, because every field read below dereferences itemInfo.
        ScoreItemInfo itemInfo=getIntent().getParcelableExtra(KEY_SCORE_INFO);
        BasicToolBar toolBar=findViewById(R.id.score_details_activity_toolBar);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(),null);
        TextView tvName=findViewById(R.id.score_details_activity_tvName);
        TextView tvDate=findViewById(R.id.score_details_activity_tvDate);
        TextView tvCourse=findViewById(R.id.score_details_activity_tvCourse);
        TextView tvRemark=findViewById(R.id.score_details_activity_tvRemark);
        BasicImageView imageView=findViewById(R.id.score_details_activity_ivIcon);
        toolBar.setTitle(getString(R.string.score_teacher_remark));
        if(itemInfo.bak6!=null&&!itemInfo.bak6.isEmpty()){
            tvName.setText(itemInfo.bak6);//老师
        }
        CharSequence sequence;
        // For example, a score of 90 with the evaluation "good" renders 90 followed by "good" in
        // red. Without an evaluation, only the score is shown. In both cases the text is parsed as
        // HTML.
        if(StringUtils.isNull(itemInfo.evaluation)){
            sequence=""+itemInfo.score;
        }else{
            sequence=itemInfo.score+"    <font color=\"#ff0014\">"+itemInfo.evaluation+"</font>";
        }
        tvCourse.setText(Html.fromHtml(sequence.toString()));
        if(StringUtils.isNull(itemInfo.remark)){
            tvRemark.setText(getText(R.string.score_no_remark));
        }else{
            tvRemark.setText(itemInfo.remark);//评语
        }
        // A zero send date is replaced by the current time, so the screen then shows today's date.
        if(itemInfo.sendDate==0){
            itemInfo.sendDate= System.currentTimeMillis();
        }
        tvDate.setText(DateUtil.timeConvert(itemInfo.sendDate,"yyyy-MM-dd"));
        // The avatar loads only for a non-empty URL; otherwise the image view keeps its layout
        // default.
        if(itemInfo.bak7!=null&&!itemInfo.bak7.isEmpty()){
            imageView.setUrl(itemInfo.bak7, 24);
        }//老师头像
        if(itemInfo.id==-1){//无成绩情况
            if(StringUtils.isNull(itemInfo.remark)){
                tvRemark.setText(getText(R.string.score_no_remark));
            }else{
                tvRemark.setText(itemInfo.remark);//评语
            }
        }

    }
}
