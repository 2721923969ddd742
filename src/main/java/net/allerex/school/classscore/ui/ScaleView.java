/*
 * Inflates a row of eight scale labels and writes evenly spaced multiples of a maximum into seven
 * of them. Each constructor stores the context and runs init, and init must run before setMax
 * because setMax writes into the labels that init looks up.
 */
package net.allerex.school.classscore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.school.classscore.R;

public class ScaleView extends LinearLayout {
    Context mContext;
    private View mView;
    /**
     * Labels for slots 0 to 7; setMax never writes slot 0, so it keeps whatever text it already
     * has.
     */
    private TextView index0,index1,index2,index3,index4,index5,index6,index7;
    public ScaleView(Context context) {
        super(context);
        this.mContext=context;
        init();
    }

    public ScaleView(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        this.mContext=context;
        init();
    }

    public ScaleView(Context context,AttributeSet attributeSet,int defStyleAttr){
        super(context,attributeSet,defStyleAttr);
        this.mContext=context;
        init();
    }

    private void init(){
        // Inflated with no parent and then added with addView, so the layout's root becomes this
        // LinearLayout's only child.
        mView= View.inflate(mContext, R.layout.classscore_view_scale,null);
        index0=(TextView)mView.findViewById(R.id.view_scale_index0);
        index1=(TextView)mView.findViewById(R.id.view_scale_index1);
        index2=(TextView)mView.findViewById(R.id.view_scale_index2);
        index3=(TextView)mView.findViewById(R.id.view_scale_index3);
        index4=(TextView)mView.findViewById(R.id.view_scale_index4);
        index5=(TextView)mView.findViewById(R.id.view_scale_index5);
        index6=(TextView)mView.findViewById(R.id.view_scale_index6);
        index7=(TextView)mView.findViewById(R.id.view_scale_index7);
        addView(mView);
    }

    public void setMax(int max){
        // Integer division: max 100 gives part 12, so the labels read 12, 24 … 84 and slot 7 falls
        // short of 87.5; any max below 8 makes every label 0.
        int part=max/8;
        index1.setText(String.valueOf(part));
        index2.setText(String.valueOf(part*2));
        index3.setText(String.valueOf(part*3));
        index4.setText(String.valueOf(part*4));
        index5.setText(String.valueOf(part*5));
        index6.setText(String.valueOf(part*6));
        index7.setText(String.valueOf(part*7));
    }
}
