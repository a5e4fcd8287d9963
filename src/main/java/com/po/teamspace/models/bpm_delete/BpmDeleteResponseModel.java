package com.po.teamspace.models.bpm_delete;

/**
 * Reply of the delete call.
 */
public class BpmDeleteResponseModel {
    private boolean success;

    public boolean getSuccess() { return success; }
}
