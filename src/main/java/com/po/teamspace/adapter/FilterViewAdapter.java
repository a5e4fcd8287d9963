/*
 * Shows filter drop-down items as checked rows, each with the item's text and ticked by its
 * selected flag. When built with flag true, a text containing a dash shows only its second
 * dash-separated part. onDataChange replaces the list and refreshes the view. No search is done
 * here.
 */
package com.po.teamspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.po.teamspace.R;
import com.po.teamspace.models.DynamicFilterNew.DynamicDataFilterModel;
import com.po.teamspace.models.DynamicFilterNew.FilterDataDropDownListItemType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<FilterDataDropDownListItemType> mData;
    LinearLayout progressRequestLayout_title;
    /**
     * Set once from the constructor; true switches getView to the dash-split text.
     */
    boolean managerflag;
    int pos;

    /**
     * originalData is kept by reference, so changes the caller makes to that list show on the next
     * refresh.
     */
    public FilterViewAdapter(Context context, List<FilterDataDropDownListItemType> originalData, boolean flag) {
        mContext = context;
        mData = originalData;
        managerflag = flag;
    }

    public List<FilterDataDropDownListItemType> getData() {
        return mData;
    }

    public void onDataChange(List<FilterDataDropDownListItemType> data) {
        mData=new ArrayList<>();
        mData = data;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // mData must be non-null, since size() is called on it directly.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // A recycled row is reused; text and check state are set again below for every position.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_project_subcategory_filter_list, null);
        } else {
            view = convertView;
        }

        CheckedTextView ct =  view.findViewById(R.id.text_wrap);
        // For managers, show only the part after the first "-"
        if (managerflag) {
            if (mData.get(position).getText().contains("-")) {
                // The -1 limit keeps trailing empty parts, so index 1 exists even for "A-", which
                // shows a blank label. "A-B-C" splits into A, B and C and shows "B". A text
                // without a dash takes the else branch and shows whole.
                ct.setText(mData.get(position).getText().split("-", -1)[1]);
                ct.setChecked(mData.get(position).isSelected());
            } else {
                ct.setText(mData.get(position).getText());
                ct.setChecked(mData.get(position).isSelected());
            }
        }
        else {
            ct.setText(mData.get(position).getText());
            ct.setChecked(mData.get(position).isSelected());
        }

        return view;
    }



    private View getLabelView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.row_project_subcategory_filter_list, null);
        return view;
    }


    private void setLabelData(View view, List<DynamicDataFilterModel> dynamicFilterModlesList, int position) {
        CheckedTextView ct =  view.findViewById(R.id.text_wrap);
        ct.setText(dynamicFilterModlesList.get(position).getText());
        ct.setChecked(dynamicFilterModlesList.get(position).isSelected());

    }

}
