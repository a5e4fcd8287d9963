/*
 * A mutable row holder: the row's columns plus the form identity and workflow flags the list
 * screen carries with each row. Every field has a setter, so rows can be built or rebuilt in code,
 * not only deserialized.
 */
package com.po.teamspace.models.bpm_newlist;

import java.util.List;

/**
 * One list row (an object): its columns, plus the form and permission details kept with it in the
 * recent-objects list.
 */
public class BpmColumnDataModel {
    private List<BpmSubColumnDataModel> columnData;
    /**
     * OBJID is an int while fId is a String, so comparing an object id with a form id needs a
     * conversion.
     */
    private int OBJID;
    private String fId;
    private String fType;
    private String version;
    private String menuName;
    private int viewType;
    private boolean release;
    private boolean reject;
    private int CPROG;
    private boolean galllery;
    private boolean ISObjectCreator;
    private boolean WF_Available;

    public List<BpmSubColumnDataModel> getColumnData() { return columnData; }
    public void setColumnData(List<BpmSubColumnDataModel> columnData) { this.columnData = columnData; }
    public int getOBJID() { return OBJID; }
    public void setOBJID(int OBJID) { this.OBJID = OBJID; }
    public String getfId() { return fId; }
    public void setfId(String fId) { this.fId = fId; }
    public String getfType() { return fType; }
    public void setfType(String fType) { this.fType = fType; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getMenuName() { return menuName; }
    public void setMenuName(String menuName) { this.menuName = menuName; }
    public int getViewType() { return viewType; }
    public void setViewType(int viewType) { this.viewType = viewType; }
    public boolean getRelease() { return release; }
    public void setRelease(boolean release) { this.release = release; }
    public boolean getReject() { return reject; }
    public void setReject(boolean reject) { this.reject = reject; }
    public int getCPROG() { return CPROG; }
    public void setCPROG(int CPROG) { this.CPROG = CPROG; }
    /**
     * galllery, ISObjectCreator and WF_Available have setters only; nothing in this class reads
     * them back.
     */
    public void setGalllery(boolean galllery) { this.galllery = galllery; }
    public void setISObjectCreator(boolean ISObjectCreator) { this.ISObjectCreator = ISObjectCreator; }
    public void setWF_Available(boolean WF_Available) { this.WF_Available = WF_Available; }
}
