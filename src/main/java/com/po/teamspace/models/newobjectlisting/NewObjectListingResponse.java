package com.po.teamspace.models.newobjectlisting;

import java.util.List;

/**
 * Reply of the listing call: the columns and one JSON string per row.
 */
public class NewObjectListingResponse {
    private boolean success;
    private ListingData data;

    public boolean getSuccess() { return success; }
    public ListingData getData() { return data; }

    /** Rows and columns of the page. */
    public static class ListingData {
        private List<GridRow> gridRowData;
        private List<GridColumn> gridColumns;

        public List<GridRow> getGridRowData() { return gridRowData; }
        public List<GridColumn> getGridColumns() { return gridColumns; }
    }

    /** One row: its values as a JSON object string keyed by lower-case column names, and its images. */
    public static class GridRow {
        private String json_value;
        private List<String> thumbnil_url;

        public String getJson_value() { return json_value; }
        public List<String> getThumbnil_url() { return thumbnil_url; }
    }

    /** One column: its name (the row key) and its label. */
    public static class GridColumn {
        private String columnName;
        private String columnLabel;

        public String getColumnName() { return columnName; }
        public String getColumnLabel() { return columnLabel; }
    }
}
