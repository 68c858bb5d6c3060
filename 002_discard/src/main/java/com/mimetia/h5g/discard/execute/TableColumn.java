/*
 * Pairs a table name with a column name. The no-argument constructor leaves both null until the
 * setters run, while the two-argument constructor fills both at once; neither path checks its
 * input, so null or empty names pass through unchanged.
 */
package com.mimetia.h5g.discard.execute;

public class TableColumn {

    private String tableName;

    private String columnName;

    public TableColumn() {
    }

    public TableColumn(String tableName, String columnName) {
        this.tableName = tableName;
        this.columnName = columnName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }
}
