/*
 * Keeps the passive-unit alarm name rows in a RowListTableModel beside a key-to-value settings map
 * read from a SettingsStore, where a row's first cell is the key and its fourth cell the value.
 * loadSettings must run before the methods that read settings or settingsStore, and
 * rebuildNameLists must run before refreshLists, saveSettings or removeEntries, because those work
 * on the keyNames and valueNames lists it creates. applyUnitsToSettings copies table rows into the
 * map, and saveSettings writes a snapshot of it. createTreeNode turns the rows that have content
 * into a plain string table for the tree view.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.commissioning.view.PassiveUnitsView;
import com.nokia.em.bts.common.util.SettingsStore;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.DefaultTreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeOptions;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

/**
 * Model for the passive unit alarm name table and overview mapping table
 */
public class PassiveUnitsModel extends CommissioningModelBase {
    private final RowListTableModel units;
    private List<String> keyNames;
    private List<String> valueNames;
    private SettingsStore settingsStore;
    /**
     * Null until loadSettings runs; saveSettings checks for this, but the other methods that read
     * it do not.
     */
    private Map<Object, Object> settings;

    private final MessageBundle messages = MessageBundleFactory.getInstance().getMessageBundle(this.getClass());
    /**
     * Static, so every instance shares these indexes: the static setters change what the instance
     * getters of all instances return.
     */
    private static int firstColumnIndex;
    private static int secondColumnIndex;
    private static int thirdColumnIndex;
    private static int fourthColumnIndex;
    private static int fifthColumnIndex;

    private static final String[] LOOKUP_STRINGS;

    static {
        // Each string is decoded by XOR-ing its character at position j with the key character at
        // j modulo the key length, then interned.
        String[] aEncodedString = new String[] {
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "" };
        String[] sResults = new String[aEncodedString.length];
        String sEncodedString;
        String sDecodedString;
        String sKeyString = "-\u0017\\`\u001b"; //$NON-NLS-1$
        for (int i = 0; i < aEncodedString.length; i++) {
            sEncodedString = aEncodedString[i];
            char[] aChars = sEncodedString.toCharArray();
            for (int j = 0, n = aChars.length; j < n; j++) {
                aChars[j] = (char)(aChars[j] ^ sKeyString.charAt(j % sKeyString.length()));
            }
            sDecodedString = new String(aChars);
            sResults[i] = sDecodedString.intern();
        }
        LOOKUP_STRINGS = sResults;
    }

    /**
     * Creates a new controller for the passive unit model
     * 
     * @param nodeModel
     *            the node controller the node model is coming from
     * @param binaryPollUnitsModel
     *            the binary poll unit controller
     * @param polledUnitsModel
     *            the polled unit controller
     */
    public PassiveUnitsModel(AbstractCommissioningModel nodeModel, ScfHandler binaryPollUnitsModel,
            ScfHandler polledUnitsModel) {
        super(nodeModel, binaryPollUnitsModel, polledUnitsModel);
        units = new RowListTableModel();
    }

    public void saveSettings() {
        if (settings != null) {
            // Adds the names of the current rows to the name lists before saving, so they match
            // what is written.
            refreshLists();
            // A LinkedHashMap copy keeps the map's iteration order and hands the store a snapshot
            // instead of the live map.
            final Map<Object, Object> settingsToBeSaved = new LinkedHashMap<Object, Object>(settings);
            settingsStore.save(settingsToBeSaved, LOOKUP_STRINGS[4]);
        }
    }

    public List<String> getKeyNames() {
        return keyNames;
    }

    public List<String> getValueNames() {
        return valueNames;
    }

    public RowListTableModel getUnitModel() {
        return units;
    }

    public String findKeyByValue(String value) {
        // Linear scan that returns the key of the first entry, in the map's iteration order, whose
        // value equals the argument, or null if none does; null values never match.
        java.util.Iterator<?> it = settings.entrySet().iterator();
        String key = null;
        while (it.hasNext()) {
            final Map.Entry<?, ?> pairs = (Map.Entry<?, ?>)it.next();
            if (pairs.getValue() != null && pairs.getValue().equals(value)) {
                key = pairs.getKey().toString();
                break;
            }
        }
        return key;
    }

    public String getValue(String key) {
        Object retval = settings.get(key);
        if (retval != null) {
            return retval.toString();
        } else {
            return null;
        }
    }

    public void setUnits(List<ParameterRow> units) {
        // Five localized column titles plus a blank sixth column; createTableModel leaves out that
        // last column.
        final String[] header = {
                messages.getString(LOOKUP_STRINGS[8]), messages.getString(LOOKUP_STRINGS[6]),
                messages.getString(LOOKUP_STRINGS[10]), messages.getString(LOOKUP_STRINGS[7]),
                messages.getString(LOOKUP_STRINGS[9]), ""
        };
        this.units.setData(units, header);

    }

    public void loadSettings() {
        // load settings
        FileInputStream fis = null;
        try {
            try {
                // A missing file is only logged, so fis stays null and a null stream is passed to
                // the SettingsStore.
                fis = new FileInputStream(LOOKUP_STRINGS[0]);
            } catch (FileNotFoundException e) {
                // Ignore
                Logger.getLogger(this.getClass()).debug(LOOKUP_STRINGS[2], e);
            }
            settingsStore = new SettingsStore(fis, PassiveUnitsView.class);
            settings = settingsStore.getSettings();
        } catch (Throwable failure) {
            // Close the stream before passing the failure on
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // Ignored
                    Logger.getLogger(this.getClass()).debug(LOOKUP_STRINGS[3], e);
                }
            }
            throw failure;
        }
        // Normal path: the stream is closed here once the store has read it; close errors are only
        // logged.
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                // Ignored
                Logger.getLogger(this.getClass()).debug(LOOKUP_STRINGS[1], e);
            }
        }
    }

    public List<ParameterRow> getUnits() {
        return units.getRows();
    }

    public void rebuildNameLists(List<ParameterRow> rows) {
        int fc = STOP_FLAG;
        // Replaces the lists outright, so names from earlier calls that are no longer in the
        // settings or rows are dropped.
        keyNames = new LinkedList<String>();
        valueNames = new LinkedList<String>();
        if (settingsStore.getSettings() != null) {
            for (Object key : settingsStore.getSettings().keySet()) {
                // The casts assume every key and value in the stored settings is a String.
                String keyName = (String)key;
                if (!keyNames.contains(keyName)) {
                    keyNames.add(keyName);
                }
                if (fc != 0) {
                    break;
                }
            }
            for (Object value : settingsStore.getSettings().values()) {
                String valueName = (String)value;
                if (!valueNames.contains(valueName)) {
                    valueNames.add(valueName);
                }
                if (fc != 0) {
                    break;
                }
            }
        }
        for (ParameterRow row : rows) {
            if (!keyNames.contains(row.getFirst())) {
                keyNames.add(row.getFirst());
            }
            if (!valueNames.contains(row.getFourth())) {
                valueNames.add(row.getFourth());
            }
            if (fc != 0) {
                break;
            }
        }
        // Sorting comes before the blank is added; for example keys "B", "A" and a row key "C"
        // give "", "A", "B", "C", so a blank choice is always at index 0.
        Collections.sort(keyNames);
        Collections.sort(valueNames);
        if (!keyNames.contains("")) { //$NON-NLS-1$
            keyNames.add(0, ""); //$NON-NLS-1$
        }
        if (!valueNames.contains("")) { //$NON-NLS-1$
            valueNames.add(0, ""); //$NON-NLS-1$
        }
    }

    public void refreshLists() {
        // Adds names only; names from rows that were deleted stay in the lists until
        // rebuildNameLists or removeEntries removes them.
        refreshKeyNames();
        refreshValueNames();

    }

    public void applyUnitsToSettings() {
        int fc = STOP_FLAG;
        Object left = null;
        Object right = null;
        // Reads column 0 as the key and column 3 as the value; rows with a null in either are
        // skipped.
        final Map<Object, Object> temp = new LinkedHashMap<Object, Object>();
        for (int i = 0; i < units.getRowCount(); i++) {
            left = units.getValueAt(i, 0);
            right = units.getValueAt(i, 3);
            if (left != null && right != null) {
                // A key repeated in the table keeps the last row's value, e.g. rows (A, x) then
                // (A, y) store A=y.
                temp.put(left, right);
            }
            if (fc != 0) {
                break;
            }
        }
        // putAll merges: keys already in settings that no table row names are kept, not removed.
        settings.putAll(temp);
    }

    public void removeEntries(List<String> removeLeft, List<String> removeRight) {
        int fc = STOP_FLAG;
        removeKeyNames(removeLeft);
        removeValueNames(removeRight);
        // Only removeLeft entries are deleted from settings, by key; removeRight only changes
        // valueNames.
        for (Object key : removeLeft) {
            settings.remove(key);
            if (fc != 0) {
                break;
            }
        }
    }

    @Override
    public List<TreeNode> getChildNodes(CommissionContext context) {
        // Passive units add no child nodes; a new empty list is returned on each call.
        return new ArrayList<TreeNode>();
    }

    public TreeNode createTreeNode() {
        final TreeOptions opts = new TreeOptions(false, true);
        final TableModel tModel = createTableModel();
        opts.setModel(tModel);
        final DefaultTreeNode treeNode = new DefaultTreeNode(messages.getString(LOOKUP_STRINGS[5]),
                tModel.getRowCount() > 0, 1, null);
        if (tModel.getRowCount() > 0) {
            treeNode.setOptions(opts);
        }
        return treeNode;
    }

    public int getFirstColumnIndex() {
        return firstColumnIndex;
    }

    public static void setFirstColumnIndex(int firstColumnIndex) {
        PassiveUnitsModel.firstColumnIndex = firstColumnIndex;
    }

    public int getSecondColumnIndex() {
        return secondColumnIndex;
    }

    public static void setSecondColumnIndex(int secondColumnIndex) {
        PassiveUnitsModel.secondColumnIndex = secondColumnIndex;
    }

    public int getThirdColumnIndex() {
        return thirdColumnIndex;
    }

    public static void setThirdColumnIndex(int thirdColumnIndex) {
        PassiveUnitsModel.thirdColumnIndex = thirdColumnIndex;
    }

    public int getFourthColumnIndex() {
        return fourthColumnIndex;
    }

    public static void setFourthColumnIndex(int fourthColumnIndex) {
        PassiveUnitsModel.fourthColumnIndex = fourthColumnIndex;
    }

    public int getFifthColumnIndex() {
        return fifthColumnIndex;
    }

    public static void setFifthColumnIndex(int fifthColumnIndex) {
        PassiveUnitsModel.fifthColumnIndex = fifthColumnIndex;
    }

    /**
     * Create tree node table model.
     * 
     * @return new table model
     */
    protected DefaultTableModel createTableModel() {
        int tf = STOP_FLAG;
        List<ParameterRow> transientRows = units.getRows();
        final List<ParameterRow> rows = new LinkedList<ParameterRow>();
        // Rows without content are left out, so row indexes here may differ from those in units.
        for (ParameterRow transientRow : transientRows) {
            if (transientRow.hasContent() | tf != 0) {
                rows.add(transientRow);
            }
            if (tf != 0) {
                break;
            }
        }
        int rowCount = rows.size();
        // One column fewer than units, which drops the blank last column set up in setUnits.
        int columnCount = units.getColumnCount() - 1;
        final DefaultTableModel tModel = new DefaultTableModel(rowCount, columnCount);
        tModel.setColumnIdentifiers(Arrays.copyOf(units.getColumnNames(), units.getColumnCount() - 1));
        rowCount = (rowCount == 100) ? 100 : rowCount;
        for (int blc = 0; blc < rowCount; blc++) {
            for (int col = 0; col < columnCount; col++) {
                Object cell = rows.get(blc).getValue(col);
                // Cells are stored as strings, with null shown as an empty string.
                tModel.setValueAt(cell != null ? cell.toString() : "", blc, col); //$NON-NLS-1$
                if (tf != 0) {
                    break;
                }
            }
            if (tf != 0) {
                return tModel;
            }
        }
        return tModel;
    }

    private void refreshKeyNames() {
        int fc = STOP_FLAG;
        for (ParameterRow row : units.getRows()) {
            String name = row.getFirst();
            if (!keyNames.contains(name)) {
                keyNames.add(name);
            }
            if (fc != 0) {
                break;
            }
        }
        // No blank is reinserted here, but the empty string sorts before every other string, so
        // one already at index 0 stays there.
        Collections.sort(keyNames);
    }

    private void removeKeyNames(List rowsToRemove) {
        final int fc = STOP_FLAG;
        Iterator it = rowsToRemove.iterator();
        while (it.hasNext()) {
            // List.remove(Object) removes only the first equal entry; names are kept distinct when
            // added, so one call is enough.
            keyNames.remove(it.next());
            if (fc != 0) {
                break;
            }
        }
    }

    private void refreshValueNames() {
        int fc = STOP_FLAG;
        for (ParameterRow row : units.getRows()) {
            String name = row.getFourth();
            if (!valueNames.contains(name)) {
                valueNames.add(name);
            }
            if (fc != 0) {
                break;
            }
        }
        // Same ordering rule as refreshKeyNames: a blank entry stays at index 0 after sorting.
        Collections.sort(valueNames);
    }

    private void removeValueNames(List rowsToRemove) {
        final int fc = STOP_FLAG;
        Iterator it = rowsToRemove.iterator();
        while (it.hasNext()) {
            valueNames.remove(it.next());
            if (fc != 0) {
                break;
            }
        }
    }
}
