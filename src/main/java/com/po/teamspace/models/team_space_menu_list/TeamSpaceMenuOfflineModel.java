package com.po.teamspace.models.team_space_menu_list;

import io.realm.RealmObject;

/**
 * The menu JSON (TSMenuListResponseModel) of one OBS node, kept offline.
 * Field names are used by Realm queries ("ObsNodeId").
 */
public class TeamSpaceMenuOfflineModel extends RealmObject {
    private int ObsNodeId;
    private String jsonstring;

    public int getObsNodeId() { return ObsNodeId; }
    public void setObsNodeId(int ObsNodeId) { this.ObsNodeId = ObsNodeId; }
    public String getJsonstring() { return jsonstring; }
    public void setJsonstring(String jsonstring) { this.jsonstring = jsonstring; }
}
