/*
 * Read-only summary table that tallies test results per test family in a fixed 12-row buffer, with
 * columns for name, run count, success count and in-range count. addEntry, reached through
 * addEntryToModel, changes only the buffer. updateDataVector publishes the usedRows filled rows to
 * the table, and clearModel empties both. Rows fill from 0 without gaps, which lets
 * updateDataVector copy just the first usedRows rows.
 */
package com.nokia.em.bts.common.test.loop;

import javax.swing.table.DefaultTableModel;

final class LoopTestView$SummaryTableModel extends DefaultTableModel
{
  /**
   * Column 0 holds the family name, with null marking a free row; columns 1 to 3 hold Integer
   * counters.
   */
  private final Object[][] rows = new Object[12][4];
  private final int maxRows = 12;
  private int usedRows;
  private final String[] columnNames;
  final LoopTestView view;
  private static final String[] TEXTS = { dec(""), dec(""), dec(""), dec(""), dec(""), dec(""), dec("") };

  private LoopTestView$SummaryTableModel(LoopTestView view)
  {
    this.view = view;
    this.columnNames = new String[] { LoopTestView.getNameColumnTitle(this.view, TEXTS[4]), LoopTestView.getCountColumnTitle(this.view, TEXTS[6]), LoopTestView.getSuccessColumnTitle(this.view, TEXTS[5]), LoopTestView.getInRangeColumnTitle(this.view, TEXTS[3]) };
    this.usedRows = 0;
  }

  public boolean isCellEditable(int x, int y)
  {
    return false;
  }

  public Class<?> getColumnClass(int column) {
    if (column == 0) {
      return String.class;
    }
    return Integer.class;
  }

  /**
   * Finds the first row whose name equals the family name ignoring case and increments its
   * counters, or starts a new row at the first free slot. For example, two calls for one family
   * with isSuccess true and inRange false leave [name, 2, 2, 0]. Once all 12 rows hold other
   * families, the entry is dropped without notice.
   */
  private void addEntry(int testFamily, int testFamilySubgroup, boolean isSuccess, boolean inRange) {
    int sa = LoopTestView.controlFlag;

    String key = LoopTestView.getTestFamilyName(this.view, testFamily, testFamilySubgroup);
    if (sa == 0) {
      if (key != null) {
        int row = 0;
        while (row < 12) {
          String rowKey = (String)this.rows[row][0];
          if (sa == 0) {
            // First free row: start a new entry
            if (rowKey == null)
            {
              this.usedRows += 1;
              this.rows[row][0] = key;
              this.rows[row][1] = 1;
              this.rows[row][2] = isSuccess ? 1 : 0;
              this.rows[row][3] = inRange ? 1 : 0;

              if (sa == 0) return;
            }
          }
          boolean matches = rowKey.equalsIgnoreCase(key);
          matching: {
            if (sa == 0) {
              if (!matches) break matching;
              this.rows[row][1] = ((Integer)this.rows[row][1]).intValue() + 1;
              matches = isSuccess;
            }
            if (sa == 0) {
              if (matches) {
                this.rows[row][2] = ((Integer)this.rows[row][2]).intValue() + 1;
              }
              matches = inRange;
            }
            if (!matches) return;
            this.rows[row][3] = ((Integer)this.rows[row][3]).intValue() + 1;
            if (sa == 0) return;
          }
          row++;
          if (sa != 0) break;
        }
        return;
      }
      // When there is no family name for the pair, the entry is only logged at debug level.
      LoopTestView.getLogger().debug(TEXTS[1] + testFamily + TEXTS[0] + testFamilySubgroup + TEXTS[2]);
    }
  }

  public void updateDataVector()
  {
    Object[][] data = new Object[this.usedRows][4];
    // Row arrays are copied by reference, but setDataVector converts them into new vectors, so the
    // table shows a snapshot until the next call.
    System.arraycopy(this.rows, 0, data, 0, this.usedRows);
    setDataVector(data, this.columnNames);
  }

  /**
   * Removes the published rows one at a time, then resets every buffer row to a free name with
   * zero counters.
   */
  public void clearModel() {
    int sa = LoopTestView.controlFlag;
    while (getRowCount() > 0) {
      removeRow(0);
      if (sa != 0) break;
    }
    int j = 0;
    while (j < this.rows.length) {
      this.rows[j][1] = 0;
      this.rows[j][2] = 0;
      this.rows[j][3] = 0;
      this.rows[j][0] = null;
      this.usedRows = 0;
      j++;
      if (sa != 0) break;
    }
  }

  LoopTestView$SummaryTableModel(LoopTestView view, LoopTestView$1 unused)
  {
    this(view);
  }

  static void addEntryToModel(LoopTestView$SummaryTableModel model, int testFamily, int testFamilySubgroup, boolean isSuccess, boolean inRange)
  {
    model.addEntry(testFamily, testFamilySubgroup, isSuccess, inRange);
  }

  // Decodes an obfuscated string constant
  private static final String dec(String str) {
    char[] p = str.toCharArray();
    int i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0: key = 89; break;
        case 1: key = 119; break;
        case 2: key = 4; break;
        case 3: key = 75; break;
        default: key = 120; break;
      }
      p[i] = (char)(p[i] ^ key);
      i++;
    } while (i < p.length);
    return new String(p).intern();
  }
}
