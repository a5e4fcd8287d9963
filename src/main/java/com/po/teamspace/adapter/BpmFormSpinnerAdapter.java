package com.po.teamspace.adapter;

import android.content.Context;

import com.po.teamspace.models.create_edit_bpm.ListDataSource;

import java.util.List;

/**
 * Choices of the QR-scan control's Spinner; spinner positions are the list's indices. The rows
 * are DropDownAdapter's (BaseAdapter's drop-down view is the same row).
 */
public class BpmFormSpinnerAdapter extends DropDownAdapter {

    public BpmFormSpinnerAdapter(Context context, List<ListDataSource> data) {
        super(context, data);
    }
}
