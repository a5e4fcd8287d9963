package com.po.teamspace.models.bpm_approve_reject;

/**
 * Reply of the release/reject call made from the list.
 */
public class BpmApproveRejectResponseModel {
    private boolean success;
    private String message;

    public boolean getSuccess() { return success; }
    public String getMessage() { return message; }
}
