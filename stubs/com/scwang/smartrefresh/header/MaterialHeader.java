/*
 * Stand-in for SmartRefreshLayout 1.x's MaterialHeader, written from its callers in this project:
 * a spinning circle shown in the space a pull opens above the page.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * A plain ProgressBar showing the stock spinner the whole time, not MaterialHeader's own circle,
 * whose arc grows as the pull lengthens.
 */
public class MaterialHeader extends ProgressBar {
    private int diameterDp = 40;

    public MaterialHeader(Context context) {
        super(context);
    }

    /**
     * Spinner size, counted as SwipeRefreshLayout counts it: 0 large (56dp), any other value the
     * default (40dp).
     */
    public void x(int size) {
        diameterDp = size == 0 ? 56 : 40;
        requestLayout();
    }

    /**
     * The header is as tall as the layout makes it; the spinner keeps its size in the middle.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int padding = Math.max(0, (h - (int) (diameterDp * getResources().getDisplayMetrics().density)) / 2);
        setPadding(0, padding, 0, padding);
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
