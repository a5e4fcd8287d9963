package com.po.teamspace.models.downloadofflinetemplate;

import java.util.List;

/**
 * Reply of the form download: the empty form and its projects, stored for offline use.
 */
public class DownloadBpmListResponseModel {
    private boolean success;
    private Integer errorCode;
    private DownloadData data;

    public boolean getSuccess() { return success; }
    public Integer getErrorCode() { return errorCode; }
    public DownloadData getData() { return data; }

    /** The form template and its projects. */
    public static class DownloadData {
        private DownloadBpmObjectFormData bpmObjectFormData;
        private List<DownloadProjectListForBpmObject> projectListForBpmObjects;

        public DownloadBpmObjectFormData getBpmObjectFormData() { return bpmObjectFormData; }
        public List<DownloadProjectListForBpmObject> getProjectListForBpmObjects() { return projectListForBpmObjects; }
    }
}
