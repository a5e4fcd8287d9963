package com.po.teamspace.models.DynamicFilterNew;

import java.util.List;

/**
 * Reply of the filter-definition call: one entry per filter the list screen offers.
 */
public class DynamicFilterDataResponse {
    private boolean success;
    private int errorCode;
    private List<DynamicSubDataModel> data;

    public boolean getSuccess() { return success; }
    public int getErrorCode() { return errorCode; }
    public List<DynamicSubDataModel> getData() { return data; }
}
