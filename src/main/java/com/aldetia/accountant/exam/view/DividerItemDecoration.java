/*
 * Item decoration for a RecyclerView with two modes. Orientation 0 puts a gap of size pixels under
 * every item and paints it in the given colour. Any other value spaces a GridLayoutManager grid
 * evenly.
 */
package com.aldetia.accountant.exam.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation, int sizePx, int color) {
        this.orientation = orientation;
        this.size = sizePx;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (orientation == 0) {
            outRect.set(0, 0, 0, size);
            return;
        }
        int span = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int pos = parent.getChildAdapterPosition(view);
        int col = pos % span;
        // Each column gets size*(span-1)/span of side offsets, split so that adjacent gaps add up
        // to size, and every row except the first gets size on top. With span 3 and size 30, the
        // columns get left/right offsets of 0/20, 10/10 and 20/0.
        outRect.set(col * size / span, pos < span ? 0 : size, size - (col + 1) * size / span, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only list mode paints; grid gaps are left unpainted.
        if (orientation != 0) return;
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            int top = parent.getChildAt(i).getBottom();
            c.drawRect(left, top, right, top + size, paint);
        }
    }
}
