/*
 * Holds one node of an OBS tree: fields set once by the constructor, plus a list of child nodes.
 */
package com.po.teamspace;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the OBS filter tree, with its child nodes.
 */
public class FilterOBSModel {
    String levelIdPath;
    Integer tableId;
    String imgUrl;
    String name;
    Integer level;
    Integer pElmnt;
    Integer parentId;
    String obsCode;
    /**
     * Starts empty for every node; nothing in this class adds to it.
     */
    List<FilterOBSModel> filterOBSModels = new ArrayList<>();

    public FilterOBSModel(String levelIdPath, Integer tableId, String imgUrl, String name, Integer level, Integer pElmnt, Integer parentId, String obsCode) {
        this.levelIdPath = levelIdPath;
        this.tableId = tableId;
        this.imgUrl = imgUrl;
        this.name = name;
        this.level = level;
        this.pElmnt = pElmnt;
        this.parentId = parentId;
        this.obsCode = obsCode;
    }
}
