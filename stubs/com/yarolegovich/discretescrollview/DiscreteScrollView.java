// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview), which no registry here
// serves. The app only implements its OnItemChangedListener (EditBpmActivity); nothing creates
// the view or registers a listener, so only the interface is here.
package com.yarolegovich.discretescrollview;

import android.support.v7.widget.RecyclerView;

public class DiscreteScrollView {
    public interface OnItemChangedListener<T extends RecyclerView.ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }
}
