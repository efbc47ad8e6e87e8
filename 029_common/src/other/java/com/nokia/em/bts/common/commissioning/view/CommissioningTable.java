/*
 * Swing table over a HardwareTableModel for commissioning hardware rows, with range-limited
 * editors, a status icon column and warning balloons. The constructor sizes columns and installs
 * renderers and editors after the base table has built its column model from the model. A change
 * to columns 3 to 5 re-checks the row and puts a balloon on column 5 when the row is valid but
 * that cell is not. Starting an edit in column 3 or 4 shows a hint balloon. Only one balloon is
 * kept in the field at a time.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.HardwareTableModel;
import com.nokia.em.bts.common.hwmodel.TextDocument;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.table.IntegerEditor;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class CommissioningTable extends BaseTable {

  /**
   * The balloon currently shown, if any; it is replaced whenever a new one opens.
   */
  private Balloon balloon;

  final static Translator messages = TranslatorFactory.getInstance().getTranslator(CommissioningTable.class);

  private static final int maxColumnWidth = 130;

  public CommissioningTable(TableModel model) {
    super(model);
    configureHeader();
    setColumnWidth();
    installRenderers();
    installEditors();
  }

  @Override
  public void tableChanged(TableModelEvent e) {
    super.tableChanged(e);
    int column = e.getColumn();
    int row = e.getFirstRow();
    // -1 is TableModelEvent.HEADER_ROW, a structure change with no row to check.
    if (row == -1)
      return;
    // -1 is ALL_COLUMNS, so a whole-row update also triggers the check.
    if (column == 3 || column == 4 || column == 5 || column == -1) {
      HardwareTableModel model = (HardwareTableModel) getModel();
      // The warning is shown only for a row that is otherwise valid but whose column 5 cell is
      // not.
      if (model.isCellValid(row, 5) || !model.isRowValid(row)) {
        clearBalloon();
        return;
      } else {
        clearBalloon();
        balloon = new Balloon(this, row, 5, getParent(),
          messages.getString(strings[4]),
          messages.getString(strings[3]), 0, 0);
        balloon.display(true);
        if (CommissioningBalloonPanel.breakEarly) {
          clearBalloon();
        }
      }
    }
  }

  /**
   * Closes the balloon but keeps the reference, so a later call closes the same balloon again.
   */
  public void clearBalloon() {
    if (balloon != null) {
      balloon.close();
    }
  }

  private void installEditors() {
    setDefaultEditor(TextDocument.class, new HardwareFileCellEditor((HardwareTableModel) getModel()));

    getColumnModel().getColumn(2).setCellEditor(createRangeEditor(
      HardwareTableModel.getBaseGain(), HardwareTableModel.getPeakGain()));

    getColumnModel().getColumn(3).setCellEditor(createRangeEditor(
      HardwareTableModel.getTiltAngle(), HardwareTableModel.getTxPower()));

    getColumnModel().getColumn(4).setCellEditor(createRangeEditor(
      HardwareTableModel.getRxPower(), HardwareTableModel.getCeilingPower()));

    getColumnModel().getColumn(5).setCellEditor(createRangeEditor(
      HardwareTableModel.getNoiseFloor(), HardwareTableModel.getRangeLimit()));
  }

  /**
   * Returns null when either bound is missing, and a column with a null editor falls back to the
   * table's default editor for its class.
   */
  private TableCellEditor createRangeEditor(BigDecimal min, BigDecimal max) {
    if (min == null || max == null)
      return null;
    PTextField field = TextFieldFactory.createField(
      1, min.doubleValue(), max.doubleValue());
    DefaultCellEditor editor = new RangeCellEditor(this, field);
    // One click starts editing instead of the default two.
    editor.setClickCountToStart(1);
    return editor;
  }

  private void installRenderers() {
    setDefaultRenderer(TextDocument.class, new IntegerEditor());
    getColumnModel().getColumn(0).setCellRenderer(new StatusCellRenderer(this, 4));
  }

  public void setColumnWidth() {
    initColumnWidths();
    // Make first column wider.
    TableColumn column = getColumnModel().getColumn(0);
    // For example, a preferred width of 75 becomes 90 after truncation to int.
    double width = column.getPreferredWidth() * 1.2;
    column.setPreferredWidth((int)width);

    // Make second column narrower.
    getColumnModel().getColumn(1).setMaxWidth(maxColumnWidth);

    column = getColumnModel().getColumn(6);
    column.setPreferredWidth(column.getPreferredWidth());
    column = getColumnModel().getColumn(7);
    column.setPreferredWidth(column.getPreferredWidth());
  }

  private void configureHeader() {
    getTableHeader().setReorderingAllowed(false);
    getTableHeader().setResizingAllowed(false);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    putClientProperty(strings[0], Boolean.TRUE);
  }


  @Override
  public Component prepareEditor(TableCellEditor editor, int row, int column) {
    // Before an edit in column 3 or 4, any open balloon is closed and a hint balloon for that cell
    // is shown.
    if (column == 3 || column == 4) {
      if (balloon != null) {
        balloon.close();
      }
      balloon = new Balloon(this, row, column, getParent(),
        messages.getString(strings[1]),
        messages.getString(strings[2]), 1, 0);
      balloon.display();
    }
    return super.prepareEditor(editor, row, column);
  }

  private static final String[] strings = {"".intern(),"".intern(),"".intern(),"".intern(),"".intern()};

  @Override
  public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
    // Ignoring toggle (control-click) stops the user from deselecting the single selected row.
    if (toggle) return;
    super.changeSelection(rowIndex, columnIndex, toggle, extend);
  }
}
