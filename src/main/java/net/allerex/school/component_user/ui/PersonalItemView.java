/*
 * Custom row for a personal-info list: each constructor inflates one layout into this view and
 * caches its title text, name text, arrow image and bottom divider. The public setters then change
 * those cached children. init must have run before any setter is called, because the setters use
 * the cached fields without a null check.
 */
package net.allerex.school.component_user.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.allerex.school.component_user.R;

public class PersonalItemView extends RelativeLayout {
    private TextView mTitle;
    private TextView mName;
    private ImageView mArrow;
    private ImageView mBottomLine;
    public PersonalItemView(Context context) {
        super(context);
        init(context);
    }

    public PersonalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PersonalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout's children to this view and returns this
        // view, so the lookups below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.user_person_item_layout,this);
        mTitle = view.findViewById(R.id.personal_title_item);
        mName = view.findViewById(R.id.personal_name_item);
        mArrow = view.findViewById(R.id.personal_arrow_item);
        mBottomLine = view.findViewById(R.id.personal_bottom_line_item);
    }


    public void setName(String name){
        mName.setText(name);
    }
    public void setName(int nameId){
        mName.setText(nameId);
    }
    /**
     * colorId is a color resource id, resolved through getResources, not a packed ARGB color
     * value.
     */
    public void setNameTextColor(int colorId){
        mName.setTextColor(getResources().getColor(colorId));
    }
    public void setTitle(String name){
        mTitle.setText(name);
    }
    public void setTitle(int nameId){
        mTitle.setText(nameId);
    }
    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void showArror(int visible){
        mArrow.setVisibility(visible);
    }
    /**
     * icon is a drawable resource that is set as the arrow's background, not as its image source.
     */
    public void setArrorIcion(int icon){
        mArrow.setBackgroundResource(icon);
    }
    public void showBottomLine(int visible){
        mBottomLine.setVisibility(visible);
    }
}
