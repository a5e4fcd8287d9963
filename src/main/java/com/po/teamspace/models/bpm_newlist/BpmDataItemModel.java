/*
 * Wraps a page's row list, storing and returning it by reference with no copy.
 */
package com.po.teamspace.models.bpm_newlist;

import java.util.List;

/**
 * The rows of a page.
 */
public class BpmDataItemModel {
    private List<BpmColumnDataModel> columnData;

    public List<BpmColumnDataModel> getColumnData() { return columnData; }
    public void setColumnData(List<BpmColumnDataModel> columnData) { this.columnData = columnData; }
}
