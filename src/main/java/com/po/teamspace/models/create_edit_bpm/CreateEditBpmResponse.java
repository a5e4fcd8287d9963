package com.po.teamspace.models.create_edit_bpm;

/**
 * Reply of the create-form and edit-form calls; also the JSON kept for an offline draft.
 */
public class CreateEditBpmResponse {
    private boolean success;
    private Data data;

    public boolean getSuccess() { return success; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }
}
