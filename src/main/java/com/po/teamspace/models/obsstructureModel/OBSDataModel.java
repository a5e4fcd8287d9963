package com.po.teamspace.models.obsstructureModel;

/**
 * One OBS node. pELMNT is its id, parentId its parent, level 0 a root; haschild is 1 when it has children.
 */
public class OBSDataModel {
    private Integer pELMNT;
    private Integer parentId;
    private Integer level;
    private String LEVEL_ID_PATH;
    private String name;
    private Integer tabelID;
    private Integer haschild;
    private String OBSCODE;
    private String imgURl;

    public Integer getpELMNT() { return pELMNT; }
    public Integer getParentId() { return parentId; }
    public Integer getLevel() { return level; }
    public String getLEVEL_ID_PATH() { return LEVEL_ID_PATH; }
    public String getName() { return name; }
    public Integer getTabelID() { return tabelID; }
    public Integer getHaschild() { return haschild; }
    public String getOBSCODE() { return OBSCODE; }
    public String getImgURl() { return imgURl; }
    public void setImgURl(String imgURl) { this.imgURl = imgURl; }
}
