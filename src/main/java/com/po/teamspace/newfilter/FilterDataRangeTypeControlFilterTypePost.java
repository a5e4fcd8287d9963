/*
 * The bounds stay text whatever dataType says, and all three fields are write-only in this class.
 */
package com.po.teamspace.newfilter;

/**
 * Bounds of a range filter.
 */
public class FilterDataRangeTypeControlFilterTypePost {
    private String from;
    private String to;
    private String dataType;

    public void setFrom(String from) { this.from = from; }
    public void setTo(String to) { this.to = to; }
    public void setDataType(String dataType) { this.dataType = dataType; }
}
