/*
 * Stand-in for SmartRefreshLayout 1.x's layout, written from its callers in this project: it holds
 * the page, and a downward pull that starts while the page cannot scroll up, with refresh enabled,
 * opens a header above it; let go at least the header height down, it refreshes (calls the
 * listener) and stays open until n() finishes the refresh.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import c.j.a.b.b.j;
import c.j.a.b.f.d_2;

public class SmartRefreshLayout extends FrameLayout implements j {
    private final int touchSlop;
    private d_2 listener;
    private View header;
    private int headerHeight;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void g0(d_2 listener) {
        this.listener = listener;
    }

    /**
     * Header height in dp; also how far a pull must go to refresh.
     */
    public void T(int heightDp) {
        headerHeight = (int) (heightDp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void Q(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        moveTo(0);
    }

    public void Z(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * Finishes the refresh: the header closes.
     */
    public void n() {
        refreshing = false;
        // The header snaps shut at once, where SmartRefreshLayout animates it closed.
        moveTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Takes the gesture from its start when no child does, so the pull can follow.
        return track(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /**
     * Follows a gesture; true while it is a pull of this layout.
     */
    private boolean track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!pulling && refreshEnabled && !refreshing && dy > touchSlop && !canScrollUp(this)) {
                    pulling = true;
                }
                if (pulling) {
                    // The page follows the finger one to one, so a 60px pull moves it 60px;
                    // SmartRefreshLayout scales the drag by its drag rate, 0.5 by default, which
                    // would move it 30px.
                    moveTo(Math.max(0, dy));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (event.getY() - downY >= headerHeight) {
                        refreshing = true;
                        moveTo(headerHeight);
                        if (listener != null) {
                            listener.c(this);
                        }
                    } else {
                        moveTo(0);
                    }
                }
                break;
        }
        return pulling;
    }

    /**
     * Moves the page down by offset pixels and the header with it, just above the page.
     */
    private void moveTo(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(child == header ? offset - headerHeight : offset);
        }
    }

    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }
}
