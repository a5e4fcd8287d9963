package com.po.teamspace.models.downloadofflinetemplate;

import com.po.teamspace.models.create_edit_bpm.BpmDocAttachment;
import com.po.teamspace.models.create_edit_bpm.BpmObjectFormSection;
import java.util.List;

/**
 * The downloaded empty form. It is turned into create_edit_bpm.Data through JSON, so its fields
 * mirror those of Data.
 */
public class DownloadBpmObjectFormData {
    private String mode;
    private List<BpmObjectFormSection> bpmObjectFormSections;
    private List<BpmDocAttachment> bpmDocAttachments;
    private String formId;
    private String formType;
    private String formVersion;
    private String projectId;

    public void setProjectId(String projectId) { this.projectId = projectId; }
}
