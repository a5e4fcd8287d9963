/*
 * text and value are fixed by deserialization; only selected can change, and that change is seen
 * through the parent's list.
 */
package com.po.teamspace.models.DynamicFilterNew;

/**
 * One child choice under a hierarchy filter parent.
 */
public class SelectListDataSource {
    private String text;
    private String value;
    private boolean selected;

    public String getText() { return text; }
    public String getValue() { return value; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
