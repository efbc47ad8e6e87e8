/*
 * Base for the history tables: a single-selection table with fixed column order whose model must
 * be a CurrentValuesTableModel. The constructor sets the translated empty-table text, then runs a
 * fixed setup that calls the subclass hooks for renderers, column labels and sizing. After that,
 * each model change goes through the Swing handling first and then the subclass's label refresh.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CurrentValuesTableModel;
import com.nokia.em.poseidon.gui.common.edittable.renderers.AlignedCellRenderer;
import com.nokia.widgets.table.HeaderRenderer;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public abstract class AbstractHistoryTable extends BaseMonitorTable {

  private static final String MODEL_ERROR_MESSAGE = //
  decode("", 119, 81, 55, 114, 32); //$NON-NLS-1$
  protected static final int DEFAULT_ROW_HEIGHT = 30;

  protected AbstractHistoryTable(CurrentValuesTableModel model, String emptyLabel) {
    super(model);
    setEmptyText(ReportUtils.translate(emptyLabel));
    // initialize() runs inside this constructor, so the subclass hooks execute before the subclass
    // constructor body runs.
    initialize();
  }

  // Strings are stored XOR-scrambled with a rotating five-value key.
  private static String decode(String text, int key0, int key1, int key2, int key3, int key4) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // Index 7 gives 7 % 5 = 2, so the eighth character uses key2; XOR with the same key twice
      // restores a character.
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


  protected void initialize() {
    setRowSelectionAllowed(true);
    setColumnSelectionAllowed(false);
    getTableHeader().setReorderingAllowed(false);
    getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Labels are refreshed after the renderers exist, and layoutTable runs once the columns are
    // configured.
    setupRenderers();
    refreshValues();
    layoutTable();
    completeInitialization();
  }



  protected abstract void setupRenderers();

  protected abstract void refreshValues();

  protected abstract void layoutTable();


  /**
   * Sums each column's preferred width, e.g. three columns of 75 give 225; no columns give 0.
   */
  protected int computeTotalWidth() {
    int width = 0;
    TableColumnModel columns = getColumnModel();
    for (int i = 0; i < getColumnCount(); i++) {
      width += columns.getColumn(i).getPreferredWidth();
    }

    return width;
  }

  protected abstract int getRowsToShow();

  /**
   * Gives the column a new right-aligned cell renderer and a new right-aligned header renderer.
   */
  protected void configureColumn(int columnIndex) {
    AlignedCellRenderer textRenderer = new AlignedCellRenderer(SwingConstants.RIGHT);
    HeaderRenderer headerRenderer = new HeaderRenderer();
    headerRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    TableColumn column = getColumnModel().getColumn(columnIndex);
    column.setCellRenderer(textRenderer);
    column.setHeaderRenderer(headerRenderer);
  }


  @Override
  public void setModel(TableModel dataModel) {
    // Any other model type, including null, is rejected before the base class sees it.
    if (!(dataModel instanceof CurrentValuesTableModel)) {
      throw new IllegalArgumentException(MODEL_ERROR_MESSAGE);
    }

    super.setModel(dataModel);
  }


  @Override
  public void tableChanged(TableModelEvent ev) {
    // Base handling comes first, then the column labels are rebuilt from the updated model.
    super.tableChanged(ev);
    refreshValues();
  }


}
