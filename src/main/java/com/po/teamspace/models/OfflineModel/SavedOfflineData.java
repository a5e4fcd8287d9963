package com.po.teamspace.models.OfflineModel;

import io.realm.RealmObject;

/**
 * An offline draft: the whole CreateEditBpmResponse JSON of a record, kept until it is synced.
 * Field names are used by Realm queries ("jsonstring", "SaveFID", "SaveFtype", "Isavailable").
 */
public class SavedOfflineData extends RealmObject {
    private String jsonstring;
    private String SaveFID;
    private String SaveFtype;
    private boolean Isavailable;

    public String getJsonstring() { return jsonstring; }
    public void setJsonstring(String jsonstring) { this.jsonstring = jsonstring; }
    public String getSaveFID() { return SaveFID; }
    public void setSaveFID(String SaveFID) { this.SaveFID = SaveFID; }
    public String getSaveFtype() { return SaveFtype; }
    public void setSaveFtype(String SaveFtype) { this.SaveFtype = SaveFtype; }
    public void setIsavailable(boolean Isavailable) { this.Isavailable = Isavailable; }
}
