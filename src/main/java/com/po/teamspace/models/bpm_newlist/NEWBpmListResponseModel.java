package com.po.teamspace.models.bpm_newlist;

/**
 * One page of list rows, built from the listing reply.
 */
public class NEWBpmListResponseModel {
    private BpmDataItemModel data;

    public BpmDataItemModel getData() { return data; }
    public void setData(BpmDataItemModel data) { this.data = data; }
}
