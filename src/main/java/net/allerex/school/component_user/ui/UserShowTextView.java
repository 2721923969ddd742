/*
 * Labelled value row with a white background and horizontal centering. It inflates its layout into
 * itself and caches the title text, value text and bottom divider, which the setters change.
 */
package net.allerex.school.component_user.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.allerex.school.component_user.R;

public class UserShowTextView extends RelativeLayout {
    private TextView mTitle;
    private TextView mValue;
    private ImageView mBottomLine;
    public UserShowTextView(Context context) {
        // Chains through the two- and three-argument constructors, so every creation path gets the
        // same background, gravity and inflation.
        this(context,null);
    }

    public UserShowTextView(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 applies no default style attribute.
        this(context, attrs,0);
    }

    public UserShowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(ContextCompat.getColor(context,R.color.basic_white));
        setGravity(Gravity.CENTER_HORIZONTAL);
        init(context);
    }

    private void init(Context context){
        // With attachToRoot true, the children are added to this view and the call returns this
        // view, so the lookups below find them.
        View view = LayoutInflater.from(context).inflate(R.layout.user_show_text_view,this,true);
        mTitle = view.findViewById(R.id.text_title);
        mValue = view.findViewById(R.id.text_value);
        mBottomLine = view.findViewById(R.id.bottom_line);
    }
    public void setValue(String value){
        mValue.setText(value);
    }
    public void setValue(int resId){
        mValue.setText(resId);
    }
    public void setTitle(String value){
        mTitle.setText(value);
    }
    public void setTitle(int resId){
        mTitle.setText(resId);
    }
    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void showBottomLine(int visible){
        mBottomLine.setVisibility(visible);
    }
}
