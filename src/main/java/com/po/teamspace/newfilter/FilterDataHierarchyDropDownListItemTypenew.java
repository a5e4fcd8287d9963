/*
 * A hierarchy filter value: the selected parent value and the list of selected child values, both
 * set here and never read.
 */
package com.po.teamspace.newfilter;

import java.util.List;

/**
 * A selected hierarchy parent with its selected children.
 */
public class FilterDataHierarchyDropDownListItemTypenew {
    private String value;
    private List<SelectListDataSourcenew> selectListDataSource;

    public void setValue(String value) { this.value = value; }
    public void setSelectListDataSource(List<SelectListDataSourcenew> selectListDataSource) { this.selectListDataSource = selectListDataSource; }
}
