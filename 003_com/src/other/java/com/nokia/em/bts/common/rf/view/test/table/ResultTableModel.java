/*
 * Single-row editable table for choosing a cell configuration in column 0, a Feature summary for
 * it in column 1, and an RfUnit detail in column 2 only while that summary is Feature.CARRIER_RX.
 * Summaries and details live in maps keyed by the selected item's toString, so values chosen for
 * one configuration are kept while another is selected and show again when it is reselected.
 * setItems and setSelectedItem change the selection and fire a full refresh. setValueAt stores
 * edits and calls the TestListeners only when a stored value is replaced by a different one.
 * retainKeys and refreshSelection prune or adjust the stored entries.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.CellRfConfig;
import com.nokia.em.bts.common.rf.service.dataobject.Feature;
import com.nokia.em.bts.common.rf.service.dataobject.RfUnit;
import com.nokia.em.bts.common.rf.view.test.listener.TestListener;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.table.EditableTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class ResultTableModel extends DefaultTableModel implements EditableTableModel
{
    public static final int COLUMN_ITEM = 0;
    public static final int COLUMN_VALUE = 1;
    public static final int COLUMN_DETAIL = 2;

    private static final int DEFAULT_COLUMN_COUNT = 3;
    private static final int DEFAULT_ROW_COUNT = 1;
    /**
     * Only whether this list is empty matters to getRowCount, and the single row always shows
     * selectedItem.
     */
    private final List<CellRfConfig> items = new ArrayList<>();
    private final List<String> columnNames = new ArrayList<>();

    private CellRfConfig selectedItem;
    /**
     * Holds one detail per configuration key; a key may map to null after a summary other than
     * CARRIER_RX is set.
     */
    private final Map<String, RfUnit> details = new HashMap<>();
    private final Map<String, Feature> summaries = new HashMap<>();
    private final List<TestListener> listeners = new ArrayList<>();
    private static final MessageBundle messages;
    private static final String[] strings;

    static
    {
        strings = new String[] { decode(""), decode(""), decode("") };
        messages = TranslatorFactory.getInstance().getMessageBundle(ResultTableModel.class);
    }

    // strings are kept XOR-encoded and decoded once when the class loads
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    public ResultTableModel()
    {

        columnNames.add(messages.getString(strings[0]));
        columnNames.add(messages.getString(strings[2]));
        columnNames.add(messages.getString(strings[1]));
    }

    public List<CellRfConfig> getItems()
    {
        return items;
    }

    public void reset()
    {
        // setItems sets the selection to null, and both maps are cleared so no stale entries carry
        // over.
        setItems(Collections.emptyList());
        summaries.clear();
        details.clear();
    }

    public void setItems(List<CellRfConfig> newItems)
    {
        items.clear();
        items.addAll(newItems);
        // The TestListeners are detached while the event fires, so a setValueAt reached from a
        // table listener during the refresh stores its value without calling onChange. They are
        // added back afterwards.
        List<TestListener> copy = new ArrayList<>(listeners);
        listeners.clear();
        // The first item becomes the selection, or null when the list is empty.
        selectedItem = (getRowCount() == 0) ? null : items.stream().findFirst().get();
        fireTableChanged(new TableModelEvent(this));
        listeners.addAll(copy);
    }

    public void setSelectedItem(CellRfConfig cellRfConfig)
    {
        // A null argument is ignored and the previous selection stays.
        if (Optional.ofNullable(cellRfConfig).isPresent()) {
            List<TestListener> copy = new ArrayList<>(listeners);
            listeners.clear();
            this.selectedItem = cellRfConfig;
            fireTableChanged(new TableModelEvent(this));
            listeners.addAll(copy);
        }

    }

    public void retainKeys(List<String> keys)
    {
        // Entries whose key is not in keys are dropped from both maps; the keys are configuration
        // toString values.
        pruneMap(keys, details);
        pruneMap(keys, summaries);
    }

    private void pruneMap(List<String> keys, Map map)
    {
        Set<String> keySet = map.keySet();
        // Looping over a copy of the keys lets map.remove run without a
        // ConcurrentModificationException from the live key set.
        new ArrayList<String>(keySet).stream()
                .filter(key -> !keys.contains(key))
                .forEach(map::remove);
    }
    public void refreshSelection()
    {
        // The mode is read once, so the whole pass uses one mode.
        int flag = BaseTableModel.strictMode;

        List<TestListener> copy = new ArrayList<TestListener>(listeners);
        listeners.clear();

        // iterate over a copy, entries may be removed below
        for (Map.Entry<String, RfUnit> detail : new ArrayList<>(details.entrySet())) {
            String label = detail.getKey();
            RfUnit unit = detail.getValue();
            // Matches a configuration whose label equals the stored key and whose extra units do
            // not include the stored unit.
            Optional<CellRfConfig> cellItem = items.stream().filter(i -> label.equals(i.getLabel()) && !i.getExtraUnits().contains(unit)).findFirst();
            if (cellItem.isPresent()) {
                CellRfConfig item = cellItem.get();
                if (Optional.ofNullable(item.getExtraUnits()).isPresent() && !item.getExtraUnits().isEmpty()) {
                    // The detail is replaced by the first extra unit; for example, {A -> u1} with
                    // item A having extras [u2, u3] becomes {A -> u2}. In mode 0 the entry is kept
                    // and the loop moves on.
                    details.replace(label, item.getExtraUnits().get(0));
                    if (flag == 0) {
                        continue;
                    }
                }
            }
            // Reached when no item matches, when the match has no extra units, or in nonzero mode
            // even after a replacement. The entry is removed, and in nonzero mode the loop stops
            // after this first entry.
            details.remove(label);
            if (flag != 0) {
                break;
            }
        }
        fireTableChanged(new TableModelEvent(this));
        listeners.addAll(copy);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        if( columnIndex == COLUMN_ITEM) {
            return selectedItem;
        }

        if( columnIndex == COLUMN_VALUE) {
            // Needs a selection; the row index is ignored because the table has one row.
            return summaries.get(selectedItem.toString());
        }

        if (columnIndex == COLUMN_DETAIL) {
            if (isCarrierRx()) {
                return details.get(selectedItem.toString());
            }
        }

        return null;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        if (COLUMN_ITEM == columnIndex) {
            // Listeners fire only when a non-null new item has a different toString from the
            // current one, so selectedItem must already be set for this comparison.
            if (Optional.ofNullable(aValue).isPresent() && !((CellRfConfig) aValue).toString().equals(selectedItem.toString())) {
                notifyListeners();
            }
            this.selectedItem = (CellRfConfig)aValue;
        } else if (columnIndex == COLUMN_VALUE) {
            // The first summary stored for a key does not notify, because differsFromSelected is
            // false when nothing is stored.
            if (differsFromSelected(aValue, summaries)) {
                notifyListeners();
            }
            summaries.put(selectedItem.toString(), (Feature)aValue);
            if( !isCarrierRx()) {
                // Any summary other than CARRIER_RX clears the detail for this key but keeps the
                // key, now mapped to null.
                details.put(selectedItem.toString(), null);
            } else {
                fireTableCellUpdated(rowIndex, columnIndex);
                return;
            }
        }
        else if (columnIndex == COLUMN_DETAIL) {
            if (differsFromSelected(aValue, details)) {
                notifyListeners();
            }
            details.put(selectedItem.toString(), (RfUnit) aValue);
        }
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    private boolean differsFromSelected(Object aValue, Map map) {
        Object data = map.get(selectedItem.toString());
        // Example: stored X with new Y gives true, nothing stored with new Y gives false, and
        // stored X with new null gives true.
        return Optional.ofNullable(data).isPresent() && !data.equals(aValue);
    }


    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        if (columnIndex == COLUMN_ITEM)
        {
            return CellRfConfig.class;
        }
        else if (columnIndex == COLUMN_VALUE)
        {
            return Feature.class;
        }
        else if (columnIndex == COLUMN_DETAIL)
        {
            return RfUnit.class;
        }

        return Object.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        if (columnIndex == COLUMN_DETAIL) {
            // The detail cell can be edited only while the summary is CARRIER_RX.
            return isCarrierRx();
        }
        return true;
    }

    private boolean isCarrierRx() {
        return Feature.CARRIER_RX.equals(summaries.get(selectedItem.toString()));
    }

    @Override
    public int getColumnCount() {
        return columnNames != null ? columnNames.size() : DEFAULT_COLUMN_COUNT;
    }
    
    @Override
    public String getColumnName(int column) {
        return columnNames.get(column);
    }

    @Override
    public int getRowCount() {
        // At most one row: 1 when there are items, otherwise 0.
        return Optional.ofNullable(items).isPresent() ? (items.isEmpty() ? 0 : DEFAULT_ROW_COUNT) : 0;
    }
    
    public CellRfConfig getSelectedItem()
    {
        return selectedItem;
    }

    public RfUnit getSelectedDetail()
    {
        if (selectedItem == null)
        {
            return null;
        }

        return details.get(selectedItem.toString());
    }

    public Feature getSelectedSummary()
    {
        if (selectedItem == null)
        {
            return null;
        }
        return summaries.get(selectedItem.toString());
    }

    @Override
    public boolean isCellMandatory(int rowIndex, int columnIndex)
    {
        return true;
    }

    @Override
    public boolean isCellValid(int rowIndex, int columnIndex)
    {
        if (columnIndex == COLUMN_ITEM) {
            return Optional.ofNullable(selectedItem).isPresent();
        }
        if (columnIndex == COLUMN_VALUE) {
            return Optional.ofNullable(summaries.get(selectedItem.toString())).isPresent();
        }

        if (columnIndex == COLUMN_DETAIL) {
            // Without CARRIER_RX the detail is not required, so it counts as valid here and as not
            // missing in isCellMissing.
            if (!isCarrierRx()) {
                return true;
            }
            return Optional.ofNullable(details.get(selectedItem.toString())).isPresent();
        }

        return false;
    }

    @Override
    public boolean isCellMissing(int rowIndex, int columnIndex)
    {
        if (columnIndex == COLUMN_ITEM) {
            return !Optional.ofNullable(selectedItem).isPresent();
        }
        if (columnIndex == COLUMN_VALUE) {
            return !Optional.ofNullable(summaries.get(selectedItem.toString())).isPresent();
        }

        if (columnIndex == COLUMN_DETAIL) {
            if (!isCarrierRx()) {
                return false;
            }
            return !Optional.ofNullable(details.get(selectedItem.toString())).isPresent();
        }

        // Any other column counts as missing, just as isCellValid returns false for it.
        return true;
    }

    public void addListener(TestListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TestListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        listeners.forEach(TestListener::onChange);
    }
}
