/*
 * Contract for a table-backed source: an AbstractTableModel, updates from previous and current
 * Entity, and column names by index.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Entity;

import javax.swing.table.AbstractTableModel;

public interface TableDataSource {

    public AbstractTableModel getTableModel();

    public void update(Entity previous, Entity current);

    public String getColumnName(int col);

}
