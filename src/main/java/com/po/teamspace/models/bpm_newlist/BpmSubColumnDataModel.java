package com.po.teamspace.models.bpm_newlist;

import java.util.List;

/**
 * One column of a list row: key, title and value; the Thumbnail_Url column holds the image list.
 */
public class BpmSubColumnDataModel {
    private String obj_Title;
    private String columnKey;
    private String columnValue;
    private List<String> thumbnil_url;

    public String getObj_Title() { return obj_Title; }
    public void setObj_Title(String obj_Title) { this.obj_Title = obj_Title; }
    public String getColumnKey() { return columnKey; }
    public void setColumnKey(String columnKey) { this.columnKey = columnKey; }
    public String getColumnValue() { return columnValue; }
    public void setColumnValue(String columnValue) { this.columnValue = columnValue; }
    public List<String> getThumbnil_url() { return thumbnil_url; }
    public void setThumbnil_url(List<String> thumbnil_url) { this.thumbnil_url = thumbnil_url; }
}
