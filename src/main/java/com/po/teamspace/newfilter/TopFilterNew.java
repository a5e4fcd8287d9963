/*
 * The listing request body, filled only through setters with session, OBS, form, sorting and
 * paging values. Filters is the one field that can be read back; it starts as an empty list, so
 * filters can be appended through getFilters instead of calling setFilters.
 */
package com.po.teamspace.newfilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the listing call: the form, OBS node, paging and the filters (search first).
 */
public class TopFilterNew {
    private String token;
    private int itemListViewType;
    private boolean obsEnabled;
    private String obsStru;
    /**
     * The OBS node ids are ints here, while Data keeps its node ids as Strings, so values moved
     * between the two need converting.
     */
    private int obsNodeId0thLavel;
    private int obsNodeIdChildLavel;
    private int companyId;
    private String formType;
    private String formId;
    private String formVersion;
    private String shortingKey;
    /**
     * Paging values are not checked, so zero or negative numbers go out as given.
     */
    private int pageNumber;
    private int pageSize;
    /**
     * The class comment puts the search filter first, so add it at index 0 or before any other
     * filter.
     */
    private List<FilterNew> filters = new ArrayList<>();

    public void setToken(String token) { this.token = token; }
    public void setItemListViewType(int itemListViewType) { this.itemListViewType = itemListViewType; }
    public void setObsEnabled(boolean obsEnabled) { this.obsEnabled = obsEnabled; }
    public void setObsStru(String obsStru) { this.obsStru = obsStru; }
    public void setObsNodeId0thLavel(int obsNodeId0thLavel) { this.obsNodeId0thLavel = obsNodeId0thLavel; }
    public void setObsNodeIdChildLavel(int obsNodeIdChildLavel) { this.obsNodeIdChildLavel = obsNodeIdChildLavel; }
    public void setCompanyId(int companyId) { this.companyId = companyId; }
    public void setFormType(String formType) { this.formType = formType; }
    public void setFormId(String formId) { this.formId = formId; }
    public void setFormVersion(String formVersion) { this.formVersion = formVersion; }
    public void setShortingKey(String shortingKey) { this.shortingKey = shortingKey; }
    public void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public List<FilterNew> getFilters() { return filters; }
    /**
     * Replacing the list drops anything added through getFilters, and passing null makes
     * getFilters return null.
     */
    public void setFilters(List<FilterNew> filters) { this.filters = filters; }
}
