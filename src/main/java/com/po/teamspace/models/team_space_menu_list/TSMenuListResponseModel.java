package com.po.teamspace.models.team_space_menu_list;

import java.util.List;

/**
 * Reply of the menu call: the forms of the selected OBS node.
 */
public class TSMenuListResponseModel {
    private boolean success;
    private Integer errorCode;
    private List<TSMenuListItemModel> data;

    public boolean getSuccess() { return success; }
    public Integer getErrorCode() { return errorCode; }
    public List<TSMenuListItemModel> getData() { return data; }
}
