package com.po.teamspace.models.downloadofflinetemplate;

import io.realm.RealmObject;

/**
 * A downloaded form kept offline: the DownloadBpmListResponseModel JSON of one form.
 * Field names are used by Realm queries ("FID", "FType", "Isavailable").
 */
public class TemplateOfflineDb extends RealmObject {
    private String FID;
    private String FType;
    private String offlinetemplate;
    private int menuItemPos;
    private boolean Isavailable;

    public String getFID() { return FID; }
    public void setFID(String FID) { this.FID = FID; }
    public String getFType() { return FType; }
    public void setFType(String FType) { this.FType = FType; }
    public String getOfflinetemplate() { return offlinetemplate; }
    public void setOfflinetemplate(String offlinetemplate) { this.offlinetemplate = offlinetemplate; }
    public void setMenuItemPos(int menuItemPos) { this.menuItemPos = menuItemPos; }
    public void setIsavailable(boolean Isavailable) { this.Isavailable = Isavailable; }
}
