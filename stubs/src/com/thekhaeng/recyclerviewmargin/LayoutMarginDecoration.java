/*
 * Stand-in for com.thekhaeng.recyclerviewmargin.LayoutMarginDecoration, which no registry
 * serves: equal spacing (in px) around the items of a grid of `gridSpan` columns, edges
 * included, so every column keeps the same width.
 */
package com.thekhaeng.recyclerviewmargin;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LayoutMarginDecoration extends RecyclerView.ItemDecoration {

    private final int gridSpan;
    private final int space;

    public LayoutMarginDecoration(int gridSpan, int space) {
        this.gridSpan = gridSpan;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % gridSpan;
        outRect.left = space - column * space / gridSpan;
        outRect.right = (column + 1) * space / gridSpan;
        outRect.top = position < gridSpan ? space : 0;
        outRect.bottom = space;
    }
}
