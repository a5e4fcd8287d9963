/*
 * A mutable record of one attachment, used both for files that came from the server and for files
 * picked on the device but not yet sent. Most fields have a getter and a setter. Seven have
 * setters only (version, checkoutby, data, folderId, objid, objType and isdeleted), so they are
 * written for the outgoing JSON and never read back here.
 */
package com.po.teamspace.models.create_edit_bpm;

/**
 * A file attached to a record. localData marks a file not yet uploaded (docUrl is then its path);
 * isdeleted 2 asks the server to drop it.
 */
public class BpmDocAttachment {
    /**
     * A boxed Integer, so an attachment with no server id can hold null instead of 0.
     */
    private Integer fmsid;
    private String filename;
    private int version;
    private String checkoutby;
    private String filedescription;
    private String extension;
    /**
     * Kept in a long, so sizes beyond the int range fit.
     */
    private long size;
    private long createdby;
    /**
     * Dates are kept as strings, in whatever form the server or caller writes them.
     */
    private String createdate;
    private long updatedby;
    private String updatedate;
    private String data;
    private String folderId;
    private int objid;
    private String contentType;
    private String objType;
    /**
     * Holds a local path or a server link depending on localData, so readers must check
     * isLocalData before opening it.
     */
    private String docUrl;
    private String thumbnailUrl;
    private int isdeleted;
    /**
     * A plain boolean that defaults to false, so a deserialized server file counts as uploaded
     * unless the reply sets it.
     */
    private boolean localData;

    public Integer getFmsid() { return fmsid; }
    public void setFmsid(Integer fmsid) { this.fmsid = fmsid; }
    public String getFilename() { return filename; }
    public void setFilename(String filename) { this.filename = filename; }
    public void setVersion(int version) { this.version = version; }
    public void setCheckoutby(String checkoutby) { this.checkoutby = checkoutby; }
    public String getFiledescription() { return filedescription; }
    public void setFiledescription(String filedescription) { this.filedescription = filedescription; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getCreatedby() { return createdby; }
    public void setCreatedby(long createdby) { this.createdby = createdby; }
    public String getCreatedate() { return createdate; }
    public void setCreatedate(String createdate) { this.createdate = createdate; }
    public long getUpdatedby() { return updatedby; }
    public void setUpdatedby(long updatedby) { this.updatedby = updatedby; }
    public String getUpdatedate() { return updatedate; }
    public void setUpdatedate(String updatedate) { this.updatedate = updatedate; }
    public void setData(String data) { this.data = data; }
    public void setFolderId(String folderId) { this.folderId = folderId; }
    public void setObjid(int objid) { this.objid = objid; }
    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public void setObjType(String objType) { this.objType = objType; }
    public String getDocUrl() { return docUrl; }
    public void setDocUrl(String docUrl) { this.docUrl = docUrl; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public void setIsdeleted(int isdeleted) { this.isdeleted = isdeleted; }
    public boolean isLocalData() { return localData; }
    public void setLocalData(boolean localData) { this.localData = localData; }
}
