/*
 * Places children left to right and starts a new row when the next child, margins included, would
 * pass the right padding. onMeasure and onLayout apply the same rule, so the measured size matches
 * where the children land. Every child added gets a click listener holding its position. Tapping a
 * different child updates currentPosition and calls the listener's last-then-current methods.
 * Children need MarginLayoutParams, which the generateLayoutParams overrides supply.
 */
package net.allerex.school.signin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (the sign type chips) out in rows that wrap, and keeps which one is selected:
 * a tap on another child reports it as the current one and the one before as the last one.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Starts at 0, so the first child counts as selected before any tap, and tapping it does
     * nothing.
     */
    private int currentPosition;
    private OnChildrenClickListener onChildrenClickListener;

    public interface OnChildrenClickListener {
        void onCurrentChildClick(int position);

        void onLastChildClick(int position);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setOnChildrenClickListener(OnChildrenClickListener listener) {
        this.onChildrenClickListener = listener;
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // The position is fixed at insertion as the child count minus one. It matches the child's
        // index only while children are appended in order and none are removed.
        final int position = getChildCount() - 1;
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeat tap on the selected child is ignored, so the callbacks only ever see a
                // real change.
                if (position == currentPosition) {
                    return;
                }
                int last = currentPosition;
                // This is updated before the callbacks run, so a callback that reads
                // getCurrentPosition already sees the new position.
                currentPosition = position;
                if (onChildrenClickListener != null) {
                    onChildrenClickListener.onLastChildClick(last);
                    onChildrenClickListener.onCurrentChildClick(position);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width there is no limit, so every child stays on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test keeps a child wider than the row on a row of its own instead
            // of leaving an empty row. With 300 px free and three 120 px children, the rows are
            // 240 and 120, so the width is 240 plus padding and the height is the two row heights
            // added.
            if (lineWidth + w > maxWidth - getPaddingLeft() - getPaddingRight() && lineWidth > 0) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // The last row is never closed inside the loop, so it is added here.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize clamps the wanted size to what the parent's spec allows.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge is local to this view, so children are placed in its own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > getPaddingLeft() test mirrors lineWidth > 0 in onMeasure, so an oversized
            // child is never pushed onto an empty row.
            if (x + w > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin, top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Parameters of any other type are replaced through generateLayoutParams, so the casts in
        // onMeasure and onLayout always hold.
        return p instanceof MarginLayoutParams;
    }
}
