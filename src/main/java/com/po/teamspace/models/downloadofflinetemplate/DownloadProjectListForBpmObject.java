package com.po.teamspace.models.downloadofflinetemplate;

/**
 * A project of the downloaded form. It is turned into project_list.ProjectItemListModel through
 * JSON, so the field names are the same.
 */
public class DownloadProjectListForBpmObject {
    private String $id;
    private String PrjValue;
    private String PrjCode;
    private String PrjTitle;
}
