/*
 * A read-only form entry of the menu reply with ids, names, version, flags and three object
 * counts. FID and FORMVERSION are ints here, unlike the String fId and version of
 * TeamSpaceMenuItem.
 */
package com.po.teamspace.models.team_space_menu_list;

/**
 * One form of the menu with its object counts.
 */
public class TSMenuListItemModel {
    private int FID;
    private String FTYPE;
    private String MENUNAME;
    private int FORMVERSION;
    private String FDSC;
    private boolean GalleryAvailable;
    private boolean ObjectCreator;
    /**
     * The counts are ints with no range check; an unset count reads as 0.
     */
    private int ActiveObjCount;
    private int MyObjCount;
    private int TotalObjCount;

    public int getFID() { return FID; }
    public String getFTYPE() { return FTYPE; }
    public String getMENUNAME() { return MENUNAME; }
    public int getFORMVERSION() { return FORMVERSION; }
    public String getFDSC() { return FDSC; }
    public boolean getGalleryAvailable() { return GalleryAvailable; }
    public boolean getObjectCreator() { return ObjectCreator; }
    public int getActiveObjCount() { return ActiveObjCount; }
    public int getMyObjCount() { return MyObjCount; }
    public int getTotalObjCount() { return TotalObjCount; }
}
