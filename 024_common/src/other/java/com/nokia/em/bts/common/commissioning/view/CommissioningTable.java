/*
 * Swing table for the commissioning view that edits rows of a HardwareTableModel. The constructor
 * sets up the header, column widths, renderers and editors in that order, and each step needs the
 * model's columns 0 to 7 to exist. After model changes in columns 3 to 5, tableChanged opens or
 * closes a balloon message at column 5. Starting an edit in column 3 or 4 shows a hint balloon.
 * One balloon field is shared, so each new balloon closes the old one first, and the message keys
 * come from the keys array.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.HardwareTableModel;
import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.jalsalor.widgets.balloon.BalloonMessage;
import com.jalsalor.widgets.table.BaseTable;
import com.jalsalor.widgets.table.EditableCellRenderer;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A table specialized for use in the commissioning view
 *
 */
@SuppressWarnings("serial")
public class CommissioningTable extends BaseTable {

    /**
     * The balloon last opened by tableChanged or prepareEditor. It is closed but never set back to
     * null, so hideBalloon may close an already closed balloon again.
     */
    private BalloonMessage balloon;

    
    /**
     * Package-visible so TooltipCellRenderer can read its tooltip text from the same bundle.
     */
    static final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(
            CommissioningTable.class);
    
    /**
     * The model must be a HardwareTableModel, because tableChanged, configureEditors and
     * TooltipCellRenderer all cast to it.
     */
    public CommissioningTable(TableModel model) {
        super(model);
        configureTableHeader();
        setColumnWidth();
        configureRenderers();
        configureEditors();
    }

    @Override
    public void tableChanged(TableModelEvent event) {
        super.tableChanged(event);
        // For whole-row updates the event column is TableModelEvent.ALL_COLUMNS, and for structure
        // changes the first row is -1.
        int column = event.getColumn();
        int row = event.getFirstRow();
        
        if (row == -1) {
            return; // header row events are ignored
        }
        if (column == 3 || column == 4 || column == 5 || column == TableModelEvent.ALL_COLUMNS) {
            HardwareTableModel model = (HardwareTableModel) getModel();
            // A row whose column 5 has a validation error, or that is not valid, only loses its
            // balloon; a valid row gets a fresh one.
            if (model.hasValidationError(row, 5) || !model.isRowValid(row)) {
                hideBalloon();
            } else {
                // The old balloon is closed before the new one is assigned, so at most one stays
                // open.
                hideBalloon();
                this.balloon = new BalloonMessage(this, row, 5, getParent(), messages.getString(keys[0]),
                        messages.getString(keys[1]), 0, 0);
                this.balloon.setShown(true);
                if (BalloonValidationView.breakFlag != 0) {
                    hideBalloon();
                }
            }
        }
    }

    /**
     * Does nothing until a balloon has been created.
     */
    public void hideBalloon() {
        if (this.balloon != null) {
            this.balloon.close();
        }
    }

    private void configureEditors() {
        // Cells of type ContentSource are edited through FileCellEditor, which gets the same
        // model.
        setDefaultEditor(ContentSource.class, new FileCellEditor((HardwareTableModel) getModel()));
        
        // Columns 2 to 5 get range-limited decimal editors. When a bound is null, createEditor
        // returns null, and JTable then falls back to the default editor for the column's class.
        getColumnModel().getColumn(2).setCellEditor(createEditor(HardwareTableModel.getColumn2Minimum(), HardwareTableModel.getColumn2Maximum()));
        getColumnModel().getColumn(3).setCellEditor(createEditor(HardwareTableModel.getColumn3Minimum(), HardwareTableModel.getColumn3Maximum()));
        getColumnModel().getColumn(4).setCellEditor(createEditor(HardwareTableModel.getColumn4Minimum(), HardwareTableModel.getColumn4Maximum()));
        getColumnModel().getColumn(5).setCellEditor(createEditor(HardwareTableModel.getColumn5Minimum(), HardwareTableModel.getColumn5Maximum()));
    }

    /**
     * Builds a text field limited to min..max, for example 0 to 10, wrapped in a DecimalCellEditor
     * so committed values come back as BigDecimal or null.
     */
    private TableCellEditor createEditor(BigDecimal min, BigDecimal max) {
        if (min == null || max == null) {
            return null;
        }
        PTextField textField = TextFieldFactory.createRangeField(
                1, min.doubleValue(), max.doubleValue());
        DefaultCellEditor editor = new DecimalCellEditor(this, textField);
        // One click starts editing instead of the default double click.
        editor.setClickCountToStart(1);
        return editor;
    }

    private void configureRenderers() {
        setDefaultRenderer(ContentSource.class, new EditableCellRenderer());
        
        // Column 0 is right-aligned and shows a warning icon and tooltip for rows in fault or
        // alarm state.
        TableCellRenderer tooltipCellRenderer = new TooltipCellRenderer(this, JLabel.RIGHT);
        getColumnModel().getColumn(0).setCellRenderer(tooltipCellRenderer);
    }

    public void setColumnWidth() {
        // initColumnWidths sets base widths that the lines below adjust.
        initColumnWidths();
        TableColumn col0 = getColumnModel().getColumn(0);
        // The cast truncates, so a preferred width of 83 becomes 99 (83 × 1.2 = 99.6).
        col0.setPreferredWidth((int) (col0.getPreferredWidth() * 1.2)); // Make column 0 a bit wider
        getColumnModel().getColumn(1).setMaxWidth(130);
        TableColumn col6 = getColumnModel().getColumn(6);
        col6.setPreferredWidth(col6.getPreferredWidth()); 
        TableColumn col7 = getColumnModel().getColumn(7);
        col7.setPreferredWidth(col7.getPreferredWidth()); 
    }

    /** Configures the properties of the table's header **/
    private void configureTableHeader() {
        // Columns can't be reordered, so the fixed view indexes used here and in tableChanged and
        // prepareEditor stay equal to model indexes.
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // keys[2] names a client property set to TRUE.
        putClientProperty(keys[2], Boolean.TRUE);
    }

    @Override
    public Component prepareEditor(TableCellEditor editor, int row, int column) {
        // Editing column 3 or 4 replaces any open balloon with a hint built from keys[4] and
        // keys[3].
        if (column == 3 || column == 4) {
            if (this.balloon != null) {
                this.balloon.close();
            }
            this.balloon = new BalloonMessage(this, row, column, getParent(),
                    messages.getString(keys[4]), messages.getString(keys[3]),
                    1, 0);
            this.balloon.show();
        }
        // The balloon is shown before the editor component is prepared, and the editor is then
        // returned unchanged.
        return super.prepareEditor(editor, row, column);
    }

    @Override
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
        // Toggle clicks are dropped, so in single selection mode a selected row can't be
        // deselected that way.
        if (toggle) {
            return;
        }
        super.changeSelection(rowIndex, columnIndex, toggle, extend);
    }
    
    /**
     * Message keys: 0 and 1 for the tableChanged balloon, 2 for the client property, and 3 and 4
     * for the editing hint. Because messages is declared first, keys is filled after it during
     * class initialization, and it is read only from instance methods.
     */
    private static final String[] keys = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /** Restores a string constant that is stored in scrambled form. */
    private static String decode(String encoded) {
        // Each character is XORed with a mask picked by its position modulo 5, so index 6 uses 111
        // (6 % 5 = 1). Applying the routine twice gives back the input, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 17;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 44;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
}
