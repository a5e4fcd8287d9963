package com.po.teamspace.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * Intercepting every touch keeps the child views of the attached RecyclerView from receiving touch
 * events.
 */
class EditBpmAdapter$1 extends RecyclerView.SimpleOnItemTouchListener {
    final  EditBpmAdapter adapter;

    EditBpmAdapter$1(EditBpmAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        return true;
    }
}
