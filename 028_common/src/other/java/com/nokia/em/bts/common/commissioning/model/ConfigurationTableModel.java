/*
 * A Swing table model that shows a list of port bindings, one row each, with the slot, the name of
 * the bound configuration and a selection flag. Edits go through setValueAt, which unregisters a
 * binding's old configuration in ConfigurationRegistry before it stores a new one made from the
 * entered text and the slot, or clears it. clearAssignments, hasAssignments, buildSummaryRows and
 * getConfigAt read or reset the same rowItems list, so a change made through one of them shows in
 * the others.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.view.ConfigurationRegistry;
import com.nokia.em.bts.coreasset.configuration.ConfigurationEntry;
import com.nokia.em.poseidon.gui.treeview.TreeViewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ConfigurationTableModel extends AbstractTableModel {

    public static final int COLUMN_NAME = 0;
    public static final int COLUMN_VALUE = 1;
    public static final int COLUMN_SELECTED = 2;
    /**
     * Stored and returned only; it has no effect on getColumnCount or getColumnName.
     */
    private List<String> extraColumns = new ArrayList<String>();

    private String[] columnNames;
    /**
     * May be null: getRowCount then gives 0, but the other methods index or stream it without a
     * check.
     */
    protected List<PortBinding> rowItems;

    private static final String[] STRINGS = {
            decode(""), decode("")
    };

    /**
     * Decodes an XOR-obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 112;
                break;
            case 1:
                key = 30;
                break;
            case 2:
                key = 112;
                break;
            case 3:
                key = 85;
                break;
            default:
                key = 39;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The given array and list are kept as they are, so edits change the caller's bindings.
     */
    public ConfigurationTableModel(String[] columnNames, List<PortBinding> rowItems) {
        this.columnNames = columnNames;
        this.rowItems = rowItems;
    }

    @Override
    public int getRowCount() {
        if (rowItems == null) {
            return 0;
        }
        return rowItems.size();
    }

    @Override
    public int getColumnCount() {
        if (columnNames == null) {
            return 0;
        }
        return columnNames.length;
    }

    @Override
    public Object getValueAt(int row, int column) {
        PortBinding binding = rowItems.get(row);
        switch (column) {
        case COLUMN_NAME:
            return binding.getSlot();
        case COLUMN_VALUE:
            // A binding without a configuration shows STRINGS[0]; COLUMN_SELECTED and unknown
            // columns fall through to null.
            return binding.getConfiguration().map(ConfigurationEntry::getName).orElse(STRINGS[0]);
        case COLUMN_SELECTED:
            // default
        }
        return null;
    }

    @Override
    public String getColumnName(int row) {
        return columnNames[row];
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        PortBinding binding = rowItems.get(row);
        switch (column) {
        case COLUMN_NAME:
            return false;
        case COLUMN_VALUE:
            return true;
        case COLUMN_SELECTED:
            // The selection box is editable only on a configured row, and setting it can only
            // clear that row.
            return binding.getConfiguration().isPresent();
        }
        return false;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex == COLUMN_SELECTED) {
            return Boolean.class;
        }
        return super.getColumnClass(columnIndex);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // An unchanged value is ignored, so nothing is unregistered or rebuilt. Because getValueAt
        // returns null for COLUMN_SELECTED, any non-null value there goes on.
        Object oldValue = getValueAt(rowIndex, columnIndex);
        if (aValue == null || aValue.equals(oldValue)) {
            return;
        }
        PortBinding binding = rowItems.get(rowIndex);
        // The old entry leaves the registry before any new one is made, so the slot never has two
        // registered configurations.
        binding.getConfiguration().ifPresent(ConfigurationRegistry::removeConfiguration);
        if (columnIndex == COLUMN_VALUE) {
            binding.setConfiguration(toConfiguration(aValue, binding));
        }
        if (columnIndex == COLUMN_SELECTED) {
            binding.setConfiguration((ConfigurationEntry) null);
        }
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    private ConfigurationEntry toConfiguration(Object aValue, PortBinding binding) {
        // STRINGS[1] means no configuration: null is returned and the binding is cleared. Any
        // other value is turned into text and registered together with the binding's slot.
        if (STRINGS[1].equals(aValue)) {
            return null;
        }
        return ConfigurationRegistry.createConfiguration(aValue.toString(),
                binding.getSlot());
    }

    public void setExtraColumns(List<String> extraColumns) {
        this.extraColumns = extraColumns;
    }

    public List<String> getExtraColumns() {
        return extraColumns;
    }

    public void clearAssignments() {
        // All configurations are unregistered first, and only then are the bindings set to null.
        rowItems.stream()
        .map(PortBinding::getConfiguration)
        .forEach(configuration -> configuration.ifPresent(ConfigurationRegistry::removeConfiguration));
        rowItems.stream()
        .forEach(b -> b.setConfiguration((ConfigurationEntry) null));
    }

    public boolean hasAssignments() {
        // Gives false for an empty list and true as soon as one row is configured.
        return rowItems.stream()
        .filter(b -> b.getConfiguration().isPresent())
        .count() > 0;
    }

    public Vector<Vector<Object>> buildSummaryRows() {
        Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
        // Gives one row per configured binding: a TreeViewItem of the slot with 2, then the name.
        // The get() cannot fail, because the filter keeps only present values.
        rowItems.stream()
        .filter(b -> b.getConfiguration().isPresent())
        .forEach(b -> {
            Vector<Object> columns = new Vector<Object>();
            columns.add(new TreeViewItem(String.valueOf(b.
                    getSlot()), 2));
            columns.add(b.getConfiguration().map(ConfigurationEntry::getName).get());
            rows.add(columns);
        });
        return rows;
    }

    public ConfigurationEntry getConfigAt(int row) {
        // Returns null for a row without a configuration.
        return (ConfigurationEntry) rowItems.get(row).getConfiguration().orElse(null);
    }


    public final static String emptyText = decode("");

}
