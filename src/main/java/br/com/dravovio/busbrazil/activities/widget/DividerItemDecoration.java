/*
 * Reserves a gap of one density-independent pixel after each list item and paints a rectangle of
 * the style's color into every gap except the last. getItemOffsets and onDraw read the same
 * orientation and size, so the space set aside and the area drawn line up.
 */
package br.com.dravovio.busbrazil.activities.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws a thin line between the rows (or the columns) of a list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public enum DividerStyle {
        Light(0xFFE0E0E0);

        private final int mColor;

        DividerStyle(int color) {
            mColor = color;
        }
    }

    private final int mOrientation;
    private final int mSize;
    private final Paint mPaint = new Paint();

    public DividerItemDecoration(Context context, int orientation, DividerStyle style) {
        mOrientation = orientation;
        // Converts one dp to pixels, casts it down and keeps it at least 1. At a density of 0.75
        // the cast gives 0, which is raised to 1, so the line never disappears.
        mSize = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()));
        mPaint.setColor(style.mColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is treated as horizontal, with the gap on the item's
        // right.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // No line after the last row.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line spans the parent's width inside its padding, starting at the child's
                // bottom edge.
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mSize, mPaint);
            } else {
                canvas.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
