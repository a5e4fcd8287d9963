/*
 * Wraps the project list in one data field; it is null until filled, and the setter lets a caller
 * replace the whole list.
 */
package com.po.teamspace.models.project_list;

import java.util.List;

/**
 * Reply of the project-list call.
 */
public class ProjectListResponse {
    private List<ProjectItemListModel> data;

    public List<ProjectItemListModel> getData() { return data; }
    public void setData(List<ProjectItemListModel> data) { this.data = data; }
}
