/*
 * A menu screen row with a getter and setter for each field except wfdiable, which is only read.
 * Ids and version are Strings, and the three counts are ints, so data with int ids or text counts
 * needs converting first.
 */
package com.po.teamspace.models.team_space_menu_list;

/**
 * One row of the menu screen; download is true when the form is stored offline.
 */
public class TeamSpaceMenuItem {
    private String fId;
    private String fType;
    private String menuName;
    private String version;
    private String fDsc;
    private boolean galleryAvailable;
    private boolean objectCreator;
    /**
     * No setter, so a row built only through setters keeps this at its default false.
     */
    private boolean wfdiable;
    /**
     * Each count is a plain int starting at 0, so an unset count shows as zero rather than as
     * missing.
     */
    private int activeObjCount;
    private int myObjCount;
    private int totalObjCount;
    private boolean download;

    public String getfId() { return fId; }
    public void setfId(String fId) { this.fId = fId; }
    public String getfType() { return fType; }
    public void setfType(String fType) { this.fType = fType; }
    public String getMenuName() { return menuName; }
    public void setMenuName(String menuName) { this.menuName = menuName; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getfDsc() { return fDsc; }
    public void setfDsc(String fDsc) { this.fDsc = fDsc; }
    public boolean getGalleryAvailable() { return galleryAvailable; }
    public void setGalleryAvailable(boolean galleryAvailable) { this.galleryAvailable = galleryAvailable; }
    public boolean getObjectCreator() { return objectCreator; }
    public void setObjectCreator(boolean objectCreator) { this.objectCreator = objectCreator; }
    public boolean getWfdiable() { return wfdiable; }
    public int getActiveObjCount() { return activeObjCount; }
    public void setActiveObjCount(int activeObjCount) { this.activeObjCount = activeObjCount; }
    public int getMyObjCount() { return myObjCount; }
    public void setMyObjCount(int myObjCount) { this.myObjCount = myObjCount; }
    public int getTotalObjCount() { return totalObjCount; }
    public void setTotalObjCount(int totalObjCount) { this.totalObjCount = totalObjCount; }
    /**
     * Read through isDownload, while the other boolean getters here use the get prefix; keep that
     * in mind when adding accessors for new flags.
     */
    public boolean isDownload() { return download; }
    public void setDownload(boolean download) { this.download = download; }
}
