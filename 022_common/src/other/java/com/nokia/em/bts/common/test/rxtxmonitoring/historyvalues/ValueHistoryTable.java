/*
 * Presents ValueHistoryTableModel as a five-column table: a row-header column, then a value column
 * and a timestamp column for each of two ports. The value columns are right-aligned, and header
 * groups above the row-header column and the two value columns take their labels from the model.
 * The viewport is sized to the full column width and three rows.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.historyvalues;

import java.awt.Dimension;

import javax.swing.table.TableColumn;

public class ValueHistoryTable extends HistoryValuesTable
{
  private final int DEFAULT_DISPLAYED_ROWS = 3;
  
  public ValueHistoryTable(ValueHistoryTableModel valueHistoryTableModel)
  {
    super(valueHistoryTableModel, "RxTxMonitoring.ValueHistoryTableEmpty_Text");
  }
  
  @Override
  protected void setColumnRenderers()
  {
    setValueColumnRenderer(1);
    setValueColumnRenderer(3);
  }

  @Override
  protected void createColumnHeaderGroups()
  {
    ValueHistoryTableModel model = (ValueHistoryTableModel)getModel();
    addHeaderGroup(ValueHistoryTableModel.ROW_HEADER, "");
    // The labels are the first and second port names from the model; they are empty while no
    // interface identifier has been set.
    addHeaderGroup(ValueHistoryTableModel.OPT1_VALUE_COLUMN, model.getUpperHeaderName(ValueHistoryTableModel.OPT1_VALUE_COLUMN));
    addHeaderGroup(ValueHistoryTableModel.OPT2_VALUE_COLUMN, model.getUpperHeaderName(ValueHistoryTableModel.OPT2_VALUE_COLUMN));
  }

  @Override
  protected void setScrollableViewportSize()
  {
    int width = getPreferredWidth();
    // Three rows plus one pixel; for example, a row height of 16 gives a viewport 49 pixels high.
    int height = (getRowHeight()*getMinimumDisplayedRows()) + 1;
    setPreferredScrollableViewportSize(new Dimension (width,height));
  }

  @Override
  protected int getMinimumDisplayedRows()
  {
    return DEFAULT_DISPLAYED_ROWS;
  }

  /**
   * Copies the model's current column names, which include the time zone text, into the headers of
   * the two timestamp columns.
   */
  @Override
  protected void updateColumnsWithTimeZone()
  {
    TableColumn firstTimeColumn= getColumnModel().getColumn(ValueHistoryTableModel.FIRST_PORT_TIME_COLUMN);
    TableColumn secondTimeColumn= getColumnModel().getColumn(ValueHistoryTableModel.SECOND_PORT_TIME_COLUMN);
    firstTimeColumn.setHeaderValue(getColumnName(ValueHistoryTableModel.FIRST_PORT_TIME_COLUMN));
    secondTimeColumn.setHeaderValue(getColumnName(ValueHistoryTableModel.SECOND_PORT_TIME_COLUMN));
  }
}
