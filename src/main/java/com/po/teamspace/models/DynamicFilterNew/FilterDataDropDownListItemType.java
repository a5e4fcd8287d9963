/*
 * A fully mutable choice: every field has a getter and a setter, so the filter screen can flip
 * selected or rebuild a choice in place. $id is a legal Java name and is read and written like any
 * other field.
 */
package com.po.teamspace.models.DynamicFilterNew;

/**
 * One choice of a drop-down filter.
 */
public class FilterDataDropDownListItemType {
    private String $id;
    private String text;
    private String value;
    private boolean selected;

    public String get$id() { return $id; }
    public void set$id(String $id) { this.$id = $id; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
