// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview), which no registry here
// serves. The app only implements its OnItemChangedListener (EditBpmActivity); nothing creates
// the view or registers a listener, so the view is a plain RecyclerView.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DiscreteScrollView extends RecyclerView {
    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnItemChangedListener<T extends RecyclerView.ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }
}
