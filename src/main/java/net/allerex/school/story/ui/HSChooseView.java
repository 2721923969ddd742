/*
 * Horizontal row of five fixed sort options, each an inflated item holding a label and an
 * underline image. init builds the row from getData, keeps each item's label and underline in two
 * parallel lists, and marks the first option as chosen. A tap recolours the labels, shows only the
 * tapped item's underline, and passes that option's id string to the listener.
 * setOnChooseBestListener has to be called before the first tap, because the click handler calls
 * the listener directly.
 */
package net.allerex.school.story.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.story.R;

public class HSChooseView extends LinearLayout {
    private Context context;

    /**
     * Index i in mChildViews and mChildLines matches index i of getData, and the click handlers
     * depend on that match.
     */
    private List<TextView> mChildViews;
    private List<ImageView> mChildLines;
    private View hsChooseView;
    private LayoutInflater inflater;
    /**
     * Package-private so that ChildClick can read it; it stays null until setOnChooseBestListener
     * is called.
     */
    OnChooseBestListener onChooseListener;

    public HSChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HSChooseView(Context context) {
        super(context);
        init(context);
    }

    //初始化控件
    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this view and returns the root, so
        // hsChooseView is this view itself.
        hsChooseView = inflater.inflate(R.layout.story_best_layout, this);
        mChildViews = new ArrayList<>();
        mChildLines = new ArrayList<>();

        LinearLayout childParent = (LinearLayout) hsChooseView.findViewById(R.id.child_parent_layout);
        hsChooseView.findViewById(R.id.child_parent_layout_bg).setVisibility(VISIBLE);
        // Removes any children the layout already holds, so the row contains only the items
        // generated below.
        childParent.removeAllViews();

        // One LayoutParams instance is shared by all items, so each item wraps its content.
        LinearLayout.LayoutParams childLineParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        mChildViews.clear();
        mChildLines.clear();

        // getData builds a new list on every call and always returns five options, so the loop
        // runs five times.
        int mChildCount = getData().size();

        //将最佳名字及下划线添加到布局
        for (int i = 0; i < mChildCount; i++) {
            BestBean bestBean = getData().get(i);
            //加载view
            View childLayout = inflater.inflate(R.layout.story_best_item, null);
            TextView childName = (TextView) childLayout.findViewById(R.id.child_name);
            ImageView childLine = (ImageView) childLayout.findViewById(R.id.child_line);
            childName.setText(bestBean.getName());

            //设置view布局层次
            childLayout.setLayoutParams(childLineParams);
            ((LinearLayout) childLayout).setGravity(Gravity.CENTER);

            mChildViews.add(childName);
            mChildLines.add(childLine);

            childName.setText(getData().get(i).getName());
            // The index i is captured here so a tap can be mapped back to the same position in
            // getData.
            childName.setOnClickListener(new ChildClick(childName, childLine, i));
            childParent.addView(childLayout, i);
        }
        // The first option ("publishTime") starts out selected and the listener is not called at
        // this point; with an empty list get(0) would throw.
        setItemSelected(mChildViews.get(0), mChildLines.get(0), 0);
    }

    //选中某一个view
    private void setItemSelected(TextView textView, ImageView line, int i) {
        textView.setTextColor(context.getResources().getColor(R.color.basic_text_color_green));
        line.setVisibility(View.VISIBLE);
        for (TextView tv : mChildViews) {
            if (!textView.equals(tv)) {
                tv.setTextColor(context.getResources().getColor(R.color.basic_text_color));
            }

        }
        // Every underline except the chosen one is hidden with INVISIBLE, so each item keeps its
        // height and the row does not shift.
        for (ImageView l : mChildLines) {
            if (!line.equals(l)) {
                l.setVisibility(INVISIBLE);
            }
        }
    }

    public void setOnChooseBestListener(OnChooseBestListener onChooseBestListener) {
        this.onChooseListener = onChooseBestListener;
    }

    public interface OnChooseBestListener {
        public void choose(String value);
    }

    class ChildClick implements OnClickListener {
        private ImageView line;
        private TextView view;
        private int location;

        public ChildClick(TextView view, ImageView line, int i) {
            this.view = view;
            this.line = line;
            this.location = i;
        }

        @Override
        public void onClick(View v) {
            // The highlight is updated first and then the id goes out: tapping the third item
            // (index 2) sends "playTimes".
            setItemSelected(view, line, location);
            onChooseListener.choose(getData().get(location).getId());
        }
    }

    /**
     * name is the text shown in the row, and id is the value handed to
     * OnChooseBestListener.choose.
     */
    public static class BestBean extends BaseBean {
        private String name;
        private String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Requires context to be set, which init does before its first call. The list order is
     * publish, click, play, comment, like: model4 ("discussCount") is added before model3
     * ("praiseCount"), so index 3 sends "discussCount".
     */
    private List<BestBean> getData() {
        List<BestBean> data = new ArrayList<BestBean>();
        BestBean model = new BestBean();
        model.setId("publishTime");
        model.setName(context.getString(R.string.story_best_news));
        BestBean model1 = new BestBean();
        model1.setId("clickTimes");
        model1.setName(context.getString(R.string.story_best_click));
        BestBean model2 = new BestBean();
        model2.setId("playTimes");
        model2.setName(context.getString(R.string.story_best_play));
        BestBean model3 = new BestBean();
        model3.setId("praiseCount");
        model3.setName(context.getString(R.string.story_best_like));
        BestBean model4 = new BestBean();
        model4.setId("discussCount");
        model4.setName(context.getString(R.string.story_best_comment));
        data.add(model);
        data.add(model1);
        data.add(model2);
        data.add(model4);
        data.add(model3);
        return data;
    }
}
