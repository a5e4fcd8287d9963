/*
 * A parent choice that owns its child list. setSelected here marks only the parent, so a caller
 * that wants the children to follow must set each SelectListDataSource itself.
 */
package com.po.teamspace.models.DynamicFilterNew;

import java.util.List;

/**
 * One parent choice of a hierarchy filter, with its child choices.
 */
public class FilterDataHierarchyDropDownListItemType {
    private String $id;
    private String text;
    private String value;
    /**
     * Stored and returned by reference, so changes to the children are seen through this parent.
     */
    private List<SelectListDataSource> selectListDataSource;
    private boolean selected;

    public String get$id() { return $id; }
    public void set$id(String $id) { this.$id = $id; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public List<SelectListDataSource> getSelectListDataSource() { return selectListDataSource; }
    public void setSelectListDataSource(List<SelectListDataSource> selectListDataSource) { this.selectListDataSource = selectListDataSource; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
