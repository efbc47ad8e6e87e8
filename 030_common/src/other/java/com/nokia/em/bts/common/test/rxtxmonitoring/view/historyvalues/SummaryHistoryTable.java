/*
 * Compact history table that shows three rows, with right-aligned cells and headers in columns one
 * and three. Its labels come from a HistoryValuesTableModel's detail labels, with column zero left
 * blank. The viewport is sized to the total preferred column width and three rows.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import java.awt.Dimension;

import javax.swing.table.TableColumn;

public class SummaryHistoryTable extends AbstractHistoryTable {
  private static final String TITLE_TEXT = decode("", 114, 16, 85, 27, 55); //$NON-NLS-1$
  /**
   * A constant, so getRowsToShow returns 3 even while the base constructor is still calling
   * layoutTable.
   */
  private final int VISIBLE_ROWS = 3;


  public SummaryHistoryTable(HistoryValuesTableModel model) {
    super(model, TITLE_TEXT);
  }

  // Strings are stored XOR-scrambled with a rotating five-value key.
  private static String decode(String text, int key0, int key1, int key2, int key3, int key4) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = key0;
          break;
        case 1:
          key = key1;
          break;
        case 2:
          key = key2;
          break;
        case 3:
          key = key3;
          break;
        default:
          key = key4;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }


  @Override
  protected void setupRenderers() {
    // Columns two and four keep their default renderers.
    configureColumn(HistoryTableModel.COLUMN_ONE);
    configureColumn(HistoryTableModel.COLUMN_THREE);
  }



  @Override
  protected void refreshValues() {
    // refresh the labels
    HistoryValuesTableModel historyModel = (HistoryValuesTableModel) getModel();
    setColumnLabel(HistoryTableModel.COLUMN_ZERO, ""); //$NON-NLS-1$
    setColumnLabel(HistoryTableModel.COLUMN_ONE,
        historyModel.getDetailLabel(HistoryTableModel.COLUMN_ONE));
    setColumnLabel(HistoryTableModel.COLUMN_THREE,
        historyModel.getDetailLabel(HistoryTableModel.COLUMN_THREE));
  }



  @Override
  protected void layoutTable() {
    int width = computeTotalWidth();
    // E.g. a row height of 30 gives 30 * 3 + 1 = 91 pixels.
    int height = (getRowHeight() * getRowsToShow()) + 1;
    setPreferredScrollableViewportSize(new Dimension(width, height));
  }



  @Override
  protected int getRowsToShow() {
    return VISIBLE_ROWS;
  }


  @Override
  protected void updateHeaders() {
    // The header values of columns two and four come from getColumnName, which reads them from the
    // current model.
    TableColumn c2 = getColumnModel().getColumn(HistoryTableModel.COLUMN_TWO);
    TableColumn c4 = getColumnModel().getColumn(HistoryTableModel.COLUMN_FOUR);
    c2.setHeaderValue(getColumnName(HistoryTableModel.COLUMN_TWO));
    c4.setHeaderValue(getColumnName(HistoryTableModel.COLUMN_FOUR));

  }

}
