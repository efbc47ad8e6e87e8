/*
 * Backs a one-row table that shows the selected RfReport, the CarrierMode chosen for it, and an
 * RfDataRow setting that applies only when that mode is CARRIER_RX. Modes and settings are kept
 * per report in two maps keyed by the selected report's toString, so choices made for one report
 * come back when it is selected again. User edits that change a value call every
 * TableInputListener. Programmatic changes through setItems, setSelected and refreshDetails detach
 * those listeners while the table event fires, then reattach them. The CellPolicy checks read the
 * same per-report maps to decide whether each cell is valid or missing.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.CarrierMode;
import com.nokia.em.bts.common.rf.service.dataobject.RfDataRow;
import com.nokia.em.bts.common.rf.service.dataobject.RfReport;
import com.nokia.em.bts.common.rf.view.table.TableInputListener;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.table.CellPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class CarrierConfigTableModel extends DefaultTableModel implements CellPolicy {
    
    /**
     * Column indexes shared by getValueAt, setValueAt, getColumnClass and the CellPolicy checks;
     * the row index is ignored everywhere because there is only one row.
     */
    public static final int COLUMN_ITEM = 0;
    public static final int COLUMN_CARRIER = 1;
    public static final int COLUMN_SETTING = 2;
    
    private static final int DEFAULT_COLUMN_COUNT = 3;
    /**
     * getRowCount returns this as the row count whenever items is non-empty, which keeps the table
     * at one row.
     */
    private static final int UNUSED_FLAG = 1;
    private static final Translator messages;
    
    private final List<RfReport> items = new ArrayList<>();
    private final List<String> columnNames = new ArrayList<>();
    private RfReport selected;
    /**
     * Settings per report, keyed by the report's toString; a key may map to null once a mode other
     * than CARRIER_RX has been chosen.
     */
    private final Map<String, RfDataRow> details = new HashMap<>();
    private final Map<String, CarrierMode> carriers = new HashMap<>();
    private final List<TableInputListener> listeners = new ArrayList<>();
    
    public CarrierConfigTableModel() {
        // The order of these calls fixes which translated header each column gets.
        columnNames.add(messages.getString(strings[1]));
        columnNames.add(messages.getString(strings[0]));
        columnNames.add(messages.getString(strings[2]));
    }
    
    public List<RfReport> getItems() {
        // The backing list itself is returned, so changes made through it alter the model without
        // firing any table event.
        return items;
    }
    
    public void reset() {
        // setItems fires its event before the maps are cleared, so listeners of that event still
        // see the old modes and settings.
        setItems(Collections.emptyList());
        carriers.clear();
        details.clear();
    }
    
    public void setItems(List<RfReport> newItems) {
        items.clear();
        items.addAll(newItems);
        // Input listeners are set aside while the event fires, so any setValueAt reached through
        // the event finds no TableInputListener to notify.
        List<TableInputListener> backup = new ArrayList<>(listeners);
        listeners.clear();
        // The first item becomes the selection, e.g. [A, B] selects A; an empty list clears it.
        selected = getRowCount() == 0 ? null : items.stream().findFirst().get();
        fireTableChanged(new TableModelEvent(this));
        listeners.addAll(backup);
    }
    
    public void setSelected(RfReport item) {
        // A null argument is ignored and the current selection stays.
        if (Optional.ofNullable(item).isPresent()) {
            List<TableInputListener> backup = new ArrayList<>(listeners);
            listeners.clear();
            selected = item;
            fireTableChanged(new TableModelEvent(this));
            listeners.addAll(backup);
        }
    }
    
    public void retainKeys(List<String> ids) {
        removeMissing(ids, details);
        removeMissing(ids, carriers);
    }
    
    private void removeMissing(List<String> ids, Map map) {
        Set<String> keys = map.keySet();
        // The keys are copied first because removing from the map while streaming its live key set
        // would fail; duplicates in ids make no difference.
        new ArrayList<>(keys).stream().filter(k -> !ids.contains(k)).forEach(map::remove);
    }
    
    /**
     * Each stored setting is matched to an item whose description equals its key and whose primary
     * items do not contain the stored row. If such an item has primary items, the setting becomes
     * the first of them. For example, {"R1": x} with an item described "R1" holding [y, z] becomes
     * {"R1": y}. Without a usable item, the entry falls through to removal.
     */
    public void refreshDetails() {
        List<TableInputListener> backup = new ArrayList<>(listeners);
        listeners.clear();
        // The loop runs over a copy because replace and remove change details while it iterates.
        for (Map.Entry<String, RfDataRow> entry : new HashMap<>(details).entrySet()) {
            String key = entry.getKey();
            RfDataRow data = entry.getValue();
            Optional<RfReport> found = items.stream().filter(i -> key.equals(i.getDescription()) && !i.getPrimaryItems().contains(data)).findFirst();
            if (found.isPresent()) {
                RfReport report = found.get();
                if (Optional.ofNullable(report.getPrimaryItems()).isPresent() && !report.getPrimaryItems().isEmpty()) {
                    details.replace(key, report.getPrimaryItems().get(0));
                    if (!BuildFlags.fallThrough) {
                        continue;
                    }
                }
            }
            details.remove(key);
            if (BuildFlags.fallThrough) {
                break;
            }
        }
        // One table event covers all replacements and removals.
        fireTableChanged(new TableModelEvent(this));
        listeners.addAll(backup);
    }
    
    @Override
    public Object getValueAt(int row, int col) {
        // Columns 1 and 2 call selected.toString(), so they need a selection; setItems provides
        // one whenever there is a row.
        if (col == COLUMN_ITEM) {
            return selected;
        } else if (col == COLUMN_CARRIER) {
            return carriers.get(selected.toString());
        } else if (col == COLUMN_SETTING) {
            // Outside CARRIER_RX the setting shows as empty even if a value is still stored.
            if (!isCarrierRx()) {
                return null;
            }
            return details.get(selected.toString());
        }
        return null;
    }
    
    @Override
    public void setValueAt(Object value, int row, int col) {
        if (col == COLUMN_ITEM) {
            // Listeners hear of a new item only when it is non-null and its toString differs from
            // the current selection.
            if (Optional.ofNullable(value).isPresent() && !value.toString().equals(selected.toString())) {
                notifyListeners();
            }
            selected = (RfReport) value;
            if (!BuildFlags.fallThrough) {
                fireTableCellUpdated(row, col);
                return;
            }
        }
        if (col == COLUMN_CARRIER) {
            // A first assignment does not notify; only replacing an existing, different value
            // does.
            if (differsFromStored(value, carriers)) {
                notifyListeners();
            }
            carriers.put(selected.toString(), (CarrierMode) value);
            // CARRIER_RX keeps any stored setting.
            if (isCarrierRx()) {
                fireTableCellUpdated(row, col);
                return;
            }
            // Other modes blank the setting but keep its key, so retainKeys and refreshDetails
            // still see the entry.
            details.put(selected.toString(), null);
            if (!BuildFlags.fallThrough) {
                fireTableCellUpdated(row, col);
                return;
            }
        }
        if (col == COLUMN_SETTING) {
            if (differsFromStored(value, details)) {
                notifyListeners();
            }
            details.put(selected.toString(), (RfDataRow) value);
        }
        fireTableCellUpdated(row, col);
    }
    
    /**
     * Gives false when nothing is stored for the selection, e.g. an empty map; stored "A" against
     * new value "B" gives true.
     */
    private boolean differsFromStored(Object value, Map m) {
        Object stored = m.get(selected.toString());
        return Optional.ofNullable(stored).isPresent() && !stored.equals(value);
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex == COLUMN_ITEM) {
            return RfReport.class;
        } else if (columnIndex == COLUMN_CARRIER) {
            return CarrierMode.class;
        } else if (columnIndex == COLUMN_SETTING) {
            return RfDataRow.class;
        }
        return Object.class;
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
        if (column == COLUMN_SETTING) {
            // The setting cell can be edited only while the selected report's mode is CARRIER_RX.
            return isCarrierRx();
        }
        return true;
    }
    
    private boolean isCarrierRx() {
        return CarrierMode.CARRIER_RX.equals(carriers.get(selected.toString()));
    }
    
    @Override
    public int getColumnCount() {
        // columnNames is null only while the superclass constructor runs, before field
        // initialisers; a call made then gets the default of three.
        return columnNames != null ? columnNames.size() : DEFAULT_COLUMN_COUNT;
    }
    
    @Override
    public String getColumnName(int columnIndex) {
        return columnNames.get(columnIndex);
    }
    
    @Override
    public int getRowCount() {
        // items is null only during superclass construction; otherwise an empty list gives 0 rows
        // and [A, B, C] gives 1.
        return Optional.ofNullable(items).isPresent() ? items.isEmpty() ? 0 : UNUSED_FLAG : 0;
    }
    
    public RfReport getSelected() {
        return selected;
    }
    
    /**
     * Unlike getValueAt, these accessors return null when nothing is selected.
     */
    public RfDataRow getDetail() {
        if (selected == null) {
            return null;
        }
        return details.get(selected.toString());
    }
    
    public CarrierMode getCarrier() {
        if (selected == null) {
            return null;
        }
        return carriers.get(selected.toString());
    }
    
    @Override
    public boolean isCellEnabled(int row, int column) {
        return true;
    }
    
    /**
     * The item is valid when selected, the carrier when a mode is stored, and the setting when the
     * mode is not CARRIER_RX or a non-null setting is stored. Unknown columns are invalid.
     */
    @Override
    public boolean isCellValid(int row, int column) {
        if (column == COLUMN_ITEM) {
            return Optional.ofNullable(selected).isPresent();
        } else if (column == COLUMN_CARRIER) {
            return Optional.ofNullable(carriers.get(selected.toString())).isPresent();
        } else if (column == COLUMN_SETTING) {
            return !isCarrierRx() || Optional.ofNullable(details.get(selected.toString())).isPresent();
        }
        return false;
    }
    
    /**
     * This mostly mirrors isCellValid, but unknown columns count as missing; for example,
     * CARRIER_RX with no setting is missing and not valid.
     */
    @Override
    public boolean isCellMissing(int row, int column) {
        if (column == COLUMN_ITEM) {
            return !Optional.ofNullable(selected).isPresent();
        } else if (column == COLUMN_CARRIER) {
            return !Optional.ofNullable(carriers.get(selected.toString())).isPresent();
        } else if (column == COLUMN_SETTING) {
            return isCarrierRx() && !Optional.ofNullable(details.get(selected.toString())).isPresent();
        }
        return true;
    }
    
    public void addListener(TableInputListener listener) {
        listeners.add(listener);
    }
    
    public void removeListener(TableInputListener listener) {
        listeners.remove(listener);
    }
    
    private void notifyListeners() {
        // Only setValueAt calls this, and it reaches nothing while the listeners are detached.
        listeners.forEach(TableInputListener::inputChanged);
    }
    
    /**
     * Translator keys for the three column headers, filled once by the static initializer below.
     */
    private static final String[] strings;
    
    static {
        String[] decoded = new String[DEFAULT_COLUMN_COUNT];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        strings = decoded;
        // The translator is fetched after the key table is filled, and the constructor reads both.
        messages = TranslatorFactory.getInstance().getTranslator(CarrierConfigTableModel.class);
    }
    
    // Reverses the XOR encoding of the string table.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning lets equal results share one String instance.
        return new String(chars).intern();
    }
}
