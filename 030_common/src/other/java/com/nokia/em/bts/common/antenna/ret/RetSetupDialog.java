/*
 * Builds a modal Swing dialog where the user edits a table of RET rows taken from a
 * RetControllerImpl, sees one validation balloon for the first invalid cell, and sends the rows to
 * the controller with OK. The RetTableModel is shared state. RetTable reads it to decide
 * editability, validity and balloon text. The key and combo listeners write typed numbers and
 * chosen files straight back into it, then re-enable OK from validateRows. After OK the dialog
 * locks editing and shows progress; applyChanges, addSelectedRow and handleResult update the
 * counts, unlock the table and queue result messages. Closing may first ask for confirmation.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellSettings;
import com.nokia.em.bts.common.hwmodel.FileValidator;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.component.module.ComponentModuleUtil;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.open.FileOpenDialog;
import com.nokia.em.bts.common.util.StringConstants;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.bts.common.util.ui.HelpDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.gui.common.edittable.EditableCellType;
import com.nokia.em.poseidon.gui.common.edittable.EditableTable;
import com.nokia.em.poseidon.gui.common.edittable.editors.ComboBoxCellEditor;
import com.nokia.em.poseidon.gui.common.edittable.renderers.CheckBoxCellRenderer;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.NumericChecker;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;
import com.nokia.laf.LafUtils;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.balloon.BalloonTip;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.progress.ProgressBarFactory;
import com.nokia.widgets.progress.ProgressWidget;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.table.EditableCellRenderer;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.text.PTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * RET setup dialog.
 */
public class RetSetupDialog extends HelpDialog implements TableModelListener, PropertyChangeListener {


    /** strings */
    private static final String[] strings = decode(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""}, 18, 120, 66, 118, 25);


    /**
     * Number of pixels allocated to each column for the default display mode.
     */
    private static final int[] defaultColumnWidths = {};

    /**
     * Number of pixels allocated to each column for display mode 2.
     */
    private static final int[] compactColumnWidths = {};

    /**
     * Number of pixels allocated to each column for display mode 4.
     */
    private static final int[] wideColumnWidths = {};


    protected static final int MODE_SINGLE = 0x1;

    protected static final int MODE_DOUBLE = 0x2;

    protected static final int MODE_TRIPLE = 0x3;

    /** Conflict code that selects the alternative failure message. */
    protected static final int MODE_QUAD = 0x4;

    private static final int NO_ROW = -1;

    private static final Logger LOG = Logger.getLogger(RetSetupDialog.class);

    /**
     * One shared bundle supplies every localized text and icon, including those used by the inner
     * classes. Keys come from the decoded tables.
     */
    static final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(RetSetupDialog.class);

    /**
     * Decodes the obfuscated string table.
     */
    private static String[] decode(String[] encoded, int key0, int key1, int key2, int key3, int key4) {
        // Each character is XORed with one of five keys picked by its position modulo 5. Positions
        // 0 and 5 use key0, position 1 uses key1 and position 7 uses key2. XOR with the same key
        // undoes itself, so applying the same keys to the output gives back the input.
        final String[] decoded = new String[encoded.length];
        for (int k = 0; k < encoded.length; k++) {
            final char[] chars = encoded[k].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The switch cycles through the five keys by character position. For example,
                // position 9 gives 9 % 5 = 4 and takes the default branch, key4.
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
                // The XOR result is cast back to char, so only the 16-bit character value is kept.
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning makes equal results share one String instance across all tables built by
            // this method.
            decoded[k] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Draws the flag cells as check boxes. A row that is not checkable, or a null value, gets a
     * blank text cell instead. The box is greyed out while the cell is required or while the
     * controller holds pending changes.
     */
    protected class BooleanCellRenderer extends CheckBoxCellRenderer {

        BooleanCellRenderer() {
            super(1);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
            
            // The default String renderer is given an empty value here, so these rows show an
            // empty cell and no check box at all.
            if (value == null || !model.getRow(row).isCheckable()) {
                return RetSetupDialog.this.table.getDefaultRenderer(String.class).
                        getTableCellRendererComponent(table, 
                                                      "", 
                                                      isSelected, 
                                                      hasFocus, 
                                                      row, 
                                                      0);
            }

            Component r = super.getTableCellRendererComponent(table, 
                                                                value, 
                                                                isSelected, 
                                                                hasFocus, 
                                                                row, 
                                                                column);

            // Greying the box while an apply is pending matches RetTable.isCellEditable, which
            // blocks edits in the same state.
            r.setEnabled(!model.isCellRequired(row, column) && !controller.hasPendingChanges());
            return r;
        }
    }

    /**
     * Table showing the RET rows.
     */
    class RetTable extends EditableTable {

        /**
         * lastPoint stores a (row, column) pair, with the row as x and the column as y, for the
         * cell whose "initial value" balloon was last opened. NO_POINT means no such cell. lastRow
         * holds the row of the balloon opened by showCellBalloon, or -1.
         */
        private final Point NO_POINT = new Point(-1, -1);
        private Point lastPoint = NO_POINT;
        private int lastRow = -1;

        /**
         * Entry 14 is used as a client property key on the table. The other entries serve as
         * message bundle keys and as prefixes for debug log lines.
         */
        private static final String[] localStrings = decode(new String[] {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""}, 46, 39, 14, 9, 54);


        /**
         * The table allows single-row selection only and no column selection. Columns can be
         * resized but not reordered, because the code below refers to columns by fixed index (1 to
         * 6).
         */
        RetTable(TableModel m) {
            super(m);

            setColumnSelectionAllowed(false);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            putClientProperty(localStrings[14], Boolean.FALSE);
            getTableHeader().setReorderingAllowed(false);
            getTableHeader().setResizingAllowed(true);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final boolean isCellEditable(int row, int col) {

            // No cell can be edited while the controller has pending changes, so rows already sent
            // for apply cannot be altered. Otherwise the model decides.
            boolean cond = !(controller.hasPendingChanges()) && model.isCellEditable(row, col);
            return cond;
        }


        /**
         * Closes the current balloon and resets all three trackers. Every path that opens a new
         * balloon calls this first, so only one balloon is tracked at a time.
         */
        private void clearBalloon() {
            if (balloon != null) {
                // close the previous balloon
                balloon.close();
            }

            lastPoint = NO_POINT;
            balloon = null;
            lastRow = -1;
        }


        /**
         * Before editing a column 3 or 4 cell whose value still equals the row's initial value,
         * opens an information balloon. The editor is reopened when that balloon closes.
         */
        @Override
        public final Component prepareEditor(TableCellEditor editor, int row, int col) {

            final Point p = new Point(row, col);

            // The same cell again means this call came from the balloon's close handler via
            // editCellAt. The state is cleared and editing goes straight ahead, which stops the
            // balloon from reopening in a loop.
            if (lastPoint.equals(p)) {
                clearBalloon();
                return super.prepareEditor(editor, row, col);
            }

            final RetRow r = model.getRow(row);
            // The balloon appears only for a non-empty column 3 or 4 value that equals
            // getInitialValue for that column. Changed or empty values edit without it.
            if ((col == 3 &&
                 !model.isCellEmpty(row, col) &&
                 getValueAt(row, col).equals(r.getInitialValue(3))) ||
                (col == 4 &&
                 !model.isCellEmpty(row, col) &&
                 getValueAt(row, col).equals(r.getInitialValue(4)))) {

                clearBalloon();
                balloon = new BalloonTip(table, row, col,
                                RetSetupDialog.this,
                                messages.getString(localStrings[0]),
                                messages.getString(localStrings[1]), 1, 0);
                balloon.addInternalFrameListener(new InternalFrameAdapter() {

                    @Override
                    public void internalFrameClosed(InternalFrameEvent e) {
                        // reopen the editor once the balloon is gone and give it the focus
                        balloon = null;
                        // editCellAt calls prepareEditor again for the same cell. Because
                        // lastPoint already equals this cell, that call takes the early branch
                        // above.
                        table.editCellAt(row, col);
                        // Focus is requested on a later event-thread turn so the editor component
                        // installed by editCellAt exists first. The null check covers an edit that
                        // did not start.
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                if (getEditorComponent() != null) {
                                    getEditorComponent().requestFocus();
                                }
                            }
                        });
                    }
                });
                
                balloon.open();
                // lastPoint is recorded only after the balloon opens, so the re-entry through
                // editCellAt can recognise the cell.
                lastPoint = p;
            }

            return super.prepareEditor(editor, row, col);
        }


        @Override
        public void editingStopped(ChangeEvent e) {

            // Row and column are copied first because removeEditor resets JTable's editingRow and
            // editingColumn to -1.
            final int editingRow = this.editingRow;
            final int editingColumn = this.editingColumn;

            // Only column 6 edits go through JTable's normal commit. For the decimal columns,
            // ValueKeyAdapter has already written the value into the model on each key release.
            if (this.editingColumn == 6) {
                super.editingStopped(e);
            }
            removeEditor();

            // dirty is set by beginUpdate after an update. It is cleared by the first edit that
            // leaves its cell modified.
            if (dirty && model.isCellModified(editingRow, editingColumn)) {
                dirty = false;
            }

            // Closes the balloon when editing ends on the balloon's row in column 1, 3, 4 or 5. A
            // deferred cell keeps the balloon, so the invalid measure message stays visible.
            if (!isDeferredCell(editingRow, editingColumn) &&
                editingRow == lastRow && (
                editingColumn == 1 ||
                editingColumn == 3 ||
                editingColumn == 4 ||
                editingColumn == 5)) {
                
                clearBalloon();
            }

            // OK follows the model's row validation after every edit. resetProgress returns a busy
            // bar to its idle state.
            okButton.setEnabled(model.validateRows());
            resetProgress();
            LOG.debug(localStrings[15] + model.validateRows());
        }


        @Override
        public void editingCanceled(ChangeEvent e) {
            super.editingCanceled(e);
            // Cancelling an edit may undo a value that made the rows valid, so OK is evaluated
            // again.
            okButton.setEnabled(model.validateRows());
            LOG.debug(localStrings[2] + model.validateRows());
        }

        @Override
        public void changeSelection(int rowIndex, int columnIndex,
                                    boolean toggle, boolean extend) {

            // Each selection reruns the balloon scan and moves the summary panel to the selected
            // row.
            super.changeSelection(rowIndex, columnIndex, toggle, extend);
            showCellBalloon();
            setSummaryMode(true, rowIndex);

            // A click in column 2, 3, 4 or 5 starts editing at once and focuses the editor, so a
            // single click is enough to type. The model's isCellEditable is used here, so the
            // pending-changes check in this class's override is not involved.
            if ((columnIndex == 2 ||
                 columnIndex == 3 ||
                 columnIndex == 4 ||
                 columnIndex == 5) && model.isCellEditable(rowIndex, columnIndex)) {

                if (editCellAt(rowIndex, columnIndex)) {
                    getEditorComponent().requestFocus();
                }
            }

            // activeRow and activeColumn record the last selection made through this method.
            activeRow = rowIndex;
            activeColumn = columnIndex;
        }


        /**
         * Shows a balloon for the first invalid cell, or closes the balloon if
         * all cells are valid.
         */
        public void showCellBalloon() {

            // Scans rows in order and, within each row, columns 2 to 5. The first invalid cell
            // found gets the only balloon and the method returns. For example, if row 0 is valid
            // and row 1 fails in columns 3 and 5, only column 3 of row 1 is reported.
            for (int k = 0; k < getRowCount(); k++) {

                for (int j = 2; j < 6; j++) {

                    if (!model.isCellValid(k, j)) {

                        clearBalloon();

                        // Column 2 gets a balloon with a fixed detail argument and a title built
                        // from the column name.
                        if (j == 2) {
                            
                            balloon = new BalloonTip(this, k, j, RetSetupDialog.this,
                                            StringUtils.formatI18nSingle(
                                                            messages.getString(localStrings[13]),
                                                            localStrings[12]),
                                            StringUtils.formatI18nSingle(messages.getString(localStrings[8]), 
                                                                         getColumnName(2)),
                                            0);
                            lastRow = balloon.getRow();
                            balloon.open();
                            return;
                        }
                        // The allowed range for column 3 ends at column 4's value, capped at 90.
                        // For example, column 4 = 45 gives a maximum of 45.0, column 4 = 120 gives
                        // 90.0, and an empty column 4 gives 90.0. Column 4's value is read through
                        // its string form.
                        if (j == 3) {
                            
                            // the upper bound is limited by column 4, at most 90
                            double max = ((RetTableModel) getModel()).isCellEmpty(k, 4) ? 
                                          90.0 : Math.min(Double.valueOf(String.valueOf(getValueAt(k, 4))).doubleValue(), 90.0); 
                            balloon = new BalloonTip(this, k, j, RetSetupDialog.this,
                                            StringUtils.formatI18nSingle(
                                                            messages.getString(localStrings[11]),
                                                            localStrings[7] + max),
                                            StringUtils.formatI18nSingle(messages.getString(localStrings[3]), 
                                                                         getColumnName(3)),
                                            0);
                            lastRow = balloon.getRow();
                            balloon.open();
                            return;
                        }
                        // The allowed range for column 4 starts at column 3's value, floored at
                        // -90. For example, column 3 = -30 gives "-30.0", a separator and "90.0";
                        // an empty column 3 gives -90.0 as the lower end.
                        if (j == 4) {

                            // the lower bound is limited by column 3, at least -90
                            double min = ((RetTableModel) getModel()).isCellEmpty(k, 3) ?
                                          -90.0 : Math.max(Double.valueOf(String.valueOf(getValueAt(k, 3))).doubleValue(), -90.0);
                            balloon = new BalloonTip(this, k, j, RetSetupDialog.this,
                                            StringUtils.formatI18nSingle(
                                                            messages.getString(localStrings[4]),
                                                            min + localStrings[10] + 90.0),
                                            StringUtils.formatI18nSingle(messages.getString(localStrings[9]), 
                                                                         getColumnName(4)),
                                            0);
                            lastRow = balloon.getRow();
                            balloon.open();
                            return;
                        }
                        // Column 5 uses fixed message texts and the six-argument BalloonTip form.
                        // It then shares the open-and-return steps below.
                        if (j == 5) {
                            
                            balloon = new BalloonTip(this, k, 5, RetSetupDialog.this,
                                            messages.getString(localStrings[6]),
                                            messages.getString(localStrings[5]),
                                            0, 0);
                        }
                        lastRow = balloon.getRow();
                        balloon.open();
                        return;
                    }
                }
            }

            // Reached only when no cell in columns 2 to 5 is invalid, so any balloon left open is
            // closed.
            clearBalloon();
        }

        @Override
        protected void processKeyEvent(KeyEvent e) {
            // Space toggles the flag in column 6 of the selected row directly in the model. The
            // event is consumed, so JTable's own key handling does not also act on it.
            if (e.getKeyCode() == KeyEvent.VK_SPACE && e.getID() == KeyEvent.KEY_PRESSED)
            {
                int row = getSelectedRow();
                int col = getSelectedColumn();
                if (col == 6)
                {
                    // Only the identical Boolean.FALSE instance counts as unchecked and becomes
                    // TRUE. Any other value, including null, becomes FALSE.
                    if (Boolean.FALSE == getValueAt(row, col))
                    {
                        setValueAt(Boolean.TRUE, row, 6);
                    }
                    else
                    {
                        setValueAt(Boolean.FALSE, row, 6);
                    }
                    
                    e.consume();
                    return;
                }
            }
            super.processKeyEvent(e);
        }

        /**
         * Computes the maximum weight among all rows. Each pending kind of
         * change adds 2; rows with the same model name accumulate their
         * weights.
         *
         * @return Maximum weight or 0.
         */
        protected int computeMaxWeight() {

            // Running totals are keyed by model name. Each row adds the total of the earlier rows
            // with the same name, so the last row of each model name holds that model's sum.
            final Map<String, Integer> models = new Hashtable<String, Integer>();
            int rc = 0;
            int cumulative = 0;

            for (int k = 0; k < model.getRowCount(); k++) {

                // Starts each row at zero before adding up to four increments of 2.
                cumulative = 0;

                // Changes in column 1 and column 2 together count once, not twice.
                if ((model.isCellModified(k, 1) ||
                     model.isCellModified(k, 2))) {
                    cumulative = cumulative + 2;
                }

                if (hasPendingEdit(k)) {
                    cumulative = cumulative + 2;
                }

                if (hasPendingMeasure(k)) {
                    cumulative = cumulative + 2;
                }

                if (isRowFlagged(k)) {

                    cumulative = cumulative + 2;
                }

                // Example: row 0 with model "A" has column 1 modified and is flagged, giving 4.
                // Row 1, also "A", has a pending measure, giving 2 + 4 = 6. The result is 6.
                final String a = model.getRow(k).getModelName();
                if (models.containsKey(a)) {
                    cumulative += (models.get(a)).intValue();
                }

                models.put(a, cumulative);

                if (cumulative > rc) {
                    rc = cumulative;
                }
            }
            return rc;
        }


        /**
         * True when column 3 or column 4 is editable, not empty and modified. One such column is
         * enough.
         */
        private boolean hasPendingEdit(int r) {

            return (model.isCellEditable(r, 3) &&
                    !model.isCellEmpty(r, 3) &&
                    model.isCellModified(r, 3))
                   || (model.isCellEditable(r, 4) &&
                        !model.isCellEmpty(r, 4) &&
                        model.isCellModified(r, 4));
        }

        /**
         * Counts the measure cell only when it is editable, valid and modified.
         */
        private boolean hasPendingMeasure(int r) {

            return (model.isCellEditable(r, 5) &&
                    model.isCellValid(r, 5)
                    && model.isCellModified(r, 5));
        }

        /**
         * @param r Row.
         * @return True or false.
         */
        private boolean isRowFlagged(int r) {

            // A missing flag counts as not flagged. Any non-null value is cast to Boolean.
            if (model.getValueAt(r, 6) == null) {
                return false;
            }
            else {
                return (Boolean) model.getValueAt(r, 6);
            }
        }


        /**
         * Tells whether the cell belongs to columns 3 to 5 while the measure
         * cell of the row holds an invalid value.
         *
         * @param r Row.
         * @param c Column.
         * @return True or false.
         */
        public boolean isDeferredCell(int r, int c) {

            // True for columns 3 to 5 when the row's measure cell is editable, holds a value, and
            // that value is invalid. editingStopped uses this to keep the balloon open on such
            // cells.
            return ((c == 3 ||
                     c == 4 ||
                     c == 5) && model.isCellEditable(r, 5) &&
                    !model.isCellEmpty(r, 5) && !model.isCellValid(r, 5));
        }
    }


    /**
     * Applies the changed rows.
     */
    private class ApplyActionListener implements ActionListener {

        /**
         * Entries of this table are used as message keys for the info, warning and progress texts
         * below.
         */
        private static final String[] localStrings = decode(new String[] {"", "", "", "", ""}, 48, 63, 108, 25, 110);


        @Override
        public void actionPerformed(ActionEvent ev) {

            // The balloon is closed first so it does not stay over the table while the rows are
            // being applied.
            table.clearBalloon();
            
            // Nothing is applied while a snapshot is opening or another operation is running. Each
            // case shows its own message and leaves the dialog unchanged.
            if (AppContext.getInstance().isSnapshotOpening()) {
                Dialogs.showInfo((Component) mvcView.getView(), messages.getString(localStrings[2]));
                return;
            }
            if (AppContext.isOperationRunning()) {
                Dialogs.showWarning((Component) mvcView.getView(), messages.getString(localStrings[1]));
                return;
            }

            // stop an editing cell before applying
            if (table.isEditing()) {
                // An open editor is stopped before collecting rows, so the cell being edited is
                // not left with an editor over it during the apply.
                table.getCellEditor().stopCellEditing();
            }
            
            // Resets the counters for this run. pendingCount and selectedRows each come from a
            // separate getInvalidRowsCopy call. applyChanges later uses pendingCount as the total
            // when it is non-zero.
            changeCount = 0;
            pendingCount = model.getInvalidRowsCopy().size();
            selectedRows = model.getInvalidRowsCopy();
            // OK is disabled here, but close and editing are locked only if the controller
            // prepares at least one group. Otherwise those stay usable.
            okButton.setEnabled(false);

            // A positive result means work was started. The progress text starts from changeCount,
            // which is 0 at this point, and the number of selected rows.
            if (controller.prepareRetGroups(selectedRows) > 0) {
                
                showProgressText(messages.getString(localStrings[0]) + " " +
                                 changeCount +
                                 "" + selectedRows.size() + 
                                 " " + messages.getString(localStrings[4]));

                okButton.setToolTipText(messages.getString(localStrings[3]));
                closeButton.setEnabled(false);
                setEditable(false);
                repaint();
            }
        }
    }


    
    /**
     * Handles actions from the file combo editor. A normal selection is applied to the edited row.
     * Picking the default entry while the popup is open opens a file chooser instead.
     */
    private class FileChooserListener implements ActionListener {

        private static final String[] localStrings = decode(new String[] {"", "", "", "", "", "", ""}, 116, 31, 116, 38, 68);


        @Override
        public void actionPerformed(ActionEvent ev) {

            // Does nothing unless a cell is being edited. getEditingRow returns -1 otherwise.
            final int row = table.getEditingRow();

            if (row > -1) {
                
                try {
                    // Goes to the chooser only when the popup is visible and the selected item is
                    // the default entry.
                    if (!comboEditor.isPopupVisible() || !model.isDefaultIcon(comboEditor.getSelectedItem())) {

                        // The selection is read before restoreRow so it can be compared with the
                        // row's current value afterwards.
                        final Object prev = comboEditor.getSelectedItem();
                        model.restoreRow(row, comboEditor.getSelectedItem());

                        // A File selection that differs from the row's current value sets the
                        // row's flag in column 6. Choosing the current file, or any selection that
                        // is not a File, leaves the flag alone.
                        if (prev instanceof File) {
                            if (model.isCurrentValue(row, prev)) {
                                return;
                            }

                            model.setValueAt(Boolean.TRUE, row, 6);
                        }

                        return;
                    }

                    chooseFile(row);
                }
                catch (Exception ex) {
                    // Any failure while applying the selection is logged. The dialog stays open
                    // and the row keeps whatever state it reached.
                    LOG.error(localStrings[0], ex);
                }
            }
        }


        /**
         * Opens the file dialog on the application frame obtained from the UserInterface service.
         * A validated file is added to the row's choices once, selected, and flagged.
         */
        private void chooseFile(int row) {

            // show the file chooser dialog
            FileOpenDialog fc =
                    new FileOpenDialog(((UserInterface) (PoseidonRuntime.getInstance().getService(UserInterface.class))).getFrame(),
                            messages.getString(localStrings[3]), localStrings[1],
                            messages.getString(localStrings[6]),
                            messages.getString(localStrings[5]), null);

            // choose returns null when the user cancels, and then nothing changes.
            final String choosen = fc.choose(true);

            if (choosen != null) {

                // create the new file
                final File f = new File(choosen);
                // verify
                if (FileValidator.isValidFile(f, localStrings[2], RetSetupDialog.this)) {

                    // The file is added only if the row does not already contain it, so picking
                    // the same file twice does not create duplicates.
                    if (!model.containsValue(row, f)) {
                        model.addFile(row, f);
                    }

                    model.restoreRow(row, f);
                    comboEditor.setSelectedItem(f);
                    // Setting the flag marks the row for update. OK is then re-evaluated because
                    // the new file may complete a valid set of rows.
                    model.setValueAt(Boolean.TRUE, row, 6);

                    okButton.setEnabled(model.validateRows());
                    LOG.debug(localStrings[4] + model.validateRows());
                    
                    table.clearBalloon();
                    // force repaint
                    table.repaint();
                }
            }
        }
    }



    /**
     * Keeps the model in step with typing: on every key release in the decimal editor, the text is
     * parsed and written into the edited cell, without waiting for the edit to finish.
     */
    private class ValueKeyAdapter extends KeyAdapter {

        /** Logged when the entered text is no number. */
        private static final String PARSE_ERROR_MESSAGE = decode(new String[] {""}, 101, 27, 60, 94, 93)[0];

        /** TextField. */
        private PTextField textField;


        ValueKeyAdapter(PTextField tf) {
            textField = tf;
        }


        @Override
        public void keyReleased(KeyEvent e) {

            // The target cell is taken from the table's current editing position at the moment of
            // the key release.
            final int editingRow = table.getEditingRow();
            final int editingColumn = table.getEditingColumn();
            final String str = textField.getText();

            // An empty field clears the cell to null. If the model reports the cleared cell as not
            // acceptable, the method returns without touching OK. Otherwise OK is disabled.
            if (str != null && str.length() == 0) {
                model.setValueAt(null, editingRow, editingColumn);
                if (!model.isCellAcceptable(editingRow, editingColumn)) {
                    return;
                }

                okButton.setEnabled(false);
            }
            else if (str != null) {
                
                // BigDecimal accepts text such as "12.5" or "-3". Text such as "12,5" or a lone
                // "-" throws; the error is logged and OK is disabled until the text parses again.
                BigDecimal dec = null;
                try {
                    dec = new BigDecimal(str);
                }
                catch (Exception ex) {
                    LOG.error(PARSE_ERROR_MESSAGE);
                    okButton.setEnabled(false);
                    return;
                }

                // With the offset box ticked, values typed in columns 3 to 5 are stored relative
                // to column 2 of the same row. For example, column 2 = 10 and typed 15 stores 5.
                if (offsetCheckBox.isSelected()) {
                    if ((editingColumn == 3 ||
                         editingColumn == 4 ||
                         editingColumn == 5)) {
                        dec = dec.subtract(model.getCellDecimal(editingRow, 2));
                    }
                }
                
                model.setValueAt(dec, editingRow, editingColumn);
                // After each stored number, OK reflects whether all rows validate.
                okButton.setEnabled(model.validateRows());
            }
            
        }
    }

    /** The controller. */
    private final RetControllerImpl controller;

    /** The data model. */
    RetTableModel model;

    /** The data table. */
    RetTable table;

    /** The table editor. */
    private final ComboBoxCellEditor comboEditor = new ComboBoxCellEditor();

    int pendingRow = -1;
    
    /**
     * Enabled and disabled from many places: edits, the file chooser, table changes and apply.
     * validateRows is the usual test.
     */
    final JButton okButton = new JButton();

    /**
     * The view is created from progressController's model in createProgress. showProgressText and
     * setProgressBusy read the model back from progressController before changing it.
     */
    private ProgressView progressView;
    ProgressWidget progressController;
    ProgressModel progressModel;

    /**
     * Set true by beginUpdate and cleared by editingStopped on the first modified cell.
     */
    private boolean dirty = false;
    /**
     * changeCount counts the changes reported through applyChanges. pendingCount is the row total
     * fixed when OK is pressed; 0 makes applyChanges use the size of selectedRows instead.
     */
    private int changeCount = 0;
    private int pendingCount = 0;

    /**
     * When ticked, ValueKeyAdapter stores values relative to column 2. It is enabled and disabled
     * together with the table by setEditable.
     */
    final JCheckBox offsetCheckBox = new JCheckBox();
    /**
     * Installed on the global focus manager in showDialog and removed in close. Both calls must
     * stay paired.
     */
    private TableKeyDispatcher keyDispatcher;
    /**
     * The single balloon shared by RetTable and showBalloon. Each opener closes the previous
     * balloon before replacing it.
     */
    private BalloonTip balloon = null;
    /**
     * Disposed and cleared in close, if it has been set.
     */
    JDialog confirmDialog = null;

    /** array list that collect all the selected rows. */
    private List<Integer> selectedRows = null;
    
    /**
     * Replaced in applyColumnWidths according to the display mode. It must be set before
     * createTable reads it.
     */
    private int[] columnWidths = defaultColumnWidths;

    private final FormLabel headerLabel = new FormLabel();
    private final WidgetPanel summaryPanel = new WidgetPanel();

    private FormLabel siteLabel = FormLabel.createTitleLabel();
    private final FormLabel valueLabel = FormLabel.createKeyLabel(messages.getString(strings[32]) + " ");
    private final FormLabel valueUnitLabel =
            FormLabel.createUnitLabel(messages.getString(strings[31]));
    private final FormLabel bandLabel = new FormLabel(ComponentModuleUtil.BAND_LABEL + " ");
    /**
     * These value labels are filled by showRowDetails for the row shown in the summary panel.
     */
    private final FormLabel bandValue = FormLabel.createValueLabel();
    private final FormLabel powerValue = FormLabel.createValueLabel();
    private final FormLabel tiltValue = FormLabel.createValueLabel();
    private final FormLabel antennaNameValue = FormLabel.createValueLabel();
    private final FormLabel rangeValue = FormLabel.createValueLabel();
    private final FormLabel azimuthValue = FormLabel.createValueLabel();
    private final FormLabel typeLabel = FormLabel.createKeyLabel(messages.getString(strings[35]) + " ");
    private final FormLabel typeValue = FormLabel.createValueLabel();
    private final FormLabel serialLabel = FormLabel.createKeyLabel(messages.getString(strings[37]) + " ");
    private final FormLabel serialValue = FormLabel.createValueLabel();
    private final FormLabel modelLabel = FormLabel.createKeyLabel(messages.getString(strings[34]) + " ");
    private final FormLabel modelValue = FormLabel.createValueLabel();

    // row shown in the summary panel, -1 if none
    int selectedRow = -1;

    /**
     * Updated on every selection change in RetTable.
     */
    int activeRow = 0;
    int activeColumn = 0;
    private final FocusRefreshAdapter focusHandler = new FocusRefreshAdapter();

    private final FormLabel statusLabel = new FormLabel();
    /**
     * Shown in the summary area only for rows whose settings are not configured. Otherwise it
     * stays hidden.
     */
    private final WidgetPanel infoPanel = new WidgetPanel(new MigLayout(strings[36]));

    /**
     * Both are created in createTable. cancelEditing uses decimalEditor to drop an edit in
     * progress.
     */
    RetValueCellRenderer decimalRenderer;
    PropertyPanel decimalEditor;
    
    /**
     * The dialog listens to this model for changes. unregisterSiteModel removes the listener
     * again.
     */
    private AbstractSiteModel siteModel;


    /**
     * Create RET setup dialog.
     */
    RetSetupDialog(RetControllerImpl ctrl) throws Exception {

        super(ctrl, strings[33]);
        controller = ctrl;
        // A window close request does not hide the dialog by itself. Hiding goes through close,
        // which can refuse unless forced.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        // The hardware model service and its site model are optional. If either is missing, no
        // property listener is registered.
        BTSHwModelService model = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

        if (model != null) {
            siteModel = model.getSiteModel(AbstractSiteModel.class);

            if (siteModel != null) {
                siteModel.addPropertyChangeListener(this);
            }
        }

        // The layout is built last because createTable and buildLayout2 need the controller field
        // and the model it supplies.
        buildLayout2();
    }

    
    /**
     * Show the dialog. If reset is true, refresh the internal model before
     * showing.
     */
    public void showDialog(boolean reset) {

        // The key dispatcher is added on every show and removed again in close.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyDispatcher);
        // A reset reloads the rows, clears the progress details, and takes the rows that carry a
        // flag as the rows to update.
        if (reset) {
            model.refreshRows();
            progressModel.setDetails("");
            selectedRows = model.getRowsWithFlag();
            repaint();
        }

        // OK starts disabled on each show and is enabled only after an edit or selection makes the
        // rows valid.
        okButton.setEnabled(false);

        // Popup form window
        setVisible(true);
    }
    
    
    /**
     * Adds the given table row to the set of rows to be updated.
     */
    protected final void addSelectedRow(int row) {

        // The list is created on first use.
        if (selectedRows == null) {
            selectedRows = new ArrayList<Integer>();
        }
    
        // The first row of a new batch resets the change counter and locks editing until the
        // update finishes.
        if (selectedRows.size() == 0) {
            changeCount = 0;
            setEditable(false);
        }
    
        selectedRows.add(row);
        // For example, after the third row is added with changeCount 0, the text contains the
        // localized prefix, "0", "3" and the localized suffix.
        showProgressText(messages.getString(strings[29]) + " " +
                         changeCount +
                         "" + selectedRows.size() + " " + 
                         messages.getString(strings[30]));

        repaint();
    }

    @Override
    protected final void cleanup() {
        // When the controller still has pending requests, the dialog closes without asking.
        // Otherwise canClose decides.
        close(controller.hasPendingRequests());
    }

    protected final void close(boolean force) {
        
        // canClose, which may show a confirmation, runs only when the close is not forced.
        if (force || canClose()) {
            if (confirmDialog != null) {
                confirmDialog.dispose();
                confirmDialog = null;
            }
            
            table.clearBalloon();
            // Removing the dispatcher undoes the registration done in showDialog, so it no longer
            // receives key events while the dialog is hidden.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyDispatcher);
            setVisible(false);
        }
    }


    private void disposeChildWindows() {

        // Hides and disposes every window whose owner is a visible HelpDialog, which covers this
        // dialog's child windows and those of any other visible HelpDialog.
        Window[] ws = Window.getWindows();
        for (Window window : ws) {
            if (window.getOwner() instanceof HelpDialog && window.getOwner().isVisible()) {
                window.setVisible(false);
                window.dispose();
            }
        }
    }

    /**
     * Counts one more applied change and updates the progress text.
     */
    protected final void applyChanges() {
        
        // For example, with pendingCount 3, the second call shows a count of 2 against a total of
        // 3. With pendingCount 0, the total is the size of selectedRows.
        changeCount += 1;
        // change progress text
        final int update = pendingCount == 0 ? selectedRows.size() : pendingCount;
        
        showProgressText(messages.getString(strings[97]) + " " +
                         changeCount +
                         "" + update +
                         " " + messages.getString(strings[98]));

        disposeChildWindows();
    }
    
    
    /**
     * Makes the dialog editable again after an update.
     */
    protected final void beginUpdate(boolean showProgress) {
        
        // Puts the progress bar in its busy state, marks the dialog dirty, unlocks editing, clears
        // the details and returns to the header view.
        setProgressBusy(showProgress);
        dirty = true;
        setEditable(true);
        progressModel.setDetails("");
        setSummaryMode(false, -1);
    }

    /**
     * Shows the results of an update.
     */
    protected final synchronized void handleResult(Set<Integer> succeeded,
                                                   Set<Integer> partial,
                                                   Map<Integer, Integer> mapConflictRows,
                                                   boolean showProgress) {

        // "Nothing changed" means no partial set, no conflict map and an empty succeeded set. Only
        // that case passes true to beginUpdate. succeeded must not be null.
        if ((partial == null && mapConflictRows == null && succeeded.size() == 0)) {
            beginUpdate(true);
        }
        else {
            beginUpdate(false);
        }

        repaint();

        // The partial-update and conflict messages are queued on the event thread, so they appear
        // after this method returns.
        notifyRowsChanged(partial);
        showMapWarning(mapConflictRows);

        closeButton.setEnabled(true);
        
        // With at least one success and showProgress true, the units of the selected rows are
        // updated. A message lists the succeeded rows' displayed numbers and opens on the first
        // row returned by the set's iterator.
        if (succeeded.size() > 0 && showProgress) {

            // update all affected rows
            model.updateUnits(selectedRows);

            final String msg = StringUtils.formatI18nSingle(messages.getString(strings[47]),
                                                      joinRowNumbers(toRowNumbers(succeeded)))
                    + StringConstants.LINE_BREAK + StringConstants.LINE_BREAK + messages.getString(strings[48]);

            final int row = succeeded.iterator().next().intValue();
            SwingUtilities.invokeLater(new RowsUpdatedTask(this, msg, row));
        }

        // The "nothing updated" message is shown only in the nothing-changed case and only when
        // showProgress is true.
        if ((partial == null && mapConflictRows == null && succeeded.size() == 0) && showProgress) {

            final List<Integer> rowlist = new ArrayList<Integer>(selectedRows);
            SwingUtilities.invokeLater(new NothingUpdatedTask(this));
        }

        // Emptying the list lets the next apply or addSelectedRow start a fresh batch.
        selectedRows.clear();
        disposeChildWindows();
    }


    private void showMapWarning(Map<Integer, Integer> mapConflictRows) {

        // Conflicts are reported only in expert mode of the current session. Otherwise the map is
        // ignored.
        if (mapConflictRows != null && FactoryMode.getInstance().getCurrentSession().isExpertMode()) {
            StringBuffer warning = new StringBuffer();
            warning.append(StringUtils.formatI18nSingle(
                    messages.getString(strings[46]), 
                    joinRowNumbers(toRowNumbers(mapConflictRows.keySet()))));

            // The message is chosen from the first value the map's iterator returns. MODE_QUAD
            // replaces the text with the alternative message alone. Any other code keeps the base
            // message and appends two line breaks plus a further text.
            if (mapConflictRows.values().iterator().next().intValue() == MODE_QUAD) {
                warning = new StringBuffer();
                warning.append(StringUtils.formatI18nSingle(
                                 messages.getString(strings[45]), 
                                 joinRowNumbers(toRowNumbers(mapConflictRows.keySet()))));
            }
            else {
                warning.append(StringConstants.LINE_BREAK).append(StringConstants.LINE_BREAK)
                        .append(messages.getString(strings[44]));
            }

            final String msg = warning.toString();
            SwingUtilities.invokeLater(new ConflictWarningTask(this, msg));
        }
    }


    private void notifyRowsChanged(Set<Integer> partial) {

        if (partial != null) {
            // Only whether the partial set exists matters here, not its contents. An empty set
            // still queues the message.
            SwingUtilities.invokeLater(new PartialUpdateTask(this));
        }
    }

    
    protected String getHeaderText() {
        return messages.getString(strings[70]);
    }


    protected void alignLabelWidths() {

        // Every panel gets the largest preferred width. For example, widths 300, 420, 380 and 0
        // all become 420, so the stacked areas line up.
        final Dimension p = summaryPanel.getPreferredSize();
        final Dimension hp = headerLabel.getPreferredSize();
        final Dimension sp = statusLabel.getPreferredSize();
        final Dimension ip = infoPanel.getPreferredSize();
        final int width = Math.max(Math.max(Math.max(Math.max(0, p.width), hp.width), sp.width), ip.width);
        p.width = width;
        hp.width = width;
        sp.width = width;
        ip.width = width;

        summaryPanel.setPreferredSize(p);
        headerLabel.setPreferredSize(hp);
        statusLabel.setPreferredSize(sp);
        infoPanel.setPreferredSize(ip);
    }


    protected FormLabel createIconLabel() {
        // icon label
        final FormLabel iconLabel = new FormLabel();
        iconLabel.setIcon(messages.getIcon(strings[77]));
        return iconLabel;
    }

    
    /**
     * The order matters. Column widths are chosen before the table is built. The model is fetched
     * before createTable. Progress is created before its view is coloured. Widths are aligned
     * after the panels are filled. The dialog is localized after all components are added and
     * packed last.
     */
    private void buildLayout2() {

        applyColumnWidths();
        WidgetPanel top = getTopPanel();

        // Factory mode uses a different layout. It also adds the status label, which other modes
        // never place.
        if (FactoryMode.isActive()) {
            top.setLayout(new MigLayout(strings[58], "", strings[56]));
        }
        else {
            top.setLayout(new MigLayout(strings[61], "", strings[62]));
        }

        initCheckBox();

        model = controller.getModel();
        table = createTable(model);
        keyDispatcher = new TableKeyDispatcher(table);
        table.setBackground(top.getBackground());

        final JScrollPane sc = new JScrollPane(table);
        // The scroll pane keeps at least 120 pixels of height.
        sc.setMinimumSize(new Dimension(table.getWidth(), 120));

        //  add the button listener
        initOkButton();

        summaryPanel.setLayout(new MigLayout(strings[68], strings[60], strings[66]));
        addSummaryLabels();
        updateHeader();
        updateStatusLabel();

        buildInfoPanel();

        alignLabelWidths();

        createProgress();
        progressView.setBackground(getTopPanel().getBackground());

        // icon label
        final FormLabel iconLabel = createIconLabel();

        // add the components to the dialog

        top.add(FormLabel.createTextLabel(getText2(strings[65])), strings[50]);

        top.add(offsetCheckBox, strings[67]);
        top.add(sc, strings[51]);

        if (FactoryMode.isActive()) {
            top.add(statusLabel, strings[55]);
        }

        top.add(progressView, strings[64]);
        top.add(iconLabel, strings[54]);
        top.add(headerLabel, strings[53]);
        top.add(summaryPanel, strings[59]);
        top.add(infoPanel, strings[63]);

        // The dialog opens showing the header. The summary and info panels appear only once a row
        // is selected.
        infoPanel.setVisible(false);
        headerLabel.setVisible(true);
        summaryPanel.setVisible(false);

        addButton(okButton);

        // localize the dialog
        final Localizer l = LocalizerFactory.getLocalizer(strings[57]);
        l.setResourceBundle(messages);
        l.localize(new SwingLocalizer(this));

        // Preferred and minimum size are the same, so the dialog opens at 1000 by 650 and cannot
        // shrink below that.
        final Dimension minimumSize = new Dimension(1000, 650);
        setPreferredSize(minimumSize);
        setMinimumSize(minimumSize);
        
        registerFocusListeners();

        // Modal, so setVisible(true) in showDialog blocks until the dialog is hidden.
        setModal(true);
        setResizable(true);
        setTitle(messages.getString(strings[52]));

        revalidate();
        pack();
        setLocation(WindowPositioner.getCenteredLocation(this));
    }

    
    private void updateStatusLabel() {
        // Restricted mode shows a warning icon and text. Otherwise an info icon and text are
        // shown. Both are highlighted.
        if (model.isRestrictedMode()) {
            statusLabel.setText(messages.getString(strings[22]));
            statusLabel.setIcon(Icons.getWarningIcon());
            statusLabel.setLabelType(LabelType.HIGHLIGHTED);
        }
        else {
            statusLabel.setText(messages.getString(strings[21]));
            statusLabel.setIcon(Icons.getInfoIcon());
            statusLabel.setLabelType(LabelType.HIGHLIGHTED);
        }
    }


    private void buildInfoPanel() {
        final FormLabel infoLabel = new FormLabel(messages.getString(strings[73]));
        infoLabel.setLabelType(LabelType.HIGHLIGHTED);
        infoLabel.setIcon(messages.getIcon(strings[72]));
        infoLabel.setVerticalTextPosition(SwingConstants.TOP);

        infoPanel.add(infoLabel, strings[76]);

        // The extra warning line is added only when ConnInfoChecker is enabled.
        if (ConnInfoChecker.isEnabled()) {
            final FormLabel warning = FormLabel.createKeyLabel(messages.getString(strings[74]));
            warning.setIcon(messages.getIcon(strings[75]));
            warning.setVerticalTextPosition(SwingConstants.TOP);

            infoPanel.add(warning, strings[71]);
        }
    }


    private void updateHeader() {
            headerLabel.setText(getHeaderText());
            headerLabel.setLabelType(LabelType.HIGHLIGHTED);
    }


    private void initOkButton() {
        
        okButton.setName(messages.getString(strings[38]));
        okButton.setEnabled(false);
        // As the default button, OK is what the root pane triggers on Enter. It starts disabled,
        // so Enter does nothing until the rows validate.
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new ApplyActionListener());
    }


    private void initCheckBox() {

        offsetCheckBox.setName(strings[20]);

        offsetCheckBox.addActionListener(new OffsetCheckBoxListener(this));
    }


    private void addSummaryLabels() {

        // Components are added in the order the layout places them. addOptionalLabels inserts the
        // antenna name between tilt and range.
        summaryPanel.add(siteLabel, strings[16]);
        summaryPanel.add(valueLabel, strings[9]);
        summaryPanel.add(valueUnitLabel, strings[7]);

        bandLabel.setLabelType(LabelType.HIGHLIGHTED);
        summaryPanel.add(bandLabel, strings[6]);
        summaryPanel.add(bandValue, strings[4]);

        final FormLabel powerLabel = new FormLabel(ComponentModuleUtil.POWER_LABEL + " ");
        powerLabel.setLabelType(LabelType.HIGHLIGHTED);
        summaryPanel.add(powerLabel);
        summaryPanel.add(powerValue, strings[5]);

        final FormLabel tiltLabel = new FormLabel(ComponentModuleUtil.TILT_LABEL + " ");
        tiltLabel.setLabelType(LabelType.HIGHLIGHTED);
        summaryPanel.add(tiltLabel);
        summaryPanel.add(tiltValue, strings[12]);

        addOptionalLabels();

        summaryPanel.add(FormLabel.createKeyLabel(messages.getString(strings[13]) + " "));
        summaryPanel.add(rangeValue, strings[11]);

        summaryPanel.add(FormLabel.createKeyLabel(messages.getString(strings[3]) + " "));
        summaryPanel.add(azimuthValue, strings[18]);

        summaryPanel.add(typeLabel, strings[17]);
        summaryPanel.add(typeValue, strings[14]);
        summaryPanel.add(serialLabel, strings[15]);
        summaryPanel.add(serialValue, strings[19]);
        summaryPanel.add(modelLabel, strings[8]);
        summaryPanel.add(modelValue, strings[10]);
    }

    
    private void addOptionalLabels() {
        // The antenna name label and value exist only when ConnInfoChecker is enabled.
        // showRowDetails still sets the value either way.
        if (ConnInfoChecker.isEnabled()) {
            summaryPanel.add(FormLabel.createKeyLabel(messages.getString(strings[96]) + " "), strings[94]);
            summaryPanel.add(antennaNameValue, strings[95]);
        }
    }


    private RetTable createTable(RetTableModel m) {

        final RetTable t = new RetTable(m);

        decimalRenderer = new RetValueCellRenderer();
        decimalEditor = new PropertyPanel();

        // Stops at whichever is shorter, so a width table shorter than the column count leaves the
        // remaining columns at their default width.
        for (int i = 0; i < t.getColumnCount() && i < columnWidths.length; i++) {

            t.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }

        t.putClientProperty(strings[41], Boolean.TRUE);
        // Renderers are chosen by column class: status, decimal, flag, combo and text cells.
        // Column 6 also gets its own header renderer.
        t.setDefaultRenderer(Integer.class, new RetStatusCellRenderer(controller));
        t.setDefaultRenderer(BigDecimal.class, decimalRenderer);
        t.setDefaultRenderer(Boolean.class, new BooleanCellRenderer());
        t.setDefaultRenderer(EditableCellType.class, new EditableCellRenderer());
        t.setDefaultRenderer(String.class, new IconCellRenderer());
        t.getTableHeader().setDefaultRenderer(new AlignedCellRenderer(t.getTableHeader().getDefaultRenderer()));
        t.getColumnModel().getColumn(6).setHeaderRenderer(new TableHeaderRenderer(t));

        t.installDefaults();
        t.addFocusListener(new TableFocusHandler(this, t));

        // Uses the model field, which buildLayout2 sets to the same model before calling
        // createTable.
        comboEditor.setRenderer(new EntryKey(model));
        comboEditor.addActionListener(new FileChooserListener());
        t.setDefaultEditor(EditableCellType.class, comboEditor);
        t.setDefaultEditor(BigDecimal.class, decimalEditor);

        final PTextField textField = decimalEditor.getTextField();
        // The key listener on the decimal editor's field is what writes typed numbers into the
        // model.
        textField.addKeyListener(new ValueKeyAdapter(textField));

        t.addMouseListener(new TableMouseHandler(this, t));

        return t;
    }

    
    private void createProgress() {
        RetSetupDialog.this.progressModel = new ProgressModel();
        RetSetupDialog.this.progressModel.setCancelable(false);
        RetSetupDialog.this.progressModel.setPausable(false);
        RetSetupDialog.this.progressModel.setTextVisible(true);
        RetSetupDialog.this.progressModel.setDetailsVisible(true);
        RetSetupDialog.this.progressModel.setText(" ");
        // State 2 is the state resetProgress returns to, and setProgressBusy sets 1. tableChanged
        // shows details in any state other than 0.
        RetSetupDialog.this.progressModel.setState(2);

        RetSetupDialog.this.progressController = ProgressBarFactory.create(RetSetupDialog.this.progressModel);
        RetSetupDialog.this.progressView = (ProgressView) progressController.getView();
    }

    private void showProgressText(String msg) {
        // The model is read back from the progress widget before changing it. The repaint task is
        // queued on the event thread.
        progressModel = (ProgressModel) progressController.getModel();
        progressModel.setText(msg);
        SwingUtilities.invokeLater(new ProgressTextTask(this));
    }

    private void setProgressBusy(boolean showProgress) {
        progressModel = (ProgressModel) progressController.getModel();
        // For example, setProgressBusy(true) sets state 1 with one text and queues the busy task;
        // false uses another text.
        progressModel.setState(1);
    
        if (showProgress) {
            progressModel.setText(messages.getString(strings[78]));
        }
        else {
            progressModel.setText(messages.getString(strings[79]));
        }
    
        SwingUtilities.invokeLater(new ProgressBusyTask(this, showProgress));
    }

    private void applyColumnWidths() {
        final int mode = LafUtils.getDisplayMode();

        // Display modes 2 and 4 select the other width tables. Any other mode keeps the current
        // table.
        if (mode == 2) {
            columnWidths = compactColumnWidths;
        }
        else if (mode == 4) {
            columnWidths = wideColumnWidths;
        }
    }

    
    private List<Integer> toRowNumbers(Collection<Integer> rows) {

        // Converts table indices into the row numbers shown to the user, in the collection's
        // iteration order.
        final List<Integer> numbers = new ArrayList<Integer>(rows.size());

        for (Integer i : rows) {
            numbers.add(model.getRow(i).getRowNumber());
        }

        return numbers;
    }

    
    /**
     * Hides the balloon for the given row.
     */
    public void hideBalloonForRow(int row) {
        // Closes the balloon only if it belongs to the given row and is showing. Other balloons
        // stay open.
        if ((balloon != null) && (balloon.getRow() == row) && balloon.isVisible()) {
            balloon.close();
        }
    }


    private void showBalloon(int row) {
        final List<String> bandList = model.getBandOptions(row);
        final List<String> rangeList = model.getOtherOptions(row);
    
        // No balloon is shown unless both option lists exist and are non-empty.
        if (bandList == null || rangeList == null) {
            return;
        }
        
        if (bandList.isEmpty() || rangeList.isEmpty()) {
            return;
        }
        
        final StringBuffer sb = new StringBuffer();

        String title;
        // With several bands, each band is paired with the range at the same index, so the range
        // list must be at least as long. For example, bands B1 and B2 with ranges R1 and R2 give
        // "B1", separator, "R1", terminator, then the same for B2. With a single band, the band
        // becomes the title and its range the body.
        if (bandList.size() > 1) {
            title = messages.getString(strings[1]);
            
            for (int k = 0; k < bandList.size(); k++) {
                sb.append(bandList.get(k)).append(strings[0]).
                   append(rangeList.get(k)).append(strings[2]);
            }
        }
        else {
            title = bandList.get(0);
            sb.append(rangeList.get(0));
        }
    
        if (balloon != null) {
            // close the previous balloon
            balloon.close();
        }
    
        // The balloon is anchored at column 8 of the row.
        balloon = new BalloonTip(table, row, 8,
                        RetSetupDialog.this,
                        sb.toString(),
                        title,
                        1, 0);
        balloon.open();
    }


    private boolean canClose() {

        // While a snapshot is opening or an operation is running, closing is always allowed
        // without questions.
        if (AppContext.getInstance().isSnapshotOpening() ||
            AppContext.isOperationRunning()) {
            return true;
        }

        // Pending controller changes take precedence and get their own confirmation.
        if (controller.hasPendingChanges()) {
            // there are changes pending for apply, warn user
            return showConfirm(messages.getString(strings[90]), false, false, true);
        }

        boolean modi = false;
        final int rows = model.getRowCount();
        // Stops at the first row that reports changes. One row is enough to count the dialog as
        // modified.
        for (int k = 0; k < rows && !modi; k++) {
            
            if (model.hasChanges(k)) {
                modi = true;
                break;
            }
        }
        
        // rows whose measure cell is empty or invalid
        final List<Integer> missing = new ArrayList<Integer>();

        // Collects the displayed numbers of rows that are measurable with an editable measure cell
        // that is empty or invalid.
        for (int k = 0; k < rows; k++) {

            final RetRow rr = model.getRow(k);
            if (rr.isMeasurable() && model.isCellEditable(k, 5)
                    && (model.isCellEmpty(k, 5) || !model.isCellValid(k, 5))) {
                missing.add(rr.getRowNumber());
            }
        }

        // For example, rows 3 and 5 missing with a modified row gives the combined message for "3
        // and 5". Without modifications it gives the missing-only dialog. With no missing rows,
        // modifications alone get a third message. A clean table closes at once.
        if (missing.size() > 0) {
            final String body = joinRowNumbers(missing);

            if (modi) {
                return showConfirm(StringUtils.formatI18nSingle(messages.getString(strings[88]),
                                                                body), false, false, false);
            }
            return showConfirm(StringUtils.formatI18nSingle(messages.getString(strings[87]),
                                                            body), false, 
                                                            true, false);
        }
        else if (modi) {
            return showConfirm(StringUtils.formatI18nSingle(messages.getString(strings[89]),
                    messages.getString(strings[86])),
                    false, false, false);
        }
        
        return true;
    }

    
    private boolean showConfirm(String str, boolean warning, boolean missing,
                                boolean pending) {

        // The option labels and the title depend on the same two flags, so they always match each
        // other.
        final JOptionPane options = Dialogs.createOptionPane(getDialogTitle(missing, pending),
                                              str,
                                              getDialogOptions(missing, pending), 1, null);

        if (warning) {
            options.setMessageType(JOptionPane.WARNING_MESSAGE);
        }

        // The focus task is queued before the modal pane is shown, so it runs on the event thread
        // while the pane is open.
        SwingUtilities.invokeLater(new OptionPaneFocusTask(this, options));

        options.createDialog(this, StringUtils.formatI18nSingle(messages.getString(strings[43]),
                messages.getString(strings[42]))).setVisible(true);

        // A value that is not a JButton, including null when the pane is closed without a choice,
        // counts as declining the close.
        final Object value = options.getValue();
        if (value == null || !(value instanceof JButton)) {
            return false;
        }

        return isOkButton(value);
    }

    
    private boolean isOkButton(final Object value) {
        // The choice confirms when the button text matches any of the three localized confirming
        // labels.
        return ( ((JButton) value).getText().equals(messages.getString(strings[25])) ||
                 ((JButton) value).getText().equals(messages.getString(strings[24])) 
                 || ((JButton) value).getText().equals(messages.getString(strings[23])));
    }

    
    private String getDialogTitle(boolean missing, boolean pending) {
        
        String dt = messages.getString(strings[28]);
        
        // The missing title wins over the pending title when both flags are set, as in
        // getDialogOptions.
        if (missing) {
            dt = messages.getString(strings[26]);
            return dt;
        }
        
        if (pending) {
            dt = messages.getString(strings[27]);
        }
        
        return dt;
    }

    
    
    private String[] getDialogOptions(boolean missing, boolean pending) {
        
        String[] opts = { strings[80], strings[85] };

        // The missing options take precedence over the pending options. With neither flag set, the
        // default pair is used.
        if (missing) {
            opts = new String[] { strings[83], strings[81] };
            return opts;
        }

        if (pending) {
            opts = new String[] { strings[82], strings[84] };
        }
        
        return opts;
    }

    
    private String joinRowNumbers(List<Integer> rows) {

        final StringBuffer buff = new StringBuffer(10);
        final int size = rows.size();

        // For example, [3, 5, 9]: 3 and a separator are appended, then at k = 1 (size - 2) "5", a
        // space, the localized word, a space and "9", and the loop stops. A single element gives
        // "3". An empty list gives "".
        for (int k = 0; k < size; k++) {

            buff.append(rows.get(k));

            if (k == size - 2) {
                
                buff.append(" ").append(messages.getString(strings[40])).append(" ");
                buff.append(rows.get(k + 1));
                break;
            }

            if (k < size - 2) {
                buff.append(strings[39]);
            }
        }

        return buff.toString();
    }

    
    private void setEditable(boolean enable) {
        
        // The table, the model's editing flag and the offset box are always switched together, so
        // the user cannot change values through any of them while locked.
        table.setEnabled(enable);
        model.setEditingEnabled(enable);
        offsetCheckBox.setEnabled(enable);
    }
    
    
    public void setOkEnabled(boolean enable)
    {
        okButton.setEnabled(enable);
    }


    private void setSummaryMode(boolean enable, int index) {

        // Row details are refreshed only when the row changes. The header-to-summary switch
        // happens only when coming from no selection.
        if (enable) {
            if (index != selectedRow) {
                showRowDetails(index);
            }
            
            if (selectedRow == -1) {
                headerLabel.setVisible(false);
                summaryPanel.setVisible(true);
            }
    
            selectedRow = index;
            repaint();
        }
        else if (selectedRow != -1) {
            summaryPanel.setVisible(false);
            infoPanel.setVisible(false);
            headerLabel.setVisible(true);
            selectedRow = -1;
            repaint();
        }
        else {
            repaint();
        }
    }
    
    
    public void cancelEditing() {
        
        // Reloads the shown row's details. The decimal editor is cancelled only if that same row
        // is being edited.
        if( selectedRow != -1 )
        {
            showRowDetails(selectedRow);
            
            if( selectedRow == table.getEditingRow() )
            {
                decimalEditor.cancelCellEditing();
            }
            
            repaint();
        }
    }

    private void showRowDetails(int row) {

        final RetRow ret = model.getRow(row);

        // An index with no row leaves the labels unchanged.
        if (ret == null) {
            return;
        }

        final CellSettings s = ret.getSettings();
        siteLabel.setText(StringUtils.formatI18nSingle(messages.getString(strings[93]),
                                                       s.getSiteName() + " " + s.getSiteNumber()));
        setLabelText(s.getBand(), bandValue);

        setTypeVisibility(s);

        if (s.hasBand()) {
            setBandVisible(true);
        }
        else {
            setBandVisible(false);
        }

        String str = s.getAntennaName();
        // An antenna name equal to the placeholder entry is shown blank. Other names are clipped
        // to 300 pixels in the label's font.
        str = str != null && !str.equals(strings[92]) ? str : "";
        str = NumericChecker.clipText(antennaNameValue.getFontMetrics(antennaNameValue.getFont()),
                str, 300);
        antennaNameValue.setText(str);

        if (s.getRetType() != null) {
            str = s.getRetType().toString();
        }
        else {
            str = null;
        }
        // The RET type is blank when it is null or its text equals the placeholder entry.
        str = str != null && !str.equals(strings[91]) ? str : "";
        typeValue.setText(str);
        
        setLabelText(s.getPower(), powerValue);
        setLabelText(s.getTilt(), tiltValue);
        setLabelText(s.getRange(), rangeValue);
        setLabelText(s.getAzimuth(), azimuthValue);
        setLabelText(s.getSerialNumber(), serialValue);
        setLabelText(s.getRetModel(), modelValue);

        // The info panel is shown only for rows whose settings are not configured.
        if (s.isConfigured()) {
            infoPanel.setVisible(false);
            return;
        }

        infoPanel.setVisible(true);
    }

    
    private void setLabelText(String text, final FormLabel l) {
        
        // Null or the placeholder entry becomes an empty label, so missing values leave no text.
        text = text != null && !text.equals(strings[49]) ? text : "";
        l.setText(text);
    }


    private void setBandVisible(boolean visible) {

        bandLabel.setVisible(visible);
        bandValue.setVisible(visible);
    }


    private void setTypeVisibility(CellSettings s) {
        
        // RET devices show type, serial and model. Other rows show the value label and its unit
        // instead.
        final boolean type = s.isRetDevice();

        valueLabel.setVisible(!type);
        valueUnitLabel.setVisible(!type);

        typeLabel.setVisible(type);
        typeValue.setVisible(type);
        serialLabel.setVisible(type);
        serialValue.setVisible(type);
        modelLabel.setVisible(type);
        modelValue.setVisible(type);
    }


    private class FocusRefreshAdapter extends FocusAdapter {

        @Override
        public void focusGained(FocusEvent e) {
            // Only a permanent focus change to a button or the offset box leaves summary mode.
            // Temporary losses, such as switching windows, keep it.
            if (!e.isTemporary()) {
                setSummaryMode(false, -1);
            }
        }
    }


    private void registerFocusListeners() {

        // Every JButton in the button panel, plus OK and the offset box, gets the focus handler.
        final Component comps[] = getButtonPanel().getComponents();
        
        for (Component comp : comps) {
            if (comp instanceof JButton) {
                comp.addFocusListener(focusHandler);
            }
        }

        okButton.addFocusListener(focusHandler);
        offsetCheckBox.addFocusListener(focusHandler);
    }


    /**
     * Resets the progress bar when it is in the busy state.
     */
    protected void resetProgress() {

        // Acts only in busy state 1. It returns the bar to state 2 with value 0 and blank text.
        if (progressModel.getState() == 1) {
            progressModel.setState(2);
            progressModel.setValue(0);
            progressModel.setText(" ");
        }
    }


    @Override
    public void tableChanged(TableModelEvent e) {
        
        // A change in column 6 re-enables OK only when the rows validate and editing is enabled.
        // This keeps OK off while an update is running.
        if (e.getColumn() == 6) {
            okButton.setEnabled(model.validateRows() && model.isEditingEnabled());
        }
        
        if (0 != progressModel.getState()) {
            // For example, a maximum weight of 6 shows "6" and the localized unit as details. A
            // weight of 0 clears the details.
            final int max = table.computeMaxWeight();
            final String f = max == 0 ? "" : max + " " + messages.getString(strings[69]);
            progressModel.setDetails(f);
        }

        table.repaint();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {

        // Any property change coming from a SiteModel repaints the dialog. Other sources are
        // ignored.
        if (event.getSource() instanceof SiteModel) {
            repaint();
        }
    }

    public void unregisterSiteModel() {

        // Undoes the listener registration from the constructor. Without it, the site model keeps
        // a reference to this dialog.
        if (siteModel != null) {
            siteModel.removePropertyChangeListener(this);
        }
    }
}
