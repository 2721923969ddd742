/*
 * Draws a border around each row of a RecyclerView in one colour. getItemOffsets reserves
 * dividerHeight pixels below every item. For each visible child, onDrawOver paints a bottom strip
 * in that gap, and left and right strips that span the child plus the gap. For the first visible
 * child it also paints a top strip over the child's upper edge.
 */
package net.allerex.school.attendance.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Desc:课表的ItemDecoration
 */
public class CurriculumItemDecoration extends RecyclerView.ItemDecoration {
    int mBackColor;
    private Paint dividerPaint;
    private int dividerHeight;

    public CurriculumItemDecoration(int backColor, int dividerHeight) {
        this.mBackColor = backColor;
        dividerPaint = new Paint();
        dividerPaint.setColor(backColor);
        this.dividerHeight = dividerHeight;
    }

    /**
     * 设置分割线占用的空间
     *
     * @param outRect 在这里设置分割线的高度以实现分割
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom is offset, so the first child's top strip covers its own content rather
        // than reserved space.
        outRect.bottom = dividerHeight;
    }

    /**
     * 在onDraw之后绘制分割线
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        // Strips are kept inside the parent's horizontal padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            //画底部分割线
            float top = child.getBottom();
            // With dividerHeight 2 and a child bottom of 100, the bottom strip fills y 100 to 102.
            float bottom = child.getBottom() + dividerHeight;
            c.drawRect(left, top, right, bottom, dividerPaint);
            // 画第一条上面的线
            if (i == 0) {
                float topFirst = child.getTop();
                float bottomFirst = child.getTop() + dividerHeight;
                c.drawRect(left, topFirst, right, bottomFirst, dividerPaint);
            }
            //画左边线
            float topLeft = child.getTop();
            float bottomLeft = child.getBottom() + dividerHeight;
            c.drawRect(left, topLeft, left + dividerHeight, bottomLeft, dividerPaint);
            //画右边线
            c.drawRect(right - dividerHeight, topLeft, right, bottomLeft, dividerPaint);

        }
    }


}
