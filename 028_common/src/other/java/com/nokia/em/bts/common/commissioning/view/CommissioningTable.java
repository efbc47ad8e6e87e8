/*
 * A table of RetUnit rows backed by a HardwareTableModel, with range-limited decimal editors and
 * balloon hints. The constructor configures the header, widths, renderers and editors in that
 * order. Because of the casts and the fixed column indexes, the model must be a HardwareTableModel
 * with at least eight columns. The hint field is the one balloon this table tracks: tableChanged
 * opens a hint on column 5 when a row becomes valid, prepareEditor pops one up while columns 3 or
 * 4 are edited, and each new balloon replaces the previous one.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.HardwareTableModel;
import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.table.LabelRenderer;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

@SuppressWarnings("serial")
public class CommissioningTable extends BaseTable {

    /**
     * Static, so StatusCellRenderer can fetch its tooltip text through this class.
     */
    static final Translator messages = TranslatorFactory.getInstance().getTranslator(CommissioningTable.class);

    private static final int narrowColumnWidth = 130;

    /**
     * The balloon shown last, or null before any has opened; hideHint closes it but keeps the
     * reference.
     */
    private Balloon hint;

    public CommissioningTable(TableModel model) {
        super(model);

        // Customize table
        configureTable();

        // Customize column widths
        setColumnWidth();

        // Customize comumns
        setupRenderers();
        setupEditors();

    }

    @Override
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        int column = e.getColumn();
        int row = e.getFirstRow();
        // A first row of -1 marks a structure change, which JTable also sends when a model is set;
        // no hint is shown for it.
        if (row == -1) {
            return;
        }
        // Only changes to all columns (-1) or to columns 3 to 5 can open or close the hint; other
        // edits leave it as it is.
        switch (column) {
        case -1: break;
        case 3: break;
        case 4: break;
        case 5: break;
        default: return; // Ignore irrelevant columns
        }
        HardwareTableModel model = (HardwareTableModel) this.getModel();
        // The hint opens only when the row is valid and column 5 has no validation error; any old
        // balloon is closed first.
        if (!model.hasValidationError(row, 5) && model.isValidRow(row)) {
            hideHint();
            hint = new Balloon(this, row, 5, this.getParent(), messages.getText(keys[1]), messages.getText(keys[2]), 0, 0);
            hint.open(true);
            // When CommissioningPanel.loopGuard is zero the new balloon stays open; otherwise the
            // code falls through and hideHint closes it at once.
            if (CommissioningPanel.loopGuard == 0) {
                return;
            }
        }
        hideHint();
    }

    public void hideHint() {
        if (hint != null) {
            hint.close();
        }
    }

    private void setupEditors() {
        // Bind editors to relevant model classes
        this.setDefaultEditor(ContentSource.class, new HardwareFileCellEditor((HardwareTableModel) this.getModel()));
        // Columns 2 to 5 each get their own low and high limits from HardwareTableModel.
        this.getColumnModel().getColumn(2).setCellEditor(createDecimalEditor(HardwareTableModel.getLowPowerLimit(), HardwareTableModel.getHighPowerLimit()));
        this.getColumnModel().getColumn(3).setCellEditor(createDecimalEditor(HardwareTableModel.getLowFreqLimit(), HardwareTableModel.getHighFreqLimit()));
        this.getColumnModel().getColumn(4).setCellEditor(createDecimalEditor(HardwareTableModel.getLowTempLimit(), HardwareTableModel.getHighTempLimit()));
        this.getColumnModel().getColumn(5).setCellEditor(createDecimalEditor(HardwareTableModel.getLowGainLimit(), HardwareTableModel.getHighGainLimit()));
    }

    /**
     * Returns null when either limit is missing; the column then has no editor of its own, and
     * JTable falls back to the default editor for the column class.
     */
    private TableCellEditor createDecimalEditor(BigDecimal low, BigDecimal high) {
        if (low == null || high == null) {
            return null;
        }
        PTextField dec = RangeTextFieldFactory.createRangeField(1, low.doubleValue(), high.doubleValue());
        // DecimalCellEditor turns the typed text into a BigDecimal and gives null for empty or
        // unparsable input.
        DefaultCellEditor res = new DecimalCellEditor(this, dec);
        // DefaultCellEditor normally needs two clicks for a text field; this makes one click start
        // editing.
        res.setClickCountToStart(1);
        return res;
    }

    private void setupRenderers() {
        this.setDefaultRenderer(ContentSource.class, new LabelRenderer());
        this.getColumnModel().getColumn(0).setCellRenderer(new StatusCellRenderer(this, 4));
    }

    public void setColumnWidth() {
        fitColumnWidths();
        TableColumn first = this.getColumnModel().getColumn(0);
        // Widens column 0 by 20% after fitting, truncated to an int: 100 becomes 120 and 83
        // becomes 99.
        first.setPreferredWidth((int)(first.getPreferredWidth()*1.2));
        TableColumn type = this.getColumnModel().getColumn(1);
        type.setMaxWidth(narrowColumnWidth);
        TableColumn gainTcl = this.getColumnModel().getColumn(6);
        gainTcl.setPreferredWidth(gainTcl.getPreferredWidth());
        TableColumn antTilt = this.getColumnModel().getColumn(7);
        antTilt.setPreferredWidth(antTilt.getPreferredWidth());
    }

    private void configureTable() {
        this.getTableHeader().setReorderingAllowed(false);
        this.getTableHeader().setResizingAllowed(false);
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Sets a client property named by a decoded key to TRUE.
        this.putClientProperty(keys[0], Boolean.TRUE);
    }

    @Override
    public Component prepareEditor(TableCellEditor editor, int row, int column) {
        // Columns 3 and 4 hold the frequency and temperature editors; editing either closes the
        // current balloon and pops up a new one anchored at that cell.
        if (column == 3 || column == 4) {
            if (hint != null) {
                hint.close();
            }
            hint = new Balloon(this, row, column, this.getParent(), messages.getText(keys[3]), messages.getText(keys[4]), 1, 0);
            hint.popUp();
        }
        return super.prepareEditor(editor,row,column);
    }

    @Override
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
        // Swing passes toggle as true for a ctrl- or meta-click; such clicks are ignored, so the
        // user cannot clear the single selection or move it that way.
        if (toggle) {
            return;
        }
        super.changeSelection(rowIndex, columnIndex, toggle, extend);
    }

    /**
     * Decoded message and property keys: entry 0 is the client property, entries 1 and 2 are the
     * texts of the validity hint, and entries 3 and 4 are the texts of the editing hint.
     */
    private static final String[] keys;

    static
    {
        // Decode the string table
        String[] strs = { "", "", "", "", "" };
        for (int n = 0; n < strs.length; n++) {
            char[] chars = strs[n].toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                case 0: mask = 11; break;
                case 1: mask = 54; break;
                case 2: mask = 118; break;
                case 3: mask = 90; break;
                default: mask = 105; break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            strs[n] = new String(chars).intern();
        }
        keys = strs;
    }
}
