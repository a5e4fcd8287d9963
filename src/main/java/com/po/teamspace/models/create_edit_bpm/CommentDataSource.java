/*
 * Holds one comment with its author, date and behaviour code; the ids, form type, mode and object
 * id have setters but no getters, so this class only writes them.
 */
package com.po.teamspace.models.create_edit_bpm;

/**
 * One comment of a comment control. objectBehaviour: 0 stored, 1 added, 2 edited, 3 deleted.
 */
public class CommentDataSource {
    private int commentId;
    private String comment;
    private String userName;
    private String commentDate;
    /**
     * A plain int with no range check, so a code outside 0 to 3 is kept as given, and an unset
     * comment reads as 0.
     */
    private int objectBehaviour;
    private int cProg;
    private long cUten;
    private String formType;
    private String mode;
    private int objId;

    public void setCommentId(int commentId) { this.commentId = commentId; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getCommentDate() { return commentDate; }
    public void setCommentDate(String commentDate) { this.commentDate = commentDate; }
    public int getObjectBehaviour() { return objectBehaviour; }
    public void setObjectBehaviour(int objectBehaviour) { this.objectBehaviour = objectBehaviour; }
    public void setcProg(int cProg) { this.cProg = cProg; }
    public void setcUten(long cUten) { this.cUten = cUten; }
    public void setFormType(String formType) { this.formType = formType; }
    public void setMode(String mode) { this.mode = mode; }
    public void setObjId(int objId) { this.objId = objId; }
}
