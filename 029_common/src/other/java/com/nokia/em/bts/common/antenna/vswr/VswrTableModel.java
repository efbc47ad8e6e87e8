/*
 * Table model over a list of VswrRow objects that the constructor builds once from the cabinet of
 * the hardware model service. It keeps at most one row per hardware unit, sorts the rows, and
 * tells each row its final index. Column 0 holds a Boolean selection and column 1 a String. Column
 * 0 can be edited only while both the row's own check and four state queries on the controller
 * allow it. startMonitor gathers the checked rows into selectedRows, refreshes the table and sends
 * the start event to the controller. stopMonitor refreshes the table and sends the stop event.
 * Cell changes reported through the listener method are passed to the controller by column index.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.util.ui.ExtendedTableModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class VswrTableModel extends ExtendedTableModel implements VswrTableListener {


    public static final int STATE_IDLE = 0;
    public static final int STATE_BUSY = 1;
    public static final int STATE_ACTIVE = 2;

    public static final int THRESHOLD_LOW = 50;
    public static final int THRESHOLD_HIGH = 120;

    /**
     * The header names come from the second and third constants. Static initialization finishes
     * before any instance initializer runs, so the array is already filled here.
     */
    private String[] columnNames = {strings[1], strings[2]};

    private PowerControlController monitor;

    private List<VswrRow> rows;
    /**
     * Stays null until startMonitor runs, so getSelectedRows returns null before the first start.
     */
    private List<VswrRow> selectedRows;

    private Translator messages;

    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode(""), decode("") };
    }

    // Text constants are stored XOR-encoded
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
            case 0:
                key = 108;
                break;
            case 1:
                key = 95;
                break;
            case 2:
                key = 69;
                break;
            case 3:
                key = 60;
                break;
            default:
                key = 15;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public VswrTableModel(PowerControlController monitor) {
        this.monitor = monitor;
        messages = TranslatorFactory.a().a(getClass());

        // The translator is set before the rows are loaded. Loading asks the runtime for the
        // hardware model service.
        loadRows();

    }

    private void loadRows() {
        rows = new ArrayList<VswrRow>();
        int row = 0;

        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.a().a(
                BTSHwModelService.class);

        // When no cabinet model exists, rows stays empty and the table shows zero rows.
        CabinetModel cabinet = service.getCabinetModel(CabinetModel.class);

        // One row per unit, for the first of its entries that passes the checks
        if (cabinet != null) {
            for (HardwareUnit unit : cabinet.z()) {
                Iterator entries = unit.cD().iterator();
                while (entries.hasNext()) {
                    AntennaEntry e = (AntennaEntry) entries.next();
                    HardwareUnit trx = e.am();
                    // Entries with no associated unit, or whose unit answers true to dL(), are
                    // passed over without ending the search.
                    if (trx != null && !trx.dL()) {
                        if (!cabinet.y().contains(e)
                                || !trx.d5()) {
                            continue;
                        }
                        VswrRow trxRow = new VswrRow(unit, unit.dh());
                        // Passes this model, which is a VswrTableListener, to the new row.
                        trxRow.a(this);
                        rows.add(trxRow);
                        // Stops at the first qualifying entry, so a unit with several qualifying
                        // entries still yields a single row.
                        break;
                    }
                }
            }

            // Sorts by VswrRow's natural ordering. This happens before the indices are assigned,
            // so each stored index matches the row's final position: the row sorted to position 2
            // gets b(2).
            Collections.sort(rows);

        }

        for (row = 0; row < rows.size(); row++) {
            VswrRow r = rows.get(row);
            r.b(row);
        }

    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        // Fixed at 2 to match columnNames. getColumnName with a larger index throws
        // ArrayIndexOutOfBoundsException.
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        switch (column) {
        case 0:
            return Boolean.class;
        case 1:
            return String.class;
        default:
            return Object.class;
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {

        // The row-level check runs first: a row that fails it is read-only in every column,
        // whatever the controller state.
        if (!rows.get(row).b().k()) {
            return false;
        }

        // Column 0 is editable only when k(), m() and l() are all false and q() is true. Column 1
        // is never editable.
        if (column == 0) {
            if (monitor.k()) {
                return false;
            }
            if (monitor.m()) {
                return false;
            }
            if (!monitor.q()) {
                return false;
            }
            if (monitor.l()) {
                return false;
            }

            return true;
        }

        return false;

    }

    @Override
    public Object getValueAt(int row, int column) {
        return rows.get(row).a(column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // The row stores the value, and then a cell-update event is fired for that single cell.
        rows.get(row).a(column, value);
        fireTableCellUpdated(row, column);
    }

    @Override
    public void addTableModelListener(TableModelListener l) {
        // Ignore
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
        // Ignore
    }

    public boolean isCellSelectable(int row, int column) {
        return false;
    }

    public boolean isCellEnabled(int row, int column) {
        return false;
    }

    public Class getCellClass(int row, int column) {
        return getColumnClass(column);
    }

    public String getCellToolTip(int row, int column) {

        // A tooltip appears only on column 0 of rows that fail the row check, since those are the
        // rows that cannot be edited.
        if (rows.get(row).b().k()) {
            return null;
        }

        if (column == 0) {
            return messages.f(strings[0]);
        }
        return null;
    }

    public boolean isCellHighlighted(int row, int column) {
        return false;
    }

    @Override
    public boolean acceptsDrop(Object data, int row, int column) {
        return false;
    }

    @Override
    public boolean acceptsPaste(Object data, int row, int column) {
        return false;
    }

    @Override
    public void setSelectionEnabled(boolean on) {
    }

    public List<VswrRow> getSelectedRows() {
        return selectedRows;
    }

    public List<VswrRow> getRows() {
        return rows;
    }

    private void fireMonitorEvent(PowerControlController.MonitorEvent event) {
        monitor.a(event);
    }

    @Override
    public void onCellChanged(int rowIndex, int columnIndex, Object newValue) {
        // Only the column index reaches the controller; the row index and the new value are not
        // passed on.
        monitor.c(columnIndex);
    }

    public void startMonitor() {
        // A new list is built on each start. A row counts as selected only when its column 0 value
        // is Boolean true; null or non-Boolean values are skipped.
        selectedRows = new ArrayList<VswrRow>();
        for (int row = 0; row < rows.size(); row++) {
            VswrRow r = rows.get(row);
            Object rowSelected = r.a(0);
            if (rowSelected instanceof Boolean) {
                if ((Boolean) rowSelected) {
                    selectedRows.add(r);
                }
            }
        }

        // Sends an update event for rows 0 to size-1 in column 0 so the checkboxes repaint, before
        // the controller is notified.
        fireTableChanged(new TableModelEvent(this, 0,
                rows.size() - 1, 0, 0));

        fireMonitorEvent(PowerControlController.MonitorEvent.START_MONITOR_INPROGRESS);
    }

    public void stopMonitor() {

        // Here the first row is HEADER_ROW, which JTable treats as a structure change rather than
        // as a row update.
        fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW, rows.size() - 1,
                0, 0));

        fireMonitorEvent(PowerControlController.MonitorEvent.STOP_MONITOR_INPROGRESS);
    }

};
