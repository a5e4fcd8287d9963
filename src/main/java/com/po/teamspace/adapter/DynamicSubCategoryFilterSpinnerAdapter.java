/*
 * Spinner adapter for hierarchy drop-down items. The closed spinner shows the chosen item's text
 * in one layout, and the open list shows each item in a separate drop-down layout. Data keeps the
 * constructor's full list and mData holds what is shown. filter swaps mData for matching copies
 * or, on an empty query, back to Data. getView and getDropDownView both read mData, so a filter
 * changes both the choices and the positions the spinner reports.
 */
package com.po.teamspace.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import com.po.teamspace.R;
import com.po.teamspace.models.DynamicFilterNew.FilterDataHierarchyDropDownListItemType;
import com.po.teamspace.widgets.CalibriTextviewLight;

import java.util.ArrayList;
import java.util.List;

public class DynamicSubCategoryFilterSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private List<FilterDataHierarchyDropDownListItemType> mData;
    /**
     * Full set from the constructor; onDataChange and onFilteredDataChange leave this field alone,
     * so an empty filter always returns to the constructor list.
     */
    private List<FilterDataHierarchyDropDownListItemType> Data = new ArrayList<FilterDataHierarchyDropDownListItemType>();
    private Context mContext;

    public DynamicSubCategoryFilterSpinnerAdapter(Context context, List<FilterDataHierarchyDropDownListItemType> data) {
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
        // Needs mContext to be an Activity for the cast; a new row is inflated on each call and
        // convertView is not read.
        View rowview = ((Activity) mContext).getLayoutInflater().inflate(R.layout.row_text_spinner_list, parent, false);
        CalibriTextviewLight itemText = (CalibriTextviewLight) rowview.findViewById(R.id.company_name);

        itemText.setText(mData.get(position).getText());
        rowview.setPadding(0, 0, 0, 0);

        return rowview;
    }
    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // The popup row uses its own layout and keeps that layout's padding, unlike the closed
        // view above, whose padding is zeroed.
        View rowview = ((Activity) mContext).getLayoutInflater().inflate(R.layout.row_text_spinner_list_dropdown, viewGroup, false);
        CalibriTextviewLight itemText = (CalibriTextviewLight) rowview.findViewById(R.id.company_name);

        itemText.setText(mData.get(i).getText());

        return rowview;
    }
    /**
     * Searches the current mData, not Data, so successive queries narrow earlier results; text
     * must be non-null. Example: items "North", "South" and "East" with text "TH" give "th",
     * keeping copies of "North" and "South". Copies carry text, value, $id, data source and
     * selected flag as new objects.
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
