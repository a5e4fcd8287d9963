/*
 * An offline flag paired with the row's column list; columnData has no default, so it stays null
 * until setColumnData is called.
 */
package com.po.teamspace.models.downloadofflinetemplate;

import java.util.List;

/**
 * One offline draft row of the list.
 */
public class DownloadMainColumnDatum {
    private boolean offline;
    private List<DownloadSubColumnDatum> columnData;

    public boolean isOffline() { return offline; }
    public void setOffline(boolean offline) { this.offline = offline; }
    public List<DownloadSubColumnDatum> getColumnData() { return columnData; }
    public void setColumnData(List<DownloadSubColumnDatum> columnData) { this.columnData = columnData; }
}
