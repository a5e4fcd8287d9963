/*
 * A write-only request body: each setter fills one field and nothing reads them back, so the
 * values leave this object only through JSON serialization of the private fields. The caller must
 * set every field the call needs before sending. Unset numbers and flags go out with the Java
 * defaults of 0 and false. The field names, underscores and capitals included, must stay as they
 * are, since they are the keys.
 */
package com.po.teamspace.models.ContextMenuModel;

/**
 * Body of the context-menu call: asks which actions (edit, release, reject, delete) the user may
 * take on one listed object. Sent as JSON, so the field names are the keys.
 */
public class CheckContextMenuModel {
    private String token;
    private int F_ID;
    private String F_TYPE;
    private boolean widget;
    /**
     * account is a long while the other ids are ints, so it is set from a long value.
     */
    private long account;
    private int groupPermission;
    private int AZD;
    private boolean grants405;
    private boolean grants1;
    private boolean grants12;
    private int OBJ_ID;
    private int C_PROG;
    private int WF_ID;
    private int WF_STEP;
    private boolean is_Delete;

    public void setToken(String token) { this.token = token; }
    public void setF_ID(int F_ID) { this.F_ID = F_ID; }
    public void setF_TYPE(String F_TYPE) { this.F_TYPE = F_TYPE; }
    public void setWidget(boolean widget) { this.widget = widget; }
    public void setAccount(long account) { this.account = account; }
    public void setGroupPermission(int groupPermission) { this.groupPermission = groupPermission; }
    public void setAZD(int AZD) { this.AZD = AZD; }
    public void setGrants405(boolean grants405) { this.grants405 = grants405; }
    public void setGrants1(boolean grants1) { this.grants1 = grants1; }
    public void setGrants12(boolean grants12) { this.grants12 = grants12; }
    public void setOBJ_ID(int OBJ_ID) { this.OBJ_ID = OBJ_ID; }
    public void setC_PROG(int C_PROG) { this.C_PROG = C_PROG; }
    public void setWF_ID(int WF_ID) { this.WF_ID = WF_ID; }
    public void setWF_STEP(int WF_STEP) { this.WF_STEP = WF_STEP; }
    public void setIs_Delete(boolean is_Delete) { this.is_Delete = is_Delete; }
}
