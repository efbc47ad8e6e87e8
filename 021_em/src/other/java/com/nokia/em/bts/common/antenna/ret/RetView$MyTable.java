/*
 * Editable grid of tilt rows backed by the view's model, which keeps hint balloons, editing, focus
 * and summary labels in step with its RetView. prepareEditor intercepts edits of columns 3 and 4
 * whose value still equals the hardware value and shows a balloon instead; the balloon listeners
 * later reopen the editor or move focus. editingStopped rewrites committed angles, raises or
 * clears the angle-error balloon, and refreshes the count labels and submit button. lastEditPoint
 * and errorRow track the view's single balloon slot and are reset together by resetBalloon.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.jalsalor.widgets.balloon.Balloon;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

class RetView$MyTable extends PEditTable {

    /**
     * Sentinel (-1,-1) that never equals a real cell.
     */
    private final Point noSelection = new Point(-1, -1);
    /**
     * Cell whose hardware-value balloon was shown last, so the next edit of that same cell opens
     * the editor directly.
     */
    private Point lastEditPoint = noSelection;
    /**
     * Row currently showing the angle-error balloon, or -1 for none.
     */
    private int errorRow = -1;
    final RetView view;

    RetView$MyTable(RetView view, TableModel tableModel) {
        super(tableModel);
        this.view = view;
        setRowSelectionAllowed(false);
        setColumnSelectionAllowed(false);
        setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        putClientProperty(labels[2], Boolean.FALSE);
        // Columns stay in model order, because the code passes view column numbers straight to the
        // model.
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(true);
    }

    /**
     * With bypassChecks set, a cell is editable exactly while a scenario runs. Without it, no cell
     * is editable during a scenario, and otherwise the model decides.
     */
    @Override
    public final boolean isCellEditable(int row, int column) {
        boolean bypass = RetView.bypassChecks;
        boolean scenarioRunning = RetView.getScenarioRunner(view).isScenarioRunning();
        if (bypass)
            return scenarioRunning;
        if (scenarioRunning)
            return false;
        return RetView.getModel(view).isCellEditable(row, column);
    }

    /**
     * Without bypassChecks this closes any open balloon and forgets both tracked cells; with it,
     * only errorRow is cleared.
     */
    private void resetBalloon() {
        Balloon balloon = RetView.getBalloon(view);
        if (!RetView.bypassChecks) {
            if (balloon != null)
                RetView.getBalloon(view).close();
            lastEditPoint = noSelection;
            RetView.setBalloon(view, null);
        }
        errorRow = -1;
    }

    /**
     * Example: row 2, column 3 holds the hardware value. The first call shows a balloon, records
     * (2,3) and returns null, so no editor opens. Closing the balloon calls editCellAt(2,3), and
     * this method runs again with sameEditor true. That second call resets the tracking and
     * returns the real editor.
     */
    @Override
    public final Component prepareEditor(TableCellEditor editor,
            int row, int column) {
        final boolean bypass = RetView.bypassChecks;
        RetView.getProgressBar(view).setProgressText(" ");
        Point editPoint = new Point(row, column);
        boolean sameEditor = lastEditPoint.equals(editPoint);
        if (!bypass) {
            if (sameEditor) {
                resetBalloon();
                return super.prepareEditor(editor, row, column);
            }
            // An open angle-error balloon (errorRow set) survives the editing of other cells.
            if (errorRow == -1) {
                resetBalloon();
            }
        }
        RetDataItem uncheckedTilt = RetView.getModel(view).getTiltByRow(row);
        if (bypass) {
            if (column != 3)
                return super.prepareEditor(editor, row, column);
            return view;
        }
        // editing a tilt that still holds the hardware value shows a balloon instead of the editor
        boolean matchesHardware = column == 3
                && !RetView.getModel(view).isCellEmpty(row, column)
                && getValueAt(row, column).equals(uncheckedTilt.getHwValue(3))
                || column == 4
                && !RetView.getModel(view).isCellEmpty(row, column)
                && getValueAt(row, column).equals(uncheckedTilt.getHwValue(4));
        // Anything other than a non-empty column 3 or 4 value equal to its hardware value edits
        // normally.
        if (!matchesHardware) {
            return super.prepareEditor(editor, row, column);
        }
        resetBalloon();
        RetView.setBalloon(
                view,
                new Balloon(RetView.getTable(view), row, column, view,
                        RetView.getResourceBundle().getString(
                                labels[1]), RetView.getResourceBundle()
                                .getString(labels[0]),
                        1,
                        0));
        // Reopens this cell's editor once the user dismisses the balloon.
        RetView.getBalloon(view).addBalloonWidgetListener(
                new RetView$MyTable$1(this, row, column));
        RetView.getBalloon(view).showBalloon();
        lastEditPoint = editPoint;
        // The view stays busy only until the queued RetView$MyTable$2 runs after the pending
        // events.
        RetView.setBusy(view, true);
        SwingUtilities.invokeLater(new RetView$MyTable$2(this));
        return null;
    }

    @Override
    public void editingStopped(ChangeEvent changeEvent) {
        final boolean bypass = RetView.bypassChecks;
        // Captured first, because removing the editor resets editingRow and editingColumn to -1.
        final int view_row = editingRow;
        final int view_column = editingColumn;
        if (!bypass && editingColumn == 1) {
            // Column 1 edits are discarded here: removeEditor alone does not write the editor
            // value to the model.
            removeEditor();
        } else {
            super.editingStopped(changeEvent);
        }
        repaint();
        boolean fine = isCellBlank(view_row, view_column);
        int maxTotal;
        if (bypass) {
            maxTotal = fine ? 1 : 0;
        } else {
            if (fine) {
                // Stores the angle relative to column 2 of the same row; for example, angle 7 with
                // column 2 at 3 stores 4.
                RetView.getModel(view).setValueAt(
                        RetView.getModel(view).getAngleAt(view_row, view_column)
                                .subtract(RetView.getModel(view).getAngleAt(view_row, 2)),
                        view_row, view_column);
            }
            // When the view is pending, modifying this cell clears the view's modified state.
            if (RetView.isPending(view)
                    && RetView.getModel(view).isCellModified(view_row, view_column))
                RetView.setModified(view, false);
            // Errors re-raise the balloon with expanded=true. Otherwise, a clean edit of columns 3
            // to 5 on the error row removes the balloon.
            if (isErroneousAngle(view_row, view_column)) {
                showAngleErrorBalloon(view_row, true);
            } else if (view_row == errorRow
                    && (view_column == 3 || view_column == 4 || view_column == 5)) {
                resetBalloon();
            }
            maxTotal = computeMaxTotal();
        }
        // A zero count blanks both labels instead of showing "0".
        RetView.getLabelA(view).setText(maxTotal == 0 ? "" : maxTotal + "");
        RetView.getLabelB(view)
                .setText(maxTotal == 0 ? "" : RetView.getResourceBundle().getString(labels[3]));
        RetView.getSubmitButton(view).setEnabled(
                RetView.getModel(view).isDataReadyToSend());
    }

    /**
     * Shows the error balloon anchored at column 5 of the row. Repeating the call for the row
     * already flagged does nothing, so balloons are not stacked. errorRow is recorded even when
     * bypassChecks skips the balloon.
     */
    public void showAngleErrorBalloon(int row, boolean expanded) {
        if (!RetView.bypassChecks) {
            if (errorRow == row)
                return;
            resetBalloon();
            RetView.setBalloon(
                    view,
                    new Balloon(this, row, 5, view,
                            RetView.getResourceBundle().getString(labels[4]),
                            RetView.getResourceBundle().getString(labels[5]),
                            0, 0));
            RetView.getBalloon(view).addBalloonWidgetListener(
                    new RetView$MyTable$3(this, expanded));
            RetView.getBalloon(view).showBalloon();
        }
        errorRow = row;
    }

    @Override
    public void editingCanceled(ChangeEvent changeEvent) {
        // Cancelling leaves the model untouched, but the submit button is still re-evaluated.
        super.editingCanceled(changeEvent);
        RetView.getSubmitButton(view).setEnabled(
                RetView.getModel(view).isDataReadyToSend());
    }

    /**
     * Clicking or tabbing into an editable cell of columns 2 to 5 starts editing at once, unless
     * the view locks editing. The selected cell is then recorded in the view.
     */
    @Override
    public void changeSelection(int row, int column, boolean extend,
            boolean toggle) {
        boolean bypass = RetView.bypassChecks;
        super.changeSelection(row, column, extend, toggle);
        RetView.updateRow(view, true, row);
        if (bypass)
            return;
        if ((column == 2 || column == 3 || column == 4 || column == 5)
                && RetView.getModel(view).isCellEditable(row, column)) {
            if (!RetView.isEditingLocked(view) && editCellAt(row, column))
                getEditorComponent().requestFocus();
        }
        RetView.setSelectedRow(view, row);
        RetView.setSelectedColumn(view, column);
    }

    /**
     * Tab moves cell by cell and wraps rows. With 3 rows and 7 columns, Tab at (0,6) goes to
     * (1,0), and Shift-Tab at (1,0) goes to (0,6). Tab at (2,6) or Shift-Tab at (0,0) leaves the
     * table. Other keys and other Tab event types go to the superclass.
     */
    @Override
    protected void processKeyEvent(KeyEvent event) {
        boolean bypass = RetView.bypassChecks;
        int keyEvent = event.getKeyCode();
        if (!bypass) {
            if (keyEvent == KeyEvent.VK_TAB
                    && event.getID() == KeyEvent.KEY_PRESSED) {
                KeyboardFocusManager focusManager = KeyboardFocusManager
                        .getCurrentKeyboardFocusManager();
                final int currentRow = getSelectedRow();
                final int currentColumn = getSelectedColumn();
                final int lastRow = getRowCount() - 1;
                final int lastColumn = getColumnCount() - 1;
                boolean atLastCell = currentRow == lastRow && currentColumn == lastColumn;
                boolean atFirstCell = currentRow == 0 && currentColumn == 0;
                // tabbing past either end of the grid leaves the table
                if (event.isShiftDown() && atFirstCell) {
                    focusManager.focusPreviousComponent();
                    event.consume();
                    return;
                }
                if (atLastCell && !event.isShiftDown()) {
                    focusManager.focusNextComponent();
                    event.consume();
                    return;
                }
                if (!event.isShiftDown()) {
                    if (currentColumn < lastColumn) {
                        changeSelection(currentRow, currentColumn + 1,
                                false, false);
                    } else {
                        changeSelection(currentRow + 1, 0, false, false);
                    }
                    event.consume();
                    return;
                }
                if (event.isShiftDown()) {
                    if (currentColumn > 0) {
                        changeSelection(currentRow, currentColumn - 1,
                                false, false);
                    } else {
                        changeSelection(currentRow - 1, lastColumn, false, false);
                    }
                    event.consume();
                    return;
                }
            }
            super.processKeyEvent(event);
        }
    }

    /**
     * Each row scores 2 points for each true condition: column 1 or 2 modified, pending tilt,
     * ready value, flagged. Scores are summed per scanned antenna, and the highest sum wins.
     * Example: two rows on one antenna scoring 4 and 2 give 6. An empty model gives 0. A null
     * antenna id throws NullPointerException, since Hashtable rejects null keys.
     */
    private final int computeMaxTotal() {
        Map totals = new Hashtable();
        int totalBadge = 0;
        for (int row = 0; row < RetView.getModel(view).getRowCount(); ++row) {
            int badge = 0;
            if (RetView.getModel(view).isCellModified(row, 1)
                    || RetView.getModel(view).isCellModified(row, 2))
                badge += 2;
            if (isRowPending(row))
                badge += 2;
            if (isValueRowReady(row))
                badge += 2;
            if (isRowFlagged(row))
                badge += 2;
            String antenna = RetView.getModel(view).getTiltByRow(row)
                    .getScannedAntIf();
            if (totals.containsKey(antenna)) {
                badge += ((Integer) totals.get(antenna)).intValue();
            }
            totals.put(antenna, badge);
            if (badge > totalBadge) {
                totalBadge = badge;
            }
        }
        return totalBadge;
    }

    /**
     * True if column 3 or column 4 is editable, non-empty and modified.
     */
    private boolean isRowPending(int row) {
        return RetView.getModel(view).isCellEditable(row, 3)
                && !RetView.getModel(view).isCellEmpty(row, 3)
                && RetView.getModel(view).isCellModified(row, 3)
                || RetView.getModel(view).isCellEditable(row, 4)
                && !RetView.getModel(view).isCellEmpty(row, 4)
                && RetView.getModel(view).isCellModified(row, 4);
    }

    /**
     * True if column 5 is editable, modified and holds a value the model accepts.
     */
    private boolean isValueRowReady(int row) {
        return RetView.getModel(view).isCellEditable(row, 5)
                && RetView.getModel(view).isCellValueOk(row, 5)
                && RetView.getModel(view).isCellModified(row, 5);
    }

    /**
     * Compares column 6 with boxed true; a null cell value there throws NullPointerException.
     */
    private boolean isRowFlagged(int row) {
        return RetView.getModel(view).getValueAt(row, 6).equals(true);
    }

    /**
     * Decides whether editingStopped converts the value to a relative angle. This needs the view's
     * check box selected, a column from 3 to 5, and both column 2 and this cell non-empty.
     */
    private boolean isCellBlank(int row, int column) {
        final boolean bypass = RetView.bypassChecks;
        boolean flag = RetView.getCheckBox(view).isSelected();
        if (bypass)
            return flag;
        if (!flag)
            return false;
        if (column != 3 && column != 4 && column != 5)
            return false;
        if (RetView.getModel(view).isCellEmpty(row, 2))
            return false;
        return !RetView.getModel(view).isCellEmpty(row, column);
    }

    /**
     * Edits in columns 3 and 4 are judged by column 5's value, so an error shows up whichever of
     * the three columns changed.
     */
    public boolean isErroneousAngle(int row, int column) {
        boolean bypass = RetView.bypassChecks;
        if (bypass)
            return (column & 1) != 0;
        if (column != 3 && column != 4 && column != 5)
            return false;
        if (!RetView.getModel(view).isCellEditable(row, 5))
            return false;
        if (RetView.getModel(view).isCellEmpty(row, 5))
            return false;
        return !RetView.getModel(view).isCellValueOk(row, 5);
    }

    /**
     * Lets the listener classes reset balloon state without access to the private method.
     */
    static void closeBalloon(RetView$MyTable table) {
        table.resetBalloon();
    }

    /**
     * Assigns errorRow and returns the assigned value; RetView$MyTable$3 passes -1 to allow a new
     * balloon on any row.
     */
    static int setCurrentRow(RetView$MyTable table, int errorRow) {
        return table.errorRow = errorRow;
    }

    /**
     * Six strings: indices 0, 1, 3, 4 and 5 serve as resource bundle keys, and index 2 as a client
     * property key.
     */
    private static final String[] labels;

    // labels are stored XOR-masked and unmasked once when the class loads
    static
    {
        String[] encoded = { "", "", "", "", "", "" };
        String[] strings = new String[6];
        for (int i = 0; i < encoded.length; i++) {
            String text = encoded[i];
            char[] chars = text.toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int j;
                // The key cycles through five values by character position, so positions k and k+5
                // share a key.
                switch (k % 5) {
                case 0: {
                    j = 106;
                    break;
                }
                case 1: {
                    j = 85;
                    break;
                }
                case 2: {
                    j = 4;
                    break;
                }
                case 3: {
                    j = 118;
                    break;
                }
                default: {
                    j = 48;
                    break;
                }
                }
                chars[k] = (char) (chars[k] ^ j);
            }
            // Interned so equal labels share one String instance.
            strings[i] = new String(chars).intern();
        }
        labels = strings;
    }
}
