/*
 * Every field can be set, so a screen can build choices itself or change which are selected before
 * the control's value is taken from them.
 */
package com.po.teamspace.models.create_edit_bpm;

/**
 * One choice of a list control.
 */
public class ListDataSource {
    private String $id;
    private String value;
    private String text;
    private boolean selected;

    public void set$id(String $id) { this.$id = $id; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    /**
     * A plain boolean, so a choice left unset reads as not selected.
     */
    public boolean getSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
