package com.po.teamspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.po.teamspace.R;
import com.po.teamspace.models.create_edit_bpm.ListDataSource;
import com.po.teamspace.widgets.CalibriTextviewLight;

import java.util.ArrayList;
import java.util.List;

/**
 * Choices of a list control in the autosearch_dropdowm dialog, with a text filter. The filtered
 * rows are the original ListDataSource objects, so callers can find a row again by its value.
 */
public class DropDownAdapter extends BaseAdapter {
    private List<ListDataSource> mData;
    private List<ListDataSource> Data;
    private Context mContext;

    public DropDownAdapter(Context context, List<ListDataSource> data) {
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
     * The rows shown now.
     */
    public List<ListDataSource> getData() {
        return mData;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowview = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.row_text_item, parent, false);
        ((CalibriTextviewLight) rowview.findViewById(R.id.itemtext)).setText(mData.get(position).getText());
        return rowview;
    }

    /**
     * Case-insensitive substring match on getText() over the whole list; an empty query shows the
     * whole list again.
     */
    public void filter(String text) {
        text = text.toLowerCase();
        if (text.isEmpty()) {
            mData = Data;
        } else {
            List<ListDataSource> arrayList = new ArrayList<>();
            for (int i = 0; i < Data.size(); i++) {
                if (Data.get(i).getText().toLowerCase().contains(text)) {
                    arrayList.add(Data.get(i));
                }
            }
            mData = arrayList;
        }
        notifyDataSetChanged();
    }
}
