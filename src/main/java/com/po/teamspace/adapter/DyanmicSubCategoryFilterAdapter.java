/*
 * Feeds a list of select-list entries into checked rows, each showing an entry's text and ticked
 * by its selected flag. mFilterData is what getCount, getItem and getView read. The constructor
 * and onDataChange set it and mOriginalData to the same list.
 */
package com.po.teamspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.po.teamspace.R;
import com.po.teamspace.models.DynamicFilterNew.SelectListDataSource;

import java.util.List;

public class DyanmicSubCategoryFilterAdapter extends BaseAdapter {
    private Context mContext;
    private List<SelectListDataSource> mFilterData;
    private List<SelectListDataSource> mOriginalData;
    private boolean  flag;
    public DyanmicSubCategoryFilterAdapter(Context context, List<SelectListDataSource> originalData,boolean falg) {
        mContext = context;
        mOriginalData = originalData;
        mFilterData = originalData;
        flag = falg;
    }

    public List<SelectListDataSource> getData() {
        return mFilterData;
    }

    /**
     * Replaces both lists with the given one, then signals registered observers first with a
     * content change and then with an invalidation.
     */
    public void onDataChange(List<SelectListDataSource> data) {
        mOriginalData = data;
        mFilterData = data;
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return mFilterData.size();
    }

    @Override
    public Object getItem(int position) {
        return mFilterData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shows the item's text and selection state in a checked row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled one is given; text and check state are set again
        // below for every position, so a reused row keeps no stale value.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_project_subcategory_filter_list, null);
        }
        CheckedTextView ct = (CheckedTextView) convertView.findViewById(R.id.text_wrap);

       ct.setText(mFilterData.get(position).getText());
        ct.setChecked(mFilterData.get(position).isSelected());

        return convertView;
    }
}
