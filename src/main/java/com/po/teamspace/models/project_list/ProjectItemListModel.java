package com.po.teamspace.models.project_list;

/**
 * A project a new record can be created under; selected marks a pinned project.
 */
public class ProjectItemListModel {
    private String $id;
    private String PrjValue;
    private String PrjCode;
    private String PrjTitle;
    private boolean selected;

    public String get$id() { return $id; }
    public String getPrjValue() { return PrjValue; }
    public String getPrjCode() { return PrjCode; }
    public String getPrjTitle() { return PrjTitle; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
