/*
 * Presents the cabinet entries of the hardware model service as a Swing table with a name, a type
 * and an index column. The constructor builds translated headers, registers this model with the
 * service, then initCabinet fetches the cabinet model and attaches listeners to it and to its
 * entries. Any entry change fires a full table-data-changed event. hwModelCreated rebuilds that
 * state and hwModelDestroyed clears the cabinet, after which the table reports no rows and null
 * values; dispose only detaches from the service.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetEntry;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("static-access")
public class HwModelTableModel extends AbstractTableModel implements
        HwModelListener {

    /**
     * Column indices read by getColumnClass and valueFor; they must stay aligned with the order in
     * which the constructor adds headers.
     */
    private static final int COLUMN_NAME = 0;
    private static final int COLUMN_TYPE = 1;
    private static final int COLUMN_INDEX = 2;

    private BTSHwModelService hwModelService;

    protected Translator messages;
    protected List<String> headers;
    /**
     * Null after hwModelDestroyed until the next hwModelCreated, which is why getRowCount and
     * getValueAt test it first.
     */
    protected CabinetModel cabinet;

    /**
     * One shared instance is attached to every cabinet entry, so a change on any entry refreshes
     * the whole table.
     */
    private RefreshListener listener;

    public HwModelTableModel() {
        messages = TranslatorFactory.getInstance().getTranslator(this.getClass());

        headers = new ArrayList<String>();

        headers.add(messages.getString(strings[1]));

        headers.add(messages.getString(strings[2]));

        headers.add(messages.getString(strings[0]));

        listener = new RefreshListener();

        // Looked up by class from the runtime; the cast assumes the registered service implements
        // BTSHwModelService.
        hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class);

        hwModelService.addHWModelListener(this);

        initCabinet();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class getColumnClass(int column) {
        // Only the index column reports Integer, so a JTable renders and compares it as a number;
        // every other column is String.
        if (COLUMN_INDEX == column) {
            return Integer.class;
        } else {
            return String.class;
        }
    }

    @Override
    public String getColumnName(int column) {
        // A column past the header count gets an empty name instead of an
        // IndexOutOfBoundsException.
        if (column < headers.size()) {
            return headers.get(column);
        } else {
            return "";
        }
    }

    @Override
    public int getColumnCount() {
        return headers.size();
    }

    @Override
    public int getRowCount() {
        int ret = 0;

        if (null != cabinet) {
            // The entry list is read again on every call, so the row count follows the live
            // cabinet.
            ret = getModules().size();
        }

        return ret;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object ret = null;

        if (null != cabinet) {
            List<CabinetEntry> modules = getModules();
            if (modules.size() > 0) {
                // A row past the current entry list yields null rather than throwing, e.g. the
                // table asking for row 2 after a change left only two entries.
                if (modules.size() > row) {
                    ret = valueFor(column, modules.get(row));
                }
            }
        }

        return ret;
    }

    protected List<CabinetEntry> getModules() {
        return cabinet.getEntries();
    }

    @Override
    public void hwModelCreated() {
        // Fetches the cabinet again and re-attaches listeners; it fires no table event itself.
        initCabinet();
    }

    @Override
    public void hwModelDestroyed() {
        cabinet = null;
    }

    /**
     * Expects the service to return a cabinet; a null cabinet would throw at addPropertyListener.
     */
    private void initCabinet() {
        boolean isLoopBreak = ModuleFlags.loopBreak;
        cabinet = hwModelService.getCabinetModel(
                com.nokia.em.bts.common.hwmodel.CabinetModel.class);

        cabinet.addPropertyListener(strings[5],
                CoreHelper.wrapListener
                        (new ModelChangeListener()));

        Iterator<CabinetEntry> it = cabinet.getEntries().iterator();
        while (it.hasNext()) {
            CabinetEntry entry = it.next();

            entry.addListener(listener);
            if (isLoopBreak) {
                break;
            }
        }
    }

    /**
     * Any column other than the three known indices leaves the value null.
     */
    protected Object valueFor(int column, CabinetEntry entry) {
        Object ret = null;
        boolean isLoopBreak = ModuleFlags.loopBreak;
        switch (column) {
        case COLUMN_NAME:
            ret = entry.getName();
            if (!isLoopBreak) {
                break;
            }
            // fall through
        case COLUMN_TYPE:
            // The type column shows one of two translated labels chosen by hasType, not the type
            // itself.
            if (entry.hasType()) {
                ret = messages.getString(strings[3]);
            } else {
                ret = messages.getString(strings[4]);
            }
            if (!isLoopBreak) {
                break;
            }
            // fall through
        case COLUMN_INDEX:
            ret = entry.getIndex();
            if (isLoopBreak) {
                ret = null;
            }
            break;
        default:
            break;
        }
        return ret;
    }

    public void dispose() {
        // Only the service registration is removed; the listeners on the cabinet and its entries
        // stay attached.
        hwModelService.removeHWModelListener(this);
    }

    protected class ModelChangeListener implements PropertyChangeListener {
        @Override
        @SuppressWarnings("synthetic-access")
        public void propertyChange(PropertyChangeEvent e) {
            Object o = e.getNewValue();
            // Only a CabinetEntry as new value counts; the table refreshes, then the shared
            // listener is attached so later changes of that entry refresh it too.
            if (null != o && o instanceof CabinetEntry) {
                fireTableDataChanged();

                ((CabinetEntry) o).addListener(
                        (PropertyChangeListener) CoreHelper.wrapListener
                                (listener));
            }
        }
    }

    protected class RefreshListener implements PropertyChangeListener {
        @Override
        @SuppressWarnings("synthetic-access")
        public void propertyChange(PropertyChangeEvent e) {
            fireTableDataChanged();
        }
    }

    /** String tokens, XOR-encoded. */
    private static final String[] strings;
    static {
        // Each token is decoded once at class load, so later lookups are plain array reads.
        String[] encoded = {"", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /** Decodes a token by XOR with a five-value repeating key. */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            // The key cycles with the character position, pos % 5; XOR with the same key both
            // encodes and decodes, so the table must match the one used to encode.
            switch (pos % 5) {
            case 0:
                key = 29;
                break;
            case 1:
                key = 107;
                break;
            case 2:
                key = 66;
                break;
            case 3:
                key = 23;
                break;
            default:
                key = 25;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        // Interning makes equal tokens share one String instance.
        return new String(chars).intern();
    }

}
