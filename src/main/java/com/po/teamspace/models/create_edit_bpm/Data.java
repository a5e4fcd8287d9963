package com.po.teamspace.models.create_edit_bpm;

import java.util.ArrayList;
import java.util.List;

/**
 * A record in form shape: sections of controls and the attachments. It is posted back as the body
 * of save and release/reject. formId, formType, formVersion and projectId come with the form
 * (create reply or offline template) and go back unchanged, so the server knows the form of a new record.
 */
public class Data {
    private String mode;
    private List<BpmObjectFormSection> bpmObjectFormSections = new ArrayList<>();
    private List<BpmDocAttachment> bpmDocAttachments = new ArrayList<>();
    private String formId;
    private String formType;
    private String formVersion;
    private String projectId;
    private String obsStur;
    private String obsNodeId0thLavel;
    private String obsNodeIdChild;

    public String getMode() { return mode; }
    public void setMode(String mode) { this.mode = mode; }
    public List<BpmObjectFormSection> getBpmObjectFormSections() { return bpmObjectFormSections; }
    public List<BpmDocAttachment> getBpmDocAttachments() { return bpmDocAttachments; }
    public void setObsStur(String obsStur) { this.obsStur = obsStur; }
    public void setObsNodeId0thLavel(String obsNodeId0thLavel) { this.obsNodeId0thLavel = obsNodeId0thLavel; }
    public void setObsNodeIdChild(String obsNodeIdChild) { this.obsNodeIdChild = obsNodeIdChild; }
}
