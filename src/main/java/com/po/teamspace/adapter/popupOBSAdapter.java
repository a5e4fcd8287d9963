/*
 * Shows a list of OBSDataModel names as single-text rows and reports the tapped model itself, not
 * its position, to the ViewClick listener. The list starts empty, so the popup can be built before
 * any data arrives. setData replaces it wholesale and redraws. The constructor's Context is not
 * kept; rows are inflated with the parent's context.
 */
package com.po.teamspace.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.po.teamspace.R;
import com.po.teamspace.models.obsstructureModel.OBSDataModel;
import com.po.teamspace.widgets.CalibriTextviewLight;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole OBS path, root first, in ActivityOBS's popup. A tap on an entry reports it through
 * loadcurrentview.
 */
public class popupOBSAdapter extends RecyclerView.Adapter<popupOBSAdapter.MyViewHolder> {
    /**
     * Starts as an empty list, so getItemCount returns 0 until setData is called.
     */
    private List<OBSDataModel> mData = new ArrayList<>();
    ViewClick mListener;

    public popupOBSAdapter(Context context, ViewClick listener) {
        this.mListener = listener;
    }

    /**
     * Keeps the caller's list by reference; later edits to it show only after another notify.
     */
    public void setData(List<OBSDataModel> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final OBSDataModel model = mData.get(position);
        holder.Name.setText(model.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the model bound to this row, so the listener gets the entry itself
                // rather than an index it would have to look up.
                mListener.loadcurrentview(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface ViewClick {
        void loadcurrentview(OBSDataModel model);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CalibriTextviewLight Name;

        public MyViewHolder(View itemView) {
            super(itemView);
            Name = (CalibriTextviewLight) itemView.findViewById(R.id.itemtext);
        }
    }
}
