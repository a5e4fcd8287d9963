package com.po.teamspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.po.teamspace.R;
import com.po.teamspace.TeamSpace_MenuActivity;
import com.po.teamspace.models.project_list.ProjectItemListModel;
import com.po.teamspace.preferences.POPreferences;
import com.po.teamspace.widgets.CalibriTextviewLight;

import java.util.ArrayList;
import java.util.List;

/**
 * Project chooser of project_dailog: code and title per row, a search filter, and a pin toggle
 * per row. A project is pinned when it is selected; the pinned projects are stored with
 * POPreferences.setPinnedModelList, which the dialog's pinned view reads back.
 */
public class ProjectAdapter extends BaseAdapter {
    private List<ProjectItemListModel> mData;
    // The list last handed in (constructor or onDataChange); the search filters it and an empty
    // query shows it again.
    private List<ProjectItemListModel> Data;
    private Context mContext;

    public ProjectAdapter(Context context, List<ProjectItemListModel> data) {
        mData = data;
        Data = data;
        mContext = context;
    }

    public int getCount() {
        return mData.size();
    }

    public Object getItem(int i) {
        return mData.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * The rows shown now; callers map a clicked position through it.
     */
    public List<ProjectItemListModel> getData() {
        return mData;
    }

    public void onDataChange(List<ProjectItemListModel> data) {
        mData = data;
        Data = data;
        notifyDataSetChanged();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowview = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.row_project_item, parent, false);
        final ProjectItemListModel item = mData.get(position);
        ((CalibriTextviewLight) rowview.findViewById(R.id.prjcode)).setText(item.getPrjCode());
        ((CalibriTextviewLight) rowview.findViewById(R.id.prjtitle)).setText(item.getPrjTitle());
        ImageView pin = (ImageView) rowview.findViewById(R.id.prjpin);
        pin.setImageResource(item.isSelected() ? R.mipmap.pin : R.mipmap.pingray);
        pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean pinned = !item.isSelected();
                List<ProjectItemListModel> pinnedList = POPreferences.getPinnedModel(mContext);
                if (pinnedList == null) {
                    pinnedList = new ArrayList<>();
                }
                // The stored copy of this project is replaced (pin) or dropped (unpin).
                for (int i = pinnedList.size() - 1; i >= 0; i--) {
                    if (pinnedList.get(i).getPrjValue().equalsIgnoreCase(item.getPrjValue())) {
                        pinnedList.remove(i);
                    }
                }
                // The pinned view shows the stored copies, so the dialog's full list is marked too.
                for (ProjectItemListModel m : TeamSpace_MenuActivity.mProjectData) {
                    if (m.getPrjValue().equalsIgnoreCase(item.getPrjValue())) {
                        m.setSelected(pinned);
                    }
                }
                item.setSelected(pinned);
                if (pinned) {
                    pinnedList.add(item);
                } else if (TeamSpace_MenuActivity.IsPinned) {
                    // The pinned-only view drops the project it no longer holds.
                    mData.remove(item);
                    Data.remove(item);
                }
                POPreferences.setPinnedModelList(mContext, pinnedList);
                notifyDataSetChanged();
            }
        });
        return rowview;
    }

    /**
     * Case-insensitive substring match on code or title over the list last handed in. The
     * matches are the original objects; an empty query shows the whole list again.
     */
    public void filter(String text) {
        text = text.toLowerCase();
        if (text.isEmpty()) {
            mData = Data;
        } else {
            List<ProjectItemListModel> arrayList = new ArrayList<>();
            for (int i = 0; i < Data.size(); i++) {
                ProjectItemListModel m = Data.get(i);
                if (m.getPrjCode().toLowerCase().contains(text) || m.getPrjTitle().toLowerCase().contains(text)) {
                    arrayList.add(m);
                }
            }
            mData = arrayList;
        }
        notifyDataSetChanged();
    }
}
