/*
 * Presents two parallel arrays, counter values and their sample times, as a read-only three-column
 * Swing table: time, counter value, and the same value again for a bar column. The row count comes
 * from the counter array only, so the time array must be at least as long. Header texts come from
 * the base resource bundle, and the static ones are built once at class load, so the time-zone
 * suffix is fixed at that moment.
 */
package com.nokia.em.bts.gui.common.pm;

import com.nokia.em.bts.gui.common.core.TimeInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class TableChartDataModel extends AbstractTableModel {

  private static ResourceBundle theI18n = I18n.getI18n().getBaseBundle();
  private long[] myCtrValues;
  private Date[] myTimeValues;
  private static final int NUMBER_OF_COLUMN = 3;
  public static String TIME_HEADER_STRING

  = theI18n.getString("PM.Timetext") +  TimeInfo.getTimezoneText(TimeInfo.getBTSTimeZone());
  public static String CTR_HEADER_STRING_START

  = theI18n.getString("PM.Valuetext");
  private String ctrHeaderString

  = CTR_HEADER_STRING_START;
  public static String VALUE_HEADER_STRING = theI18n.getString("PM.Bartext");

  public TableChartDataModel(long[] counters, Date[] times, String postfixT) {
    myCtrValues = counters;
    myTimeValues = times;
    // The unit goes in parentheses after the value text: a postfix "kbps" gives the value text
    // followed by " (kbps)", and a null postfix yields " (null)" through string concatenation.
    ctrHeaderString = CTR_HEADER_STRING_START + " (" + postfixT + ")";

  }

  /**
   * Only swaps the arrays and fires no change event, so the caller must get the owning table to
   * refresh.
   */
  public void updateModel(long[] counters, Date[] times) {
    myCtrValues = counters;
    myTimeValues = times;

  }

  public Object getValueAt(int row, int col) {
    switch (col) {
      case 0:
        return myTimeValues[row];
      case 1:
        // Both value columns show the same counter as a decimal string, so 42 becomes "42"; any
        // column index other than 0, 1 or 2 falls back to the time below.
        return "" + myCtrValues[row];
      case 2:
        return "" + myCtrValues[row];
    }
    return myTimeValues[row];
  }

  public int getColumnCount() {
    return NUMBER_OF_COLUMN;
  }

  public int getRowCount() {
    return myCtrValues.length;
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }

  public String getColumnName(int column) {
    if (column == 0)
      return TIME_HEADER_STRING;
    else if (column == 1)
      return ctrHeaderString;
    else
      return VALUE_HEADER_STRING;
  }

  public Class getColumnClass(int c) {
    Class r = String.class;
      switch (c) {
        case 1:
          r = Integer.class;
          break;
      }
    return r;
  }

  //END Class TableChartDataModel
}
