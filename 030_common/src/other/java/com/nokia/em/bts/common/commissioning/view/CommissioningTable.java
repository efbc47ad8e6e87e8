/*
 * A Swing table for hardware settings rows that sets up its own header, column widths, renderers
 * and per-column numeric range editors when it is built, and that shows balloon hints during
 * editing and after model changes. The constructor steps index columns 0 through 7 directly, so
 * the model must supply at least eight columns. tableChanged and prepareEditor share one balloon
 * field and close any open balloon before creating another, so the field only ever refers to the
 * latest balloon. Balloon text comes from the class bundle, using keys decoded once in the static
 * block.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.HardwareSettingsTableModel;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.widgets.table.ComboBoxCellEditor;
import com.nokia.widgets.table.SimTable;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class CommissioningTable extends SimTable {

    /**
     * Accepts any TableModel, but setupCellEditors casts the model to HardwareSettingsTableModel
     * during construction. Any other model type therefore fails here with a ClassCastException.
     */
    public CommissioningTable(TableModel tablemodel) {
        super(tablemodel);
        configureHeader();
        setColumnWidth();
        setupRenderers();
        setupCellEditors();
    }

    @Override
    public void tableChanged(TableModelEvent tablemodelevent) {
        // The superclass runs first so the view is refreshed before any balloon is placed over a
        // cell.
        super.tableChanged(tablemodelevent);
        int i = tablemodelevent.getColumn();
        int j = tablemodelevent.getFirstRow();

        // A first row of -1 is TableModelEvent.HEADER_ROW, meaning a structure change rather than
        // a row update, so no balloon check is made.
        if (j == -1)
            return;

        // Column -1 is TableModelEvent.ALL_COLUMNS. For example, an edit in column 2 returns here
        // and leaves any existing balloon in place, while edits in columns 3, 4 or 5 re-check
        // column 5 of that row.
        if (i != 3 && i != 4 && i != 5 && i != -1)
            return;
        HardwareSettingsTableModel hardwaresettingstablemodel = (HardwareSettingsTableModel) getModel();

        // The warning balloon is shown only when the row as a whole passes isRowValid but its
        // column 5 cell fails. In every other case the code falls through and closes the balloon.
        if (!hardwaresettingstablemodel.isCellValid(j, 5) && hardwaresettingstablemodel.isRowValid(j)) {
            hideBalloon();
            tooltipBalloon = new com.nokia.widgets.balloon.BalloonTip(this, j, 5, getParent(),
                messages.getString(lookupStrings[4]),
                messages.getString(lookupStrings[3]), 0, 0);

            tooltipBalloon.setShowing(true);
            if (!ValidatingPanel.flag)
                return;
        }
        hideBalloon();
    }

    /**
     * Does nothing while no balloon has been created. The field is not cleared after close, so it
     * still refers to the last balloon.
     */
    public void hideBalloon() {
        if (tooltipBalloon != null)
            tooltipBalloon.close();
    }

    private void setupCellEditors() {
        // JTable uses a column's own editor before the class default, so columns 2 to 5 use range
        // editors and CellValueEditor covers CellValue cells in the other columns.
        setDefaultEditor(com.nokia.em.bts.common.hwmodel.CellValue.class, new CellValueEditor((HardwareSettingsTableModel) getModel()));
        // Each column's bounds come from static model getters. If either bound is null,
        // createRangeEditor returns null and that column falls back to the class default editor.
        getColumnModel().getColumn(2).setCellEditor(createRangeEditor(HardwareSettingsTableModel.getDefaultGain(), HardwareSettingsTableModel.getDefaultLoss()));
        getColumnModel().getColumn(3).setCellEditor(createRangeEditor(HardwareSettingsTableModel.getMinTilt(), HardwareSettingsTableModel.getMaxPower()));
        getColumnModel().getColumn(4).setCellEditor(createRangeEditor(HardwareSettingsTableModel.getMinPower(), HardwareSettingsTableModel.getMaxGain()));
        getColumnModel().getColumn(5).setCellEditor(createRangeEditor(HardwareSettingsTableModel.getDefaultTilt(), HardwareSettingsTableModel.getMaxTilt()));
    }

    /**
     * Builds a number field limited to the given bounds, converted to double. It returns null when
     * either bound is missing.
     */
    private TableCellEditor createRangeEditor(BigDecimal bigdecimal, BigDecimal bigdecimal1) {
        if (bigdecimal != null && bigdecimal1 != null) {
            PTextField ptextfield = TextFieldFactory.createNumberField(1, bigdecimal.doubleValue(), bigdecimal1.doubleValue());
            DefaultCellEditor defaultcelleditor = new RangeCellEditor(this, ptextfield);
            // A DefaultCellEditor built on a text field normally starts editing on a double click.
            // Here a single click starts it.
            defaultcelleditor.setClickCountToStart(1);
            return defaultcelleditor;
        } else {
            return null;
        }
    }

    private void setupRenderers() {
        setDefaultRenderer(com.nokia.em.bts.common.hwmodel.CellValue.class, new ComboBoxCellEditor());
        // Column 0 is the only column that shows per-row warning icons.
        getColumnModel().getColumn(0).setCellRenderer(new com.nokia.em.bts.common.commissioning.view.WarningCellRenderer(this, 4));
    }

    public void setColumnWidth() {
        initColumnWidths();
        TableColumn tablecolumn = getColumnModel().getColumn(0);
        // The cast truncates the result, so a preferred width of 101 becomes 121.2 and then 121.
        tablecolumn.setPreferredWidth((int) (tablecolumn.getPreferredWidth() * 1.2D));
        // This literal has the same value as MAX_WIDTH_COLUMN_ONE.
        getColumnModel().getColumn(1).setMaxWidth(130);
        TableColumn tablecolumn1 = getColumnModel().getColumn(6);
        tablecolumn1.setPreferredWidth(tablecolumn1.getPreferredWidth());
        TableColumn tablecolumn2 = getColumnModel().getColumn(7);
        tablecolumn2.setPreferredWidth(tablecolumn2.getPreferredWidth());
    }

    private void configureHeader() {
        // With reordering disabled, view column indices always match model column indices. The
        // hard-coded indices used throughout this class rely on that.
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(false);
        // 0 is ListSelectionModel.SINGLE_SELECTION.
        setSelectionMode(0);
        putClientProperty(lookupStrings[2], Boolean.TRUE);
    }

    @Override
    public Component prepareEditor(TableCellEditor tablecelleditor, int i, int j) {
        if (j == 3 || j == 4) {
            if (tooltipBalloon != null)
                tooltipBalloon.close();
            tooltipBalloon = new com.nokia.widgets.balloon.BalloonTip(this, i, j, getParent(), messages.getString(lookupStrings[1]),
                messages.getString(lookupStrings[0]), 1, 0);

            tooltipBalloon.showBalloon();
        }
        return super.prepareEditor(tablecelleditor, i, j);
    }

    @Override
    public void changeSelection(int i, int j, boolean flag, boolean flag1) {
        // The third argument is JTable's toggle flag, which is set by a Ctrl-click. Ignoring
        // toggle clicks keeps the current single-row selection unchanged.
        if (flag)
            return;
        else
            super.changeSelection(i, j, flag, flag1);
    }

    private com.nokia.widgets.balloon.BalloonTip tooltipBalloon;
    /**
     * Package-private so that WarningCellRenderer can read its tooltip text from the same bundle.
     */
    static final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(com.nokia.em.bts.common.commissioning.view.CommissioningTable.class);
    private static final int MAX_WIDTH_COLUMN_ONE = 130;
    /**
     * Indices 0 and 1 hold the editing hint balloon's keys, 3 and 4 the validation balloon's keys,
     * and 2 the client property key.
     */
    private static final String[] lookupStrings;

    // The message keys are stored XOR-encoded and decoded once at class load
    static {
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                // The key cycles with period five by position, so characters at positions 0 and 5
                // are combined with the same value.
                switch (position % 5) {
                    case 0:
                        key = 33;
                        break;
                    case 1:
                        key = 118;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 116;
                        break;
                    default:
                        key = 81;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            // Interning lets equal keys share one String instance.
            decoded[index] = new String(chars).intern();
        }
        lookupStrings = decoded;
    }
}
