/*
 * A Realm object holding the filter OBS tree as one JSON string; it has a setter but no getter, so
 * this class only writes it.
 */
package com.po.teamspace.models.obsstructureModel;

import io.realm.RealmObject;

/**
 * OBS filter tree JSON kept offline.
 */
public class SaveFilterOBSOffline extends RealmObject {
    private String filterObs_offline;

    public void setFilterObs_offline(String filterObs_offline) { this.filterObs_offline = filterObs_offline; }
}
