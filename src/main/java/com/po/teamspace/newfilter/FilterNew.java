/*
 * One filter entry of the listing body. Single-line text, drop-down values, a hierarchy value and
 * a range value sit side by side, each null unless set. Every field has a setter, but only
 * filterName and the single-line text have getters.
 */
package com.po.teamspace.newfilter;

import java.util.List;

/**
 * One filter of the listing call; filterName "SearchBO" is the search box text.
 */
public class FilterNew {
    private int caId;
    private String formType;
    /**
     * filterType and caId are plain ints and are 0 until set.
     */
    private int filterType;
    /**
     * Defaults to false, so a filter built without setApplied(true) goes out as not applied.
     */
    private boolean applied;
    /**
     * With the single-line text getter, this lets code find the filter named "SearchBO" and read
     * the search text back from it.
     */
    private String filterName;
    private String id;
    private String filterDataSingleLineTextBox;
    /**
     * Plain strings, unlike the hierarchy children, which are wrapped in SelectListDataSourcenew.
     */
    private List<String> filterDataDropDownListItemType;
    private FilterDataHierarchyDropDownListItemTypenew filterDataHierarchyDropDownListItemType;
    private FilterDataRangeTypeControlFilterTypePost filterDataRangeTypeControlFilterType;

    public void setCaId(int caId) { this.caId = caId; }
    public void setFormType(String formType) { this.formType = formType; }
    public void setFilterType(int filterType) { this.filterType = filterType; }
    public void setApplied(boolean applied) { this.applied = applied; }
    public String getFilterName() { return filterName; }
    public void setFilterName(String filterName) { this.filterName = filterName; }
    public void setId(String id) { this.id = id; }
    public String getFilterDataSingleLineTextBox() { return filterDataSingleLineTextBox; }
    public void setFilterDataSingleLineTextBox(String filterDataSingleLineTextBox) { this.filterDataSingleLineTextBox = filterDataSingleLineTextBox; }
    public void setFilterDataDropDownListItemType(List<String> filterDataDropDownListItemType) { this.filterDataDropDownListItemType = filterDataDropDownListItemType; }
    public void setFilterDataHierarchyDropDownListItemType(FilterDataHierarchyDropDownListItemTypenew filterDataHierarchyDropDownListItemType) { this.filterDataHierarchyDropDownListItemType = filterDataHierarchyDropDownListItemType; }
    public void setFilterDataRangeTypeControlFilterType(FilterDataRangeTypeControlFilterTypePost filterDataRangeTypeControlFilterType) { this.filterDataRangeTypeControlFilterType = filterDataRangeTypeControlFilterType; }
}
