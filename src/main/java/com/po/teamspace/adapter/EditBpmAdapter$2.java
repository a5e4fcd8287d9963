package com.po.teamspace.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

 /**
  * Never intercepts, so touches reach the RecyclerView's children as if no listener were attached.
  */
 class EditBpmAdapter$2 extends RecyclerView.SimpleOnItemTouchListener {
    final  EditBpmAdapter adapter;

    EditBpmAdapter$2(EditBpmAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        return false;
    }
}
