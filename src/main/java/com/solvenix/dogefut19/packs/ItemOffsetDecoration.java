/*
 * Item decoration that pads every item by a fixed pixel offset on left, right and bottom, and on
 * top only for the first item.
 */
package com.solvenix.dogefut19.packs;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int mItemOffset;

    private boolean withoutTopMargin = false;

    public ItemOffsetDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }

    public void setWithoutTopMargin(boolean withoutTopMargin) {
        this.withoutTopMargin = withoutTopMargin;
    }

    public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With an offset of 8, position 0 gets (8, 8, 8, 8) and every later item gets (8, 0, 8,
        // 8), so only one offset separates rows. setWithoutTopMargin(true) drops the first top gap
        // too.
        int top = (parent.getChildAdapterPosition(view) == 0) && !withoutTopMargin ? mItemOffset : 0;
        outRect.set(mItemOffset, top, mItemOffset, mItemOffset);
    }
}
