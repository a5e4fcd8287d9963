package com.po.teamspace.newfilter;

/**
 * A selected hierarchy child.
 */
public class SelectListDataSourcenew {
    private String value;

    public void setValue(String value) { this.value = value; }
}
