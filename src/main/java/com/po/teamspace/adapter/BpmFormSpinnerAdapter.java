package com.po.teamspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import com.po.teamspace.R;
import com.po.teamspace.models.create_edit_bpm.ListDataSource;
import com.po.teamspace.widgets.CalibriTextviewLight;

import java.util.List;

/**
 * Choices of the QR-scan control's Spinner; spinner positions are the list's indices.
 */
public class BpmFormSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private List<ListDataSource> mData;
    private Context mContext;

    public BpmFormSpinnerAdapter(Context context, List<ListDataSource> data) {
        mData = data;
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

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowview = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.row_text_item, parent, false);
        ((CalibriTextviewLight) rowview.findViewById(R.id.itemtext)).setText(mData.get(position).getText());
        return rowview;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
