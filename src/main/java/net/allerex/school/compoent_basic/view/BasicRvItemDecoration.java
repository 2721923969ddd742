/*
 * Reserves room after each item in getItemOffsets and paints the divider into that room in onDraw.
 * Both ask hasDivider, so the gap and the drawing agree, and size() gives the thickness along the
 * list's direction.
 */
package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider drawable between rows (VERTICAL) or columns (HORIZONTAL); with showLast the
 * last item gets one too.
 */
public class BasicRvItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int orientation;
    private final boolean showLast;

    public BasicRvItemDecoration(Context context, int orientation, int drawableRes, boolean showLast) {
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        this.orientation = orientation;
        this.showLast = showLast;
    }

    private int size() {
        int s = orientation == RecyclerView.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // A drawable with no intrinsic size, such as a plain colour, still gets a one-pixel line.
        return s > 0 ? s : 1;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int pos = parent.getChildAdapterPosition(view);
        // Every item except the last gets a divider; showLast adds one to the last item too.
        return showLast || pos < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.VERTICAL) {
            // The gap goes only below an item when vertical, or only to its right when horizontal.
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (orientation == RecyclerView.VERTICAL) {
                // Vertical dividers span the list's inner width and start at the child's bottom
                // edge.
                divider.setBounds(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size());
            } else {
                divider.setBounds(child.getRight(), parent.getPaddingTop(),
                        child.getRight() + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
