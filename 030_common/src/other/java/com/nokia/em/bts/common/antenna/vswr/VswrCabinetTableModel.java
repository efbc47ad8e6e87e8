/*
 * Table model listing VSWR-capable cabinet cells, with a checkbox column and a name column for
 * each row. The rows are built once in the constructor from the hardware model service, then
 * sorted and numbered. The checked rows are copied into the selection when monitoring starts.
 * Editing of the checkbox depends on the processor's state, and VSWR events from the entries are
 * forwarded to the processor as test results. Adding or removing a table model listener does
 * nothing in this class.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.util.ui.ExtendedTableModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class VswrCabinetTableModel extends ExtendedTableModel implements VswrEventListener {
    public static final int COLUMN_COUNT_CHECKBOX = 2;
    public static final int COLUMN_INDEX_CHECKBOX = 0;
    public static final int COLUMN_INDEX_NAME = 1;
    public static final int ROW_HEIGHT = 50;
    public static final int COLUMN_WIDTH = 120;
    /**
     * Header labels come from the decoded strings; the static block has finished before any
     * instance initialiser runs, so they are already set here.
     */
    private String columnNames[]; {
        columnNames = (new String[] {
            strings[1], strings[2]
        });
    }
    private PassiveUnitsProcessor controller;
    private List<EntryKey> rows;
    /**
     * Stays null until startMonitoring runs.
     */
    private List<EntryKey> selectedRows;
    private MessageBundle translator;
    private static final String strings[];

    static {
        // Decoded once at class load: index 0 is the tooltip key, and indexes 1 and 2 are the
        // column headers.
        String encoded[] = { "", "", "" };
        String decoded[] = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++) {
            char ac[] = encoded[index].toCharArray();
            for(int k = 0; k < ac.length; k++)
                ac[k] = (char)(ac[k] ^ (k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 72 : 85 : 25 : 62 : 3));
            decoded[index] = (new String(ac)).intern();
        }
        strings = decoded;
    }

    public VswrCabinetTableModel(PassiveUnitsProcessor controller) {
        this.controller = controller;
        translator = MessageBundleFactory.getInstance().getBundle(getClass());
        loadRows();
    }

    /**
     * Walks each cell of the cabinet model and adds one row for a cell once any of its items is
     * connected and belongs to an enabled, VSWR-capable cell. With no cabinet model the list stays
     * empty. After sorting, each entry is told its position so that its index matches its row.
     */
    private void loadRows() {
        boolean flag = VswrTuningPanel.breakFlag;
        rows = new ArrayList();
        BTSHwModelService btsservice = (BTSHwModelService)PoseidonRuntime.getInstance().getService(com.nokia.em.bts.common.hwmodel.BTSHwModelService.class);
        CabinetModel cabinetModel = (CabinetModel)btsservice.getCabinetModel(com.nokia.em.bts.common.hwmodel.CabinetModel.class);
        if(cabinetModel != null) {
            Iterator iterator = cabinetModel.getCells().iterator();
            do {
                if(!iterator.hasNext())
                    break;
                HwCell hwcell = (HwCell)iterator.next();
                Iterator iterator1 = hwcell.getItems().iterator();
                do {
                    if(!iterator1.hasNext())
                        break;
                    HwItem hwitem = (HwItem)iterator1.next();
                    HwCell hwcell1 = hwitem.getHwCell();
                    if(hwcell1 != null && !hwcell1.isDisabled() && cabinetModel.getConnectedItems().contains(hwitem) && hwcell1.isVswrCapable()) {
                        EntryKey EntryKey = new EntryKey(hwcell, hwcell.getDisplayName());
                        // The entry reports VSWR events back to this model, which passes them on
                        // to the processor.
                        EntryKey.setListener(this);
                        rows.add(EntryKey);
                        // One row per cell: the first matching item is enough
                        break;
                    }
                } while(!flag);
            } while(!flag);
            Collections.sort(rows);
        }
        for(int i = 0; i < rows.size(); i++) {
            ((EntryKey)rows.get(i)).setIndex(i);
            if(flag)
                break;
        }

    }

    @Override
    public int getRowCount() { 
        return rows.size();
    }

    @Override
    public int getColumnCount() { 
        return 2;
    }

    @Override
    public String getColumnName(int i) { 
        return columnNames[i];
    }

    @Override
    public Class<?> getColumnClass(int i) { 
        switch(i) {
        case 0: // '\0'
            return java.lang.Boolean.class;

        case 1: // '\001'
            return java.lang.String.class;
        }
        return (java.lang.Object.class);
    }

    @Override
    public boolean isCellEditable(int i, int j) { 
        // Rows of unavailable cells are read-only. Otherwise only the checkbox column is editable,
        // and only while the processor is ready, not busy, and neither monitoring nor tuning.
        if(!((EntryKey)rows.get(i)).getHwCell().isAvailable())
            return false;
        else
            return j == 0 && (!controller.isMonitoring() && !controller.isTuning() && controller.isReady() && !controller.isBusy());
    }

    @Override
    public Object getValueAt(int i, int j) { 
        return ((EntryKey)rows.get(i)).getValue(j);
    }

    @Override
    public void setValueAt(Object obj, int i, int j) { 
        ((EntryKey)rows.get(i)).setValue(j, obj);
        fireTableCellUpdated(i, j);
    }

    @Override
    public void addTableModelListener(TableModelListener tablemodellistener) { 
    }

    @Override
    public void removeTableModelListener(TableModelListener tablemodellistener) { 
    }

    public boolean isCellHighlighted(int i, int j) { 
        return false;
    }

    public boolean isCellInvalid(int i, int j) { 
        return false;
    }

    public Class getCellClass(int i, int j) { 
        return getColumnClass(j);
    }

    public String getToolTipText(int i, int j) { 
        String s = null;
        // Only the checkbox of an unavailable cell has a tooltip; every other cell returns null.
        if(!((EntryKey)rows.get(i)).getHwCell().isAvailable() && j == 0)
            s = translator.getString(strings[0]);
        return s;
    }

    public boolean isCellChanged(int i, int j) { 
        return false;
    }

    @Override
    public boolean isValueValid(Object obj, int i, int j) { 
        return false;
    }

    @Override
    public boolean isValueChanged(Object obj, int i, int j) { 
        return false;
    }

    @Override
    public void setReadOnly(boolean flag) {
    }

    public List<EntryKey> getSelectedRows() {
        return selectedRows;
    }

    public List<EntryKey> getRows() {
        return rows;
    }

    private void updateState(PassiveUnitsProcessor.EMPTY myempty) {
        controller.setState(myempty);
    }

    @Override
    public void onVswrEvent(int trxno, int testResult, Object obj) {
        controller.handleTestResult(testResult);
    }

    /**
     * Collects the entries whose checkbox holds Boolean true; a null or non-Boolean value counts
     * as unchecked. The selection is rebuilt on each call. Then the checkbox column of all rows is
     * reported as changed, and the processor moves to the start-in-progress state.
     */
    public void startMonitoring() {
        boolean flag = VswrTuningPanel.breakFlag;
        selectedRows = new ArrayList();
        for(int i = 0; i < rows.size(); i++) {
            EntryKey EntryKey = (EntryKey)rows.get(i);
            Object obj = EntryKey.getValue(0);
            if(obj instanceof Boolean && ((Boolean)obj).booleanValue())
                selectedRows.add(EntryKey);
            if(flag)
                break;
        }

        fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, 0, 0));
        updateState(PassiveUnitsProcessor.EMPTY.START_MONITOR_INPROGRESS);
    }

    public void stopMonitoring() {
        // A first row of -1 equals TableModelEvent.HEADER_ROW, which a JTable treats as a
        // structure change; the processor then enters the stop-in-progress state.
        fireTableChanged(new TableModelEvent(this, -1, rows.size() - 1, 0, 0));
        updateState(PassiveUnitsProcessor.EMPTY.STOP_MONITOR_INPROGRESS);
    }

}
