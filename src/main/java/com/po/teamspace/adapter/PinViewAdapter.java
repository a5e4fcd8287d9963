/*
 * Turns a fixed int array into a grid of keys. getCount and getItem read the array directly.
 * getView fills each cell with the value at its position and wires a click that hands that value
 * to the NumberClicked listener given at construction. The adapter stores the caller's array
 * without copying it, so key order and labels follow that array exactly.
 */
package com.po.teamspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.po.teamspace.R;
import com.po.teamspace.widgets.CalibriTextviewLight;

/**
 * PIN key pad for the pinview GridView: one key per value, in the order given. A tap on a key
 * reports its value through NumberClicked.
 */
public class PinViewAdapter extends BaseAdapter {
    private Context mContext;
    private int[] keyValues;
    NumberClicked mListener;

    public PinViewAdapter(Context context, int[] keyValues, NumberClicked listener) {
        this.mContext = context;
        this.keyValues = keyValues;
        this.mListener = listener;
    }

    public int getCount() {
        return keyValues.length;
    }

    public Object getItem(int i) {
        return keyValues[i];
    }

    public long getItemId(int i) {
        // The item id is the position, so an id names the same key only while the array order
        // stays the same.
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowview = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.row_pin_key, parent, false);
        CalibriTextviewLight key = (CalibriTextviewLight) rowview.findViewById(R.id.pinkey);
        key.setText(String.valueOf(keyValues[position]));
        // A new listener is set on every bind, so a recycled cell reports the key it shows now,
        // not the one it was first built for.
        rowview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.IsClicked(keyValues[position]);
            }
        });
        return rowview;
    }

    public interface NumberClicked {
        void IsClicked(int number);
    }
}
