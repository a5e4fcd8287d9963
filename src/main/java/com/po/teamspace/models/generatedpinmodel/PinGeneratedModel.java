package com.po.teamspace.models.generatedpinmodel;

/**
 * Reply of the set-PIN call; errorCode 0 means the PIN was stored.
 */
public class PinGeneratedModel {
    private boolean success;
    private int errorCode;

    public boolean getSuccess() { return success; }
    public int getErrorCode() { return errorCode; }
}
