package com.po.teamspace.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.po.teamspace.ActivityOBS;
import com.po.teamspace.R;
import com.po.teamspace.models.obsstructureModel.OBSDataModel;
import com.po.teamspace.preferences.POPreferences;
import com.po.teamspace.widgets.CalibriTextviewLight;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the OBS tree in ActivityOBS. The arrow of a node with children goes down a level
 * (loadnextobsdata); a tap on the name chooses the node and closes the screen, so the menu loads
 * that node's forms.
 */
public class ObsAdapter extends RecyclerView.Adapter<ObsAdapter.MyViewHolder> {
    private Context mContext;
    private List<OBSDataModel> mData;
    // The level last handed in; the search filters it and an empty query shows it again.
    private List<OBSDataModel> Data;
    NextOBSClick mListener;

    public ObsAdapter(Context context, List<OBSDataModel> data, NextOBSClick listener) {
        this.mContext = context;
        this.mData = data;
        this.Data = data;
        this.mListener = listener;
    }

    public void setData(List<OBSDataModel> data) {
        this.mData = data;
        this.Data = data;
        notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match on the node name within the current level.
     */
    public void filter(String text) {
        text = text.toLowerCase();
        if (text.isEmpty()) {
            mData = Data;
        } else {
            List<OBSDataModel> arrayList = new ArrayList<>();
            for (int i = 0; i < Data.size(); i++) {
                if (Data.get(i).getName().toLowerCase().contains(text)) {
                    arrayList.add(Data.get(i));
                }
            }
            mData = arrayList;
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_obs_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final OBSDataModel model = mData.get(position);
        holder.Name.setText(model.getName());
        holder.Next.setVisibility(model.getHaschild().intValue() == 1 ? View.VISIBLE : View.GONE);
        holder.Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.loadnextobsdata(model);
            }
        });
        holder.Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored as TeamSpace_MenuActivity stores the root: the level-0 ancestor is the
                // parent node and the chosen node is the last child.
                OBSDataModel root = model;
                while (root.getLevel().intValue() != 0) {
                    OBSDataModel up = null;
                    for (OBSDataModel m : ActivityOBS.obsDataModelList) {
                        if (String.valueOf(m.getpELMNT()).equals(String.valueOf(root.getParentId()))) {
                            up = m;
                        }
                    }
                    if (up == null) {
                        break;
                    }
                    root = up;
                }
                POPreferences.setLevel_Path(mContext, model.getLEVEL_ID_PATH());
                POPreferences.setLastchildSelectedNodePLElement(mContext, model.getpELMNT());
                POPreferences.setParentSelectedNodePLElement(mContext, root.getpELMNT());
                POPreferences.setLastSelectedNodeName(mContext, model.getName());
                ((Activity) mContext).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface NextOBSClick {
        void loadnextobsdata(OBSDataModel model);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CalibriTextviewLight Name;
        ImageView Next;

        public MyViewHolder(View itemView) {
            super(itemView);
            Name = (CalibriTextviewLight) itemView.findViewById(R.id.obsname);
            Next = (ImageView) itemView.findViewById(R.id.obsnext);
        }
    }
}
