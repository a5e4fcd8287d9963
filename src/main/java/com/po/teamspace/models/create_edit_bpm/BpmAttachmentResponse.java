package com.po.teamspace.models.create_edit_bpm;

/**
 * Reply of the attachment upload: the stored file.
 */
public class BpmAttachmentResponse {
    private BpmDocAttachment data;

    public BpmDocAttachment getData() { return data; }
}
