/*
 * Backs a list of hierarchy drop-down items, showing each item's text in a single-line row, with a
 * case-insensitive search over that text. The list handed to the constructor is kept in Data as
 * the full set, while mData is what the rows show. filter builds a new list of matching copies and
 * swaps it into mData, and an empty query puts Data back. onDataChange and onFilteredDataChange
 * both just replace mData and refresh the attached view.
 */
package com.po.teamspace.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.po.teamspace.R;
import com.po.teamspace.models.DynamicFilterNew.FilterDataHierarchyDropDownListItemType;
import com.po.teamspace.widgets.CalibriTextviewLight;

import java.util.ArrayList;
import java.util.List;

public class DropDownFIlterAdapter extends BaseAdapter

{
    private List<FilterDataHierarchyDropDownListItemType> mData;
    /**
     * Holds the constructor's list for restoring after a search; later onDataChange calls change
     * mData but never this field.
     */
    private List<FilterDataHierarchyDropDownListItemType> Data = new ArrayList<FilterDataHierarchyDropDownListItemType>();
    private Context mContext;

    public DropDownFIlterAdapter(Context context, List<FilterDataHierarchyDropDownListItemType> data) {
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

    public List<FilterDataHierarchyDropDownListItemType> getData() {
        return mData;
    }

    public void onDataChange(List<FilterDataHierarchyDropDownListItemType> data) {
        mData = data;
        notifyDataSetChanged();
    }
    public void onFilteredDataChange(List<FilterDataHierarchyDropDownListItemType> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
       // mContext must be an Activity or the cast throws; a fresh row is inflated on every call
       // and convertView is not read.
       View rowview=((Activity)mContext).getLayoutInflater().inflate(R.layout.dropdown_filter,parent,false);
        CalibriTextviewLight calibriTextviewLight =(CalibriTextviewLight )rowview.findViewById(R.id.name);
        calibriTextviewLight.setText(mData.get(position).getText());

        rowview.setPadding(0, 0, 0,0);

        return rowview;
    }

    /**
     * text must not be null. Matching searches the current mData, not Data, so a second query such
     * as "alp" after "al" looks only within the rows the first one kept. Example: rows "Alpha" and
     * "Beta" with text "AL" give "al", and only a copy of "Alpha" remains.
     */
    public void filter(String text) {
        List<FilterDataHierarchyDropDownListItemType> arrayList ;
        text = text.toLowerCase();
        if (text.isEmpty()) {
            onDataChange(Data);
        } else {

            arrayList  = new ArrayList<FilterDataHierarchyDropDownListItemType>();
            arrayList.clear();
             for (int i = 0; i < mData.size(); i++) {
                 if ((mData.get(i).getText().toLowerCase()).contains(text)) {
                     // Matches are new objects, so changing a shown row's selected flag leaves the
                     // matching item in Data unchanged.
                     FilterDataHierarchyDropDownListItemType filterDataDropDownListItemType=new FilterDataHierarchyDropDownListItemType();
                     filterDataDropDownListItemType.setText(mData.get(i).getText());
                     filterDataDropDownListItemType.setValue(mData.get(i).getValue());
                     filterDataDropDownListItemType.set$id(mData.get(i).get$id());
                     filterDataDropDownListItemType.setSelectListDataSource(mData.get(i).getSelectListDataSource());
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
