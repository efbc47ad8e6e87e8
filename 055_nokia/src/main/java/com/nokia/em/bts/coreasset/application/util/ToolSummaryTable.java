/*
 * Keeps a table as an insertion-ordered map from column name to that column's list of values, so
 * row i is the i-th entry of every list and column order is the order of insertion. Columns may
 * differ in length, and the row count is the length of the longest one. toString turns the columns
 * into a row-major array and passes it to TextFormattingUtils.formatTableToText, which pads short
 * cells and null cells with blanks.
 */
package com.nokia.em.bts.coreasset.application.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ToolSummaryTable
{
  private Map< String, List<String> > myTableData;
  private boolean myShowHeader = true;

  public ToolSummaryTable()
  {
    this(true);
  }

  public ToolSummaryTable(boolean showHeader)
  {
    // Index-based lookups such as getColumnName rely on this map keeping the order in which
    // columns were added.
    myTableData = new LinkedHashMap<String, List<String>>();
    myShowHeader = showHeader;
  }

  public ToolSummaryTable(String... columns)
  {
    // A repeated name replaces the earlier list, so duplicate names give a single column.
    this();
    for(int i = 0; i<columns.length; i++)
    {
      myTableData.put(columns[i], new ArrayList<String>());
    }
  }

  public ToolSummaryTable(String[] columns, String[][] data)
  {
    this(columns);
    for(int row = 0; row<data.length; row++)
    {
      for(int column = 0; column<data[row].length; column++)
      {
        myTableData.get(columns[column]).add(data[row][column]);
      }
    }
  }

  public int getRowCount()
  {
    int i = 0;
    for(List<String> columns : myTableData.values())
    {
      i = Math.max(i, columns.size());
    }
    return i;
  }
  public int getColumnCount()
  {
    return myTableData.keySet().size();
  }
  /**
   * Walks the keys in insertion order until the counter reaches the index; an index outside the
   * table yields "".
   */
  public String getColumnName(int columnIndex)
  {
    int i = 0;
    for(String columnName : myTableData.keySet())
    {
      if(i == columnIndex)
      {
        return columnName;
      }
      i++;
    }
    return "";
  }
  public String getValueAt(int rowIndex, int columnIndex)
  {
    return getColumnData(columnIndex).get(rowIndex);
  }
  public void setValueAt(String aValue, int rowIndex, int columnIndex)
  {
    getColumnData(columnIndex).set(rowIndex, aValue);
  }
  /**
   * Values match columns by position, not by name. Extra values are ignored and missing ones
   * become "": with columns A, B, C, addRow of [x] stores x, "", "".
   */
  public void addRow(List<String> rowValues)
  {
    int i = 0;
    for(String columnName : myTableData.keySet())
    {
      myTableData.get(columnName).add( (i<rowValues.size()) ? rowValues.get(i) : "");
      i++;
    }
  }
  public void addColumn(String columnName, List<String> rowValues)
  {
    myTableData.put(columnName, rowValues);
  }
  /**
   * The first argument is the column name and the rest are its values, so addColumn("Time", "150",
   * "7") adds Time with two rows.
   */
  public void addColumn(String... column)
  {
    if(column.length > 0 )
    {
      List<String> values = new ArrayList<String>();
      for(int i = 1; i < column.length;i++)
      {
        values.add(column[i]);
      }
      myTableData.put(column[0], values);
    }
  }
  public List<String> getColumnData(int i) {
    return myTableData.get(getColumnName(i));
  }

  @Override
  public String toString() {
    String[] columnNames = myTableData.keySet().toArray(new String[]{});
    // Rows of a short column stay null here and print as blank cells.
    String[][] data = new String[getRowCount()][getColumnCount()];
    for(int i = 0; i < getColumnCount(); i++)
    {
      String [] columnData = getColumnData(i).toArray(new String[]{});
      for(int j = 0; j < columnData.length; j++)
      {
        data[j][i] = columnData[j];
      }
    }
    return TextFormattingUtils.formatTableToText(
      data,
      columnNames,
      myShowHeader);
  }

  public boolean hasColumn(String columnName) {
    if(myTableData.get(columnName) !=null)
    {
      return true;
    }
    return false;
  }

  public int getColumnIndex(String columnName) {
    String [] columnNames = myTableData.keySet().toArray(new String[]{});
    for(int i = 0; i < columnNames.length; i++) {
      if(columnNames[i].equals(columnName))
      {
        return i;
      }

    }
    return -1;
  }

  public void setValueAt(String value, int row, String columnName) {
      setValueAt(value, row, getColumnIndex(columnName));
  }

  public void setShowHeader(boolean showHeader) {
    myShowHeader = showHeader;
  }

  public void addRow(String... rowData)
  {
    List<String> row = new ArrayList<String>();
    for(int i = 0; i<rowData.length; i++)
    {
      row.add(rowData[i]);
    }
    addRow(row);
  }

  /**
   * Rows are appended by column position, so both tables are expected to list their columns in the
   * same order.
   */
  public void joinToTable(ToolSummaryTable anotherTable) {
    for(int i = 0; i<anotherTable.getRowCount(); i++)
    {
      addRow(anotherTable.getRowData(i));
    }
  }

  private List<String> getRowData(int i) {
    List<String> rowData = new ArrayList<String>();
    for(int column = 0; column<getColumnCount(); column++)
    {
      // A row beyond this column's length gives "" instead of reading past the list.
      rowData.add(i < getColumnData(column).size() ? getValueAt(i, column) : "");
    }
    return rowData;
  }


}
