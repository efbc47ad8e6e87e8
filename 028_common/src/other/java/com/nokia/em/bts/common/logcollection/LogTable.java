/*
 * Swing table for log entries backed by an EntryTableModel, where column indexes 0 to 3 name the
 * button, timestamp, value and description columns. The constructor sets up selection and header
 * behavior, then fixes column widths. Editors and renderers are built again on each request, and
 * the button and value editors get listeners wired to this table and to the ControlPanel handler.
 * commitEditValue writes into the model and then queues a RefreshTask to repaint later on the
 * event thread. At most one balloon is kept, because showBalloon disposes any earlier one first.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.poseidon.gui.common.edittable.EditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.EditableRenderer;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.TableButton;
import com.nokia.widgets.table.TableCellEditor2;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;
import com.nokia.widgets.util.SizeUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Table class for the log.
 */
public class LogTable extends EditTable {

  public static final int COLUMN_BUTTON = 0;

  public static final int COLUMN_TIMESTAMP = 1;

  public static final int COLUMN_VALUE = 2;

  public static final int COLUMN_DESCRIPTION = 3;

  /**
   * One past the highest column index above.
   */
  public static final int COLUMN_LAST = 4;

  /**
   * Pixel width of the button column, used unscaled, while the timestamp width goes through
   * SizeUtil.scale.
   */
  public static final int BUTTON_WIDTH = 30;

  public static final int TIMESTAMP_WIDTH = 140;

  public static final int DEFAULT_WIDTH = 100;

  /**
   * Light grey applied to value cells that are not editable.
   */
  private static final Color DISABLED_FOREGROUND = new Color(170, 170, 170);

  /**
   * Balloon now on screen, or null; showBalloon and hideBalloon keep at most one alive.
   */
  private Balloon balloon;

  /**
   * Passed to the listeners and validators of the cell editors built in getCellEditor.
   */
  private ControlPanel handler;

  /**
   * Constructor
   *
   * @param model the table model
   * @param handler the panel handling the editor events
   */
  public LogTable(final EntryTableModel model, final ControlPanel handler) {
    super(model);
    configureTable();
    initColumns();
    // Editors read this field only when getCellEditor builds them.
    this.handler = handler;
  }

  /**
   * Initialize columns
   */
  private void initColumns() {
    setColumnWidth(COLUMN_BUTTON, BUTTON_WIDTH);
    setColumnWidth(COLUMN_TIMESTAMP, SizeUtil.scale(TIMESTAMP_WIDTH));

    setColumnWidth(COLUMN_BUTTON, SizeUtil.scale(DEFAULT_WIDTH));
  }

  /**
   * Fixes the width of the given column.
   *
   * @param column
   * @param width
   */
  private void setColumnWidth(final int column, final int width) {
    TableColumn col = getColumnModel().getColumn(column);

    // Equal minimum and maximum widths pin the column, so header resizing cannot change it.
    col.setMinWidth(width);
    col.setMaxWidth(width);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TableCellEditor getCellEditor(final int row, final int column) {
    // A new editor is built on every call, so no listener instance is shared between editing
    // sessions.
    if (column == COLUMN_BUTTON) {
      return createButtonEditor();
    } else if (column == COLUMN_VALUE) {
      return createTextEditor();
    } else {
      return super.getCellEditor(row, column);
    }
  }

  private TableCellEditor2 createButtonEditor() {
    final TableButton button = new TableButton();

    // One listener is given this table and the other the handler; both receive the button's
    // actions.
    button.addActionListener(new ModelContext(this));
    button.addActionListener(new ExtendedConfigItem(handler));

    button.setHorizontalAlignment(SwingConstants.CENTER);

    return new TableCellEditor2(button);
  }

  private TableCellEditor2 createTextEditor() {
    final PTextField field = RangeTextFieldFactory.create(10);

    field.addFocusListener(new ItemAccessor(this));
    field.addValidator(new ModelLocator(handler));
    field.addValidator(new ConfigItem(this));
    field.setHorizontalAlignment(SwingConstants.RIGHT);

    final TableCellEditor2 editor = new TableCellEditor2(field);

    // Editing starts on a single click.
    editor.setClickCountToStart(1);
    return editor;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TableCellRenderer getCellRenderer(final int row, final int column) {
    if (column == COLUMN_VALUE) {
      return new EditableAwareRenderer(SwingConstants.RIGHT);
    } else if (column == COLUMN_TIMESTAMP) {
      return new TimestampRenderer(3);
    }

    return super.getCellRenderer(row, column);
  }

  /**
   * Configure table
   */
  private void configureTable() {
    // Because column reordering is disabled, view column indexes equal the COLUMN_ constants,
    // which getCellEditor, getCellRenderer and isCellEditable compare against.
    setStandalone(true);
    setDragEnabled(false);
    setAutoscrolls(true);
    getTableHeader().setResizingAllowed(true);
    getTableHeader().setReorderingAllowed(false);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  public EntryTableModel getLogModel() {
    // The cast holds while the model is an EntryTableModel; any other model type throws
    // ClassCastException here.
    return (EntryTableModel)super.getModel();
  }

  /**
   * Shows a balloon at the given location, replacing any balloon shown before.
   *
   * @param x
   * @param y
   * @param name
   * @param value
   */
  public void showBalloon(final int x, final int y, final String name, final String value) {
    // Disposing first keeps the old balloon from staying on screen after it is replaced.
    hideBalloon();
    balloon = new Balloon(this, x, y, this, value, name, 2);
    balloon.display();
  }

  public void hideBalloon() {
    // The null check makes repeated calls do nothing after the first.
    if (balloon != null) {
      balloon.dispose();
      balloon = null;
    }
  }

  /**
   * Writes the value into the cell currently being edited, if any.
   *
   * @param value
   */
  public void commitEditValue(final String value) {
    final int column = getEditingColumn();
    final int row = getEditingRow();

    // getEditingRow and getEditingColumn return -1 when no cell is being edited, so the write is
    // skipped then.
    if ((row >= 0) && (column >= 0)) {
      getLogModel().setValueAt(value, row, column);
      refreshTable();
    }
  }

  public void refreshTable() {
    // invokeLater runs the refresh after events already queued, not during this call.
    SwingUtilities.invokeLater(new RefreshTask(this));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isCellEditable(final int row, final int column) {
    // Editability of the value column comes only from the model; EditableAwareRenderer reads it
    // through the table to grey out cells.
    if (COLUMN_VALUE == column) {
      return getLogModel().isCellEditable(row, column);
    }

    return super.isCellEditable(row, column);
  }

  @Override
  public TableModel getModel() {
    // getLogModel calls super.getModel(), so this override does not recurse.
    return getLogModel();
  }

  /**
   * Renderer that greys out the value column when it is not editable.
   */
  private class EditableAwareRenderer extends EditableRenderer {

    /**
     * Constructor
     *
     * @param horizontalAlignment
     */
    public EditableAwareRenderer(final int horizontalAlignment) {
      super(horizontalAlignment);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value,
                                                   final boolean selected, final boolean focus,
                                                   final int row, final int column) {
      final Component comp =
        super.getTableCellRendererComponent(table, value, selected, focus, row, column);

      if (COLUMN_VALUE == column) {
        // The query goes through the table, so the isCellEditable override above decides.
        final boolean editable = table.isCellEditable(row, COLUMN_VALUE);

        // Editable cells keep the foreground the superclass chose; others get DISABLED_FOREGROUND.
        setForeground(editable ? getForeground() : DISABLED_FOREGROUND);
      }

      return comp;
    }
  }
}
