/*
 * A form control model: read-only ids, types, label and flags pick and describe the widget, while
 * the typed value and the choice list are the only parts with setters, so those are what a screen
 * can replace before the record goes back.
 */
package com.po.teamspace.models.create_edit_bpm;

import java.util.ArrayList;
import java.util.List;

/**
 * One form control. ctrllType/ctrlSubType/ctrlId choose the widget; ctrlValueDsc holds a typed value,
 * listDataSource the choices (selected ones are the value), commentdatasource the comments.
 */
public class BpmFormControl {
    private int ctrlId;
    private int ctrllType;
    private int ctrlSubType;
    private String ctrllLabelDsc;
    private String ctrlValueDsc;
    private boolean isMandatory;
    private boolean isReadOnlySec;
    /**
     * Starts as an empty list, so a control without choices gives an empty list rather than null
     * unless setListDataSource stores null; the getter hands out this same list, so edits to it
     * change the control.
     */
    private List<ListDataSource> listDataSource = new ArrayList<>();
    /**
     * Also starts empty and has no setter, so comments are added or marked only through the list
     * the getter returns.
     */
    private List<CommentDataSource> commentdatasource = new ArrayList<>();

    public int getCtrlId() { return ctrlId; }
    public int getCtrllType() { return ctrllType; }
    public int getCtrlSubType() { return ctrlSubType; }
    public String getCtrllLabelDsc() { return ctrllLabelDsc; }
    public String getCtrlValueDsc() { return ctrlValueDsc; }
    public void setCtrlValueDsc(String ctrlValueDsc) { this.ctrlValueDsc = ctrlValueDsc; }
    public boolean getIsMandatory() { return isMandatory; }
    public boolean getIsReadOnlySec() { return isReadOnlySec; }
    public List<ListDataSource> getListDataSource() { return listDataSource; }
    public void setListDataSource(List<ListDataSource> listDataSource) { this.listDataSource = listDataSource; }
    public List<CommentDataSource> getCommentdatasource() { return commentdatasource; }
}
