/*
 * Shows the snapshot modules of matching snapshot services as a two-column table: a selection
 * checkbox and the module key. The constructor builds the header from the class's resource node
 * and collects the modules from the runtime. It then sizes a cell grid to match and fills it
 * through setValueAt, which also writes each checkbox value back to its module. The readOnly flag
 * starts true and controls whether cells are editable or disabled.
 */
package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.jalsalor.widgets.table.CellBehaviourModel;
import com.jalsalor.widgets.table.CellStateModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SnapshotModuleTableModel extends AbstractTableModel implements CellStateModel,
    CellBehaviourModel {

    protected static final int selectedColumn = 0;
    protected static final int valueColumn = 1;
    /**
     * Filled once by the static initializer: entries 0 and 1 choose which snapshot services are
     * read, and entry 2 is the resource key for the second column header.
     */
    private static final String[] strings;

    private final ResourceNode bundle;
    private List<SnapshotModule> modules;
    private boolean readOnly;
    private String[] columnNames;
    /**
     * Row-by-column copy of the shown values, sized once in the constructor from the module count.
     */
    private Object[][] cells;

    public SnapshotModuleTableModel() {
        readOnly = true;
        bundle = I18nManager.getInstance().getResourceNode(getClass());
        columnNames = new String[]{
            "", bundle.getString(strings[2])
        };

        modules = new ArrayList<SnapshotModule>();
        // Modules must be loaded before the grid is sized, and the grid must exist before
        // populateRows writes into it.
        loadModules();
        cells = new Object[modules.size()][columnNames.length];

        populateRows();
    }

    private void populateRows() {
        int i = 0;
        for (final SnapshotModule module : modules) {
            // Going through setValueAt also copies the flag back to the module and fires a cell
            // update for each row.
            setValueAt(module.isSelected(), i, selectedColumn);
            setValueAt(module.getKey(), i, valueColumn);
            i += 1;
        }
    }

    public void setAllSelected(final boolean selected) {
        for (final SnapshotModule module : modules) {
            module.setSelected(selected);
        }
    }

    public List<SnapshotModule> getModules() {
        return modules;
    }

    public String getColumnName(final int column) {
        return columnNames[column];
    }

    public int getColumnCount() {
        return columnNames == null ? 0 : columnNames.length;
    }

    public int getRowCount() {
        return modules.size();
    }

    public boolean isCellEditable(final int row, final int col) {
        switch (col) {
        case 0:
            // While readOnly is true this returns false; otherwise the module's enabled flag
            // decides whether its checkbox can be toggled.
            return readOnly ? !readOnly : modules.get(row).isEnabled();
        default:
            return false;
        }
    }

    public Class<?> getColumnClass(final int columnIndex) {
        switch (columnIndex) {
        case 0:
            return Boolean.class;
        default:
            return Object.class;
        }
    }

    public Object getValueAt(final int rowIndex, final int columnIndex) {
        return cells[rowIndex][columnIndex];
    }

    public void setValueAt(final Object aValue, final int rowIndex,
        final int columnIndex) {
        cells[rowIndex][columnIndex] = aValue;
        switch (columnIndex) {
        case 0:
            // Only the checkbox column is copied onto the module; a key-column write changes the
            // cell alone, and case 0 then falls through to the empty default.
            final Boolean selected = (Boolean) aValue;
            modules.get(rowIndex).setSelected(selected);
        default:
            break;
        }
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    public void setReadOnly(final boolean aState) {
        readOnly = aState;
    }

    private void loadModules() {
        for (final SnapshotService snapshot : PoseidonRuntime.getInstance()
            .getObjects(SnapshotService.class)) {
            // A service is kept only when its description's mnemonic for strings[1] equals
            // strings[0] and its module list is not null; the modules of every such service are
            // appended in the order the runtime returns them.
            if (strings[0]
                .equals(snapshot.getDescription().getMnemonic(strings[1])) && snapshot.getModules() != null) {
                modules.addAll(snapshot.getModules());
            }
        }
    }

    @Override
    public boolean isCellDisabled(final int row, final int col) {
        // While read-only, every cell reports disabled; otherwise both cells of a row are disabled
        // when its module is not enabled.
        return readOnly ? true : !modules.get(row).isEnabled();
    }

    public boolean canSort(final int row, final int col) {
        return false;
    }

    public boolean canResize(final int row, final int col) {
        return true;
    }

    public boolean canDrag(final int row, final int col) {
        return false;
    }

    // Reverses the XOR obfuscation applied to the string constants
    private static String decode(final String key) {
        // Each char is XORed with one of five fixed values picked by its position modulo 5, so
        // position 7 uses the third value.
        final char[] chars = key.toCharArray();
        int j = 0;
        do {
            switch (j % 5) {
            case 0:
                chars[j] = (char) (chars[j] ^ 0x13);
                break;
            case 1:
                chars[j] = (char) (chars[j] ^ 0x60);
                break;
            case 2:
                chars[j] = (char) (chars[j] ^ 0x3c);
                break;
            case 3:
                chars[j] = (char) (chars[j] ^ 0x6d);
                break;
            default:
                chars[j] = (char) (chars[j] ^ 0x46);
                break;
            }
            ++j;
        } while (j < chars.length);
        return new String(chars).intern();
    }

    static {
        final String[] decoded = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        strings = decoded;
    }
}
