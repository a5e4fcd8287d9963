/*
 * Reveals a row's action buttons by sliding its top child to the left, with the translation
 * clamped between minus the actions' width and zero. The parent gives up the gesture once a
 * horizontal drag passes the touch slop. On release the row snaps fully open or fully closed.
 */
package com.po.teamspace.widgets.swipe_listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row whose first child holds the action buttons, hidden behind the last child (the
 * surface). Swiping the surface to the left by more than half the actions' width, or open(),
 * reveals the actions; close() covers them again.
 */
public class SwipeLayout extends FrameLayout {
    private final int touchSlop;
    private float downX;
    private float startTranslation;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The distance in pixels a finger may travel before a move counts as a drag, scaled for
        // the screen.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View actions() {
        return getChildAt(0);
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Hidden until the surface moves away, so the actions do not show under a closed row.
        actions().setVisibility(INVISIBLE);
    }

    public void open() {
        moveSurface(-actions().getWidth());
    }

    public void close() {
        moveSurface(0);
    }

    private void moveSurface(float x) {
        // For example, with actions 200 px wide, x = -250 gives -200 and x = 30 gives 0. Before
        // layout the width is 0, so the surface cannot move.
        surface().setTranslationX(Math.max(-actions().getWidth(), Math.min(0, x)));
        actions().setVisibility(surface().getTranslationX() < 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = surface().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel is tested. Once it passes the slop, this view takes the
                // events and stops the list from intercepting them, so the list does not scroll.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = surface().getTranslationX();
                // Claiming the down event keeps the later move and up events coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                moveSurface(startTranslation + ev.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // For example, with actions 200 px wide, a release at -120 is past -100 and opens
                // the row, while a release at -80 closes it.
                if (surface().getTranslationX() < -actions().getWidth() / 2f) {
                    open();
                } else {
                    close();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
