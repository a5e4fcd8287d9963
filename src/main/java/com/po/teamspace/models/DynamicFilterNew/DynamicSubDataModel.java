/*
 * A deserialized filter definition. Its identity and item lists can only be read; isApplied is the
 * one flag settable here. Selection changes go through the item objects the lists hold. The
 * getters return the stored lists and object themselves, so edits to their items change this
 * definition in place.
 */
package com.po.teamspace.models.DynamicFilterNew;

import java.util.List;

/**
 * One filter definition. The filter screen edits isApplied and the selection flags in place;
 * filterType tells which of the three item lists applies (1, 5, 43 drop-down; 10 hierarchy; 41, 42 range).
 */
public class DynamicSubDataModel {
    private int caId;
    private String formType;
    private int filterType;
    private String filterName;
    private String divID;
    private boolean isApplied;
    private List<FilterDataDropDownListItemType> filterDataDropDownListItemType;
    private List<FilterDataHierarchyDropDownListItemType> filterDataHierarchyDropDownListItemType;
    /**
     * A single object rather than a list, since a range filter carries one pair of bounds.
     */
    private FilterDataRangeTypeControlFilterType filterDataRangeTypeControlFilterType;

    public int getCaId() { return caId; }
    public String getFormType() { return formType; }
    public int getFilterType() { return filterType; }
    public String getFilterName() { return filterName; }
    public String getDivID() { return divID; }
    public boolean getIsApplied() { return isApplied; }
    public void setIsApplied(boolean isApplied) { this.isApplied = isApplied; }
    public List<FilterDataDropDownListItemType> getFilterDataDropDownListItemType() { return filterDataDropDownListItemType; }
    public List<FilterDataHierarchyDropDownListItemType> getFilterDataHierarchyDropDownListItemType() { return filterDataHierarchyDropDownListItemType; }
    public FilterDataRangeTypeControlFilterType getFilterDataRangeTypeControlFilterType() { return filterDataRangeTypeControlFilterType; }
}
