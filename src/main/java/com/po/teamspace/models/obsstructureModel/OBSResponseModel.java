package com.po.teamspace.models.obsstructureModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the OBS (organisation tree) call: the nodes and the images of their tables.
 */
public class OBSResponseModel {
    private boolean success;
    private Integer errorCode;
    private OBSData dataModel;

    public boolean getSuccess() { return success; }
    public Integer getErrorCode() { return errorCode; }
    public OBSData getDataModel() { return dataModel; }

    /** The tree nodes and the table image map. */
    public static class OBSData {
        private List<OBSImgMap> treeNodelImgMapData;
        private ArrayList<OBSDataModel> treeNodeData;

        public List<OBSImgMap> getTreeNodelImgMapData() { return treeNodelImgMapData; }
        public ArrayList<OBSDataModel> getTreeNodeData() { return treeNodeData; }
    }

    /** Image of the nodes of one table. */
    public static class OBSImgMap {
        private Integer tableid;
        private String imgurl;

        public Integer getTableid() { return tableid; }
        public String getImgurl() { return imgurl; }
    }
}
