/*
 * Each item's offsets come from its adapter position. An item below the first row gets spacing
 * above it, and an item not in the first column gets spacing on its left, so the outer edges get
 * no gap. columns must be positive.
 */
package com.torritra.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a gap of the given size between the items of a list of the given number of columns.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int columns;

    public SpacingItemDecoration(int spacing, int columns) {
        this.spacing = spacing;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 3 columns, position 4 is in column 1 (4 % 3 = 1) of the second row, so it gets top
        // and left spacing; position 3 gets only top spacing, and position -1 gets neither.
        if (position >= columns) {
            outRect.top = spacing;
        }
        if (position % columns > 0) {
            outRect.left = spacing;
        }
    }
}
