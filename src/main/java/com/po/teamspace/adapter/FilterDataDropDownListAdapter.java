/*
 * Feeds drop-down filter items into checked rows that show each item's text and tick it by its
 * selected flag, with a case-insensitive search over the text. Data keeps the constructor's list
 * while mData holds the rows on screen. filter replaces mData with copies of the matches, and an
 * empty query restores Data.
 */
package com.po.teamspace.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.po.teamspace.R;
import com.po.teamspace.models.DynamicFilterNew.FilterDataDropDownListItemType;

import java.util.ArrayList;
import java.util.List;

public class FilterDataDropDownListAdapter extends BaseAdapter

{
    private List<FilterDataDropDownListItemType> mData;
    private List<FilterDataDropDownListItemType> Data = new ArrayList<FilterDataDropDownListItemType>();
    private Context mContext;

    public FilterDataDropDownListAdapter(Context context, List<FilterDataDropDownListItemType> data) {
        mData = data;
        Data = mData;
        mContext = context;

    }

    public int getCount() {
        return this.mData.size();
    }

    public Object getItem(int i) {
        return this.mData.get(i);
    }

    public List<FilterDataDropDownListItemType> getData() {
        return mData;
    }

    public void onDataChange(List<FilterDataDropDownListItemType> data) {
        mData = data;
        notifyDataSetChanged();
    }
    public void onFilteredDataChange(List<FilterDataDropDownListItemType> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
       // mContext must be an Activity for the cast; each call inflates a new row and convertView
       // is not read.
       View rowview=((Activity)mContext).getLayoutInflater().inflate(R.layout.row_project_subcategory_filter_list,parent,false);
        CheckedTextView ct =(CheckedTextView )rowview.findViewById(R.id.text_wrap);
         ct.setText(mData.get(position).getText());
        ct.setChecked(mData.get(position).isSelected());

        rowview.setPadding(0, 0, 0,0);

        return rowview;
    }

    /**
     * Matches against the current mData, so queries narrow earlier results until an empty query
     * restores Data; text must be non-null. Example: "Open" and "Closed" with text "OS" give "os",
     * keeping only a copy of "Closed".
     */
    public void filter(String text) {

        List<FilterDataDropDownListItemType> arrayList;
        text = text.toLowerCase();
        if (text.isEmpty()) {
            onDataChange(Data);
        } else {

            arrayList  = new ArrayList<FilterDataDropDownListItemType>();
            arrayList.clear();
             for (int i = 0; i < mData.size(); i++) {
                 if ((mData.get(i).getText().toLowerCase()).contains(text)) {
                     // A copy carries text, value, $id and selected flag only; it is a new object,
                     // so ticking it leaves the matching item in Data unchanged.
                     FilterDataDropDownListItemType filterDataDropDownListItemType=new FilterDataDropDownListItemType();
                     filterDataDropDownListItemType.setText(mData.get(i).getText());
                     filterDataDropDownListItemType.setValue(mData.get(i).getValue());
                     filterDataDropDownListItemType.set$id(mData.get(i).get$id());
                     filterDataDropDownListItemType.setSelected(mData.get(i).isSelected());
                     arrayList.add(filterDataDropDownListItemType);

                 }
            }
            if (arrayList.size() > 0) {
                onFilteredDataChange(arrayList);

            } else {
                onFilteredDataChange(arrayList);
            }
        }
    }
}
