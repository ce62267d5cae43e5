package com.draradex.yoostore.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing for the search tips grid: half the given size on every side of every item, so
 * neighbouring items are the full size apart and the outer ones keep half of it to the edge,
 * room for the focus zoom.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        outRect.left = half;
        outRect.right = space - half;
        outRect.top = half;
        outRect.bottom = space - half;
    }
}
