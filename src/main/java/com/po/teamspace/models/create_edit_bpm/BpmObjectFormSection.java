/*
 * Pairs a section label with its controls; the control list starts empty and is returned as is, so
 * callers either edit it in place or swap it whole through the setter.
 */
package com.po.teamspace.models.create_edit_bpm;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled section of the form.
 */
public class BpmObjectFormSection {
    private String sectLblDsc;
    private List<BpmFormControl> bpmFormControls = new ArrayList<>();

    public String getSectLblDsc() { return sectLblDsc; }
    public List<BpmFormControl> getBpmFormControls() { return bpmFormControls; }
    public void setBpmFormControls(List<BpmFormControl> bpmFormControls) { this.bpmFormControls = bpmFormControls; }
}
