package com.po.teamspace.models.downloadofflinetemplate;

import java.util.List;

/**
 * One column of an offline draft row; the Thumbnail_Url column holds local file names.
 */
public class DownloadSubColumnDatum {
    private String columnKey;
    private String columnValue;
    private List<String> thumbnil_url;

    public String getColumnKey() { return columnKey; }
    public void setColumnKey(String columnKey) { this.columnKey = columnKey; }
    public String getColumnValue() { return columnValue; }
    public void setColumnValue(String columnValue) { this.columnValue = columnValue; }
    public void setThumbnil_url(List<String> thumbnil_url) { this.thumbnil_url = thumbnil_url; }
}
