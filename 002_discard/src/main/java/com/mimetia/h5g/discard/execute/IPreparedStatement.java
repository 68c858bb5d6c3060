/*
 * Per-table contract extending Spring's RowMapper: supplies table names and SQL strings, binds a
 * row into a PreparedStatement, and turns a row into a BSON Document.
 */
package com.mimetia.h5g.discard.execute;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.bson.Document;
import org.springframework.jdbc.core.RowMapper;

public interface IPreparedStatement<T> extends RowMapper<T> {
    String table();

    String deleteTable();

    String id();

    String create();

    String deleteCreate();

    String insert();

    void setValues(PreparedStatement ps, T item) throws SQLException;

    Document getDocument(T row);
}
