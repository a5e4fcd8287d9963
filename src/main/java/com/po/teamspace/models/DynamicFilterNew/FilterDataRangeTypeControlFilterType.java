package com.po.teamspace.models.DynamicFilterNew;

/**
 * Bounds of a range filter (date or number, as dataType says).
 */
public class FilterDataRangeTypeControlFilterType {
    private String from;
    private String to;
    private String dataType;

    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public String getDataType() { return dataType; }
    public void setDataType(String dataType) { this.dataType = dataType; }
}
