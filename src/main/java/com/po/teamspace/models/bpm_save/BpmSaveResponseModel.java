package com.po.teamspace.models.bpm_save;

/**
 * Reply of the save and release/reject-with-data calls; data is false when the server
 * refused the record, with the reason in message.
 */
public class BpmSaveResponseModel {
    private boolean success;
    private boolean data;
    private String message;

    public boolean getSuccess() { return success; }
    public boolean getData() { return data; }
    public String getMessage() { return message; }
}
