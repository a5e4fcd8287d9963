/*
 * A Realm object storing the whole OBS tree as one JSON string, written through its setter only.
 */
package com.po.teamspace.models.obsstructureModel;

import io.realm.RealmObject;

/**
 * OBS tree JSON kept offline.
 */
public class SaveOBSOffline extends RealmObject {
    private String obs_offline;

    public void setObs_offline(String obs_offline) { this.obs_offline = obs_offline; }
}
