/*
 * Presents a list of hardware items as a four-column Swing table: the item name, an enabled flag,
 * a locked flag and a summary of where the item is used. The two flag columns show a value and can
 * be edited only when the ALM model allows the item's module; otherwise they show an empty string
 * typed as String. Flag edits write straight into the HwItem and fire a cell update, and an enable
 * edit also sets the modified flag. The summary counts how often the item appears among the racks
 * of the editable site model's cabinet, among the ALM model's unassigned racks and in cell
 * settings of levels 1 and 2.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellSettings;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.Rack;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.common.edittable.EditableTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Table model listing hardware items with enable and lock columns
 */
public class HardwareTableModel extends DefaultTableModel implements EditableTable, CommissioningDialogView {

    /**
     * These indexes match the order in which the constructor adds headers to columnNames.
     */
    public static final int COL_ITEM = 0;
    public static final int COL_ENABLED = 1;
    public static final int COL_LOCKED = 2;
    public static final int COL_SUMMARY = 3;

    private MessageBundle messages;
    private List<String> columnNames = new ArrayList<String>();
    private List<HwItem> rows;
    private CabinetModel siteModel;
    private boolean modified;
    private ALMModel almModel;
    /**
     * Message bundle keys used by position for headers, summary words, the tooltip and the site
     * model lookup; built once when the class loads.
     */
    private static final String[] LABEL_KEYS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            // XOR each character with a five-value rotating key
            do {
                int key;
                // The key depends only on the character's position modulo 5, so positions 0, 5, 10
                // and so on share one key.
                switch (pos % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 89;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            // Interning makes each resulting key a shared canonical String instance.
            decoded[index] = new String(chars).intern();
        }
        LABEL_KEYS = decoded;
    }

    public HardwareTableModel(List<HwItem> rows, ALMModel almModel) {

        messages = MessageBundleFactory.getInstance().getBundle(getClass());

        // Replaces the list made by the field initializer; headers are added in COL_ order from
        // keys 10, 9, 8 and 11.
        columnNames = new ArrayList<String>(4);
        this.rows = rows;

        columnNames.add(messages.getString(LABEL_KEYS[10]));
        columnNames.add(messages.getString(LABEL_KEYS[9]));
        columnNames.add(messages.getString(LABEL_KEYS[8]));
        columnNames.add(messages.getString(LABEL_KEYS[11]));

        // Cabinet model of the editable site model
        siteModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getEditableSiteModel(
                        AbstractSiteModel.class, LABEL_KEYS[12]).getCabinetModel();

        // Every cell getter and isCellEditable call almModel, so the model passed in must not be
        // null.
        this.almModel = almModel;
    }

    /**
     * Flag cells for modules the ALM model disallows report String, so the reported class matches
     * the empty string that getValueAt returns for them.
     */
    public Class<?> getCellClass(int rowIndex, int columnIndex) {
        HwItem item = rows.get(rowIndex);
        if (columnIndex == COL_ENABLED && !almModel.isAllowed(item.getModule())) {
            return String.class;
        }
        if (columnIndex == COL_LOCKED && !almModel.isAllowed(item.getModule())) {
            return String.class;
        }
        return getColumnClass(columnIndex);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Returns null for any index outside 0 to 3.
        Class<?> clazz = null;
        switch (columnIndex) {
        case COL_ITEM:
        case COL_SUMMARY:
            clazz = String.class;
            break;
        case COL_ENABLED:
        case COL_LOCKED:
            clazz = Boolean.class;
            break;
        default:
            break;
        }
        return clazz;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames.get(column);
    }

    @Override
    public int getColumnCount() {
        // Returns 0 while the list is null instead of throwing; getRowCount does the same for
        // rows.
        if (columnNames == null) {
            return 0;
        }
        return columnNames.size();
    }

    @Override
    public int getRowCount() {
        if (rows == null) {
            return 0;
        }
        return rows.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        HwItem item = rows.get(rowIndex);
        switch (columnIndex) {
        case COL_ITEM:
            return item.toString();
        case COL_ENABLED:
            if (!almModel.isAllowed(item.getModule())) {
                return "";
            }
            // Shows true only when the item can be enabled and is enabled; an item that cannot be
            // enabled shows false whatever its stored state.
            return item.canBeEnabled() && item.isEnabled();
        case COL_LOCKED:
            if (!almModel.isAllowed(item.getModule())) {
                return "";
            }
            return item.canBeLocked() && item.isLocked();
        case COL_SUMMARY:
            return buildSummary(item);
        default:
            return "";
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        HwItem item = rows.get(rowIndex);

        switch (columnIndex) {
        case COL_ITEM:
        case COL_SUMMARY:
            return false;
        case COL_ENABLED:
            return item.canBeEnabled() && almModel.isAllowed(item.getModule());
        case COL_LOCKED:
            // Lock edits need all three conditions: ALM permission, a module that supports locking
            // and an item that can be locked.
            return almModel.isAllowed(item.getModule()) && item.getModule().supportsLocking() && item.canBeLocked();
        default:
            return false;
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

        HwItem item = rows.get(rowIndex);

        switch (columnIndex) {
        case COL_ENABLED:
            // The value must be a Boolean, as the column class states; any other type throws
            // ClassCastException. Only enable edits set modified, so isModified does not reflect
            // lock changes.
            Boolean enabled = (Boolean) aValue;
            modified = true;
            item.setEnabled(enabled.booleanValue());
            // In legacy mode the locked flag is set to the same value as enabled.
            if (BaseModel.legacyMode) {
                item.setLocked(((Boolean) aValue).booleanValue());
            }
            break;
        case COL_LOCKED:
            item.setLocked(((Boolean) aValue).booleanValue());
            break;
        default:
        }
        // Fires for every column, including those the switch ignores.
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    public String getCellToolTip(int row, int col) {
        HwItem item = rows.get(row);
        // Gives a tooltip only when the module supports locking but this item cannot be locked;
        // every other cell gets null.
        if (col == COL_LOCKED && item.getModule().supportsLocking() && !item.canBeLocked()) {
            return messages.getString(LABEL_KEYS[13]);
        }
        return null;
    }

    public boolean isCellHighlighted(int row, int col) {
        // No highlighted cells
        return false;
    }

    public boolean isCellMarked(int row, int col) {
        // No marked cells
        return false;
    }

    /**
     * Here a cell counts as locked when the item or module lacks the capability, whatever the ALM
     * permission.
     */
    public boolean isCellLocked(int row, int col) {
        HwItem item = rows.get(row);
        switch (col) {
        case COL_ENABLED:
            return !(item.canBeEnabled());
        case COL_LOCKED:
            return !(item.getModule().supportsLocking());
        default:
            return false;
        }
    }

    /**
     * Nothing to recompute, since every cell is read live from its item.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void setRows(Object model) {
        // Anything other than a List is ignored and fires no event; the elements are not checked
        // to be HwItem.
        if (model instanceof List<?>) {
            rows = (List<HwItem>) model;
            fireTableDataChanged();
        }
    }

    @Override
    public void showMessage(BalloonRequest request) {
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Builds the text from four counts. With 2 site racks, 2 unassigned racks, 1 level-1 entry and
     * no level-2 entries it gives "2 ", the key 5 text, key 2, the key 4 text, a space and the key
     * 7 text, then " 1 " and the key 3 text. The unassigned count is written only when it differs
     * from the site count, and outer spaces are trimmed.
     */
    private String buildSummary(HwItem item) {

        int inSiteModel = countInSiteModel(item);
        int inModel = countInModel(item);
        int cells = countAtLevel(item, 1);
        int sites = countAtLevel(item, 2);

        StringBuilder sb = new StringBuilder();
        if (inSiteModel > 0) {
            sb.append(inSiteModel + " ");
            sb.append(messages.getString(LABEL_KEYS[5]));
            if (inModel > 0) {
                // LABEL_KEYS[2] is appended as it is, without a bundle lookup.
                sb.append(LABEL_KEYS[2] + (inModel == inSiteModel ? "" : inModel + " ") + messages.getString(LABEL_KEYS[4]) + "");
            }
            if (cells > 0 || sites > 0) {
                sb.append(" " + messages.getString(LABEL_KEYS[7]));
            }
        }
        // The cell and site parts are added even when the item is in no site rack.
        if (cells > 0) {
            sb.append(" " + cells + " ");
            sb.append(messages.getString(LABEL_KEYS[3]));
            if (sites > 0) {
                sb.append(" " + messages.getString(LABEL_KEYS[6]));
            }
        }
        if (sites > 0) {
            sb.append(" " + messages.getString(LABEL_KEYS[1]));
            sb.append(" " + sites + " ");
            sb.append(messages.getString(LABEL_KEYS[0]));
        }

        return sb.toString().trim();
    }

    /**
     * Counts the racks whose item is equal to the given one; in legacy mode only the first rack is
     * examined, so the result is 0 or 1.
     */
    public int countInSiteModel(HwItem item) {
        int cnt = 0;
        for (Rack rack : siteModel.getRacks()) {
            HwItem hw = rack.getHwItem();
            if (hw != null && hw.equals(item)) {
                cnt++;
            }
            if (BaseModel.legacyMode) {
                break;
            }
        }
        return cnt;
    }

    /**
     * Same counting rule as countInSiteModel, applied to the ALM model's unassigned racks.
     */
    public int countInModel(HwItem item) {
        int cnt = 0;
        for (Rack rack : almModel.getUnassignedItems()) {
            HwItem hw = rack.getHwItem();
            if (hw != null && hw.equals(item)) {
                cnt++;
            }
            if (BaseModel.legacyMode) {
                break;
            }
        }
        return cnt;
    }

    /**
     * buildSummary passes level 1 for its cell count and level 2 for its site count; legacy mode
     * again stops after the first entry.
     */
    public int countAtLevel(HwItem item, int level) {
        int cnt = 0;
        for (CellSettings cs : siteModel.getCellSettings(level)) {
            HwItem hw = cs.getHwItem();
            if (hw != null && hw.equals(item)) {
                cnt++;
            }
            if (BaseModel.legacyMode) {
                break;
            }
        }
        return cnt;
    }
}
