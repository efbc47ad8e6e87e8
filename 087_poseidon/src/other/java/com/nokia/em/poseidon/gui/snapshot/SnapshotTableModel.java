/*
 * Presents the modules of matching snapshots as a two-column Swing table, with a check box for
 * each module's selection and its name. At construction, loadModules gathers modules from every
 * runtime Snapshot whose description has the expected property value. fillCells then copies each
 * module's state into a cell cache through setValueAt, which also writes a check value back to its
 * module and fires a cell update. Reads come from that cache. Editing and the disabled look both
 * depend on the read-only flag, which starts true, and on each module's selectable flag.
 */
package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.Snapshot;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;
import com.nokia.widgets.table.CellStateProvider;
import com.nokia.widgets.table.CellStyleProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SnapshotTableModel extends AbstractTableModel implements CellStyleProvider, CellStateProvider
{
    /**
     * These column indices match the literals 0 and 1 that fillCells, setValueAt and the switch
     * statements use.
     */
    public static final int COLUMN_CHECK =
    0;
    protected static final int COLUMN_LABEL =
    1;
    private static final String lookupKey;
    private List<SnapshotModule> modules;
    private boolean readOnly = true;
    private String columnNames[] =
    {
        "", ""
    };
    /**
     * Cell cache with one row per module and one column per column name; it is filled at
     * construction and afterwards changed only by setValueAt.
     */
    private Object cells[][];
    private static final String decodedStrings[];
    static 
    {
        lookupKey = decode("");
        String as[] = new String[2];
        as[0] = decode("");
        as[1] = decode("");
        decodedStrings = as;
    }

    // XOR-decodes an obfuscated string constant with a repeating five-value key.
    private static String decode(String encoded)
    {
        char chars[] = encoded.toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            int key;
            // The key cycles with period five, so index 7 uses the same key as index 2.
            switch(index % 5)
            {

            case 0: // '\0'
                key = 30;
                break;

            case 1: // '\001'
                key = 69;
                break;

            case 2: // '\002'
                key = 63;
                break;

            case 3: // '\003'
                key = 126;
                break;

            default:
                key = 49;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }

        return new String(chars).intern();
    }

    @Deprecated
    public SnapshotTableModel()
    {
        initialize();
    }

    /**
     * The array must hold at least two names, since fillCells writes columns 0 and 1 of every row.
     */
    public SnapshotTableModel(String columnNames[])
    {
        this.columnNames = columnNames;
        initialize();
    }

    private void initialize()
    {
        modules = new ArrayList();
        loadModules();
        // Modules must be loaded before the cache is sized, or the cache would have no rows.
        cells = new Object[modules.size()][columnNames.length];
        fillCells();
    }

    private void fillCells()
    {
        for(int index = 0; index < modules.size(); index++)
        {
            SnapshotModule module = modules.get(index);
            setValueAt(module.isSelected(), index, 0);
            setValueAt(module.getName(), index, 1);
        }

    }

    /**
     * Sets each module's flag directly, without touching the cell cache or firing table events.
     */
    public void setAllSelected(boolean isSelected)
    {
        for(Iterator iterator = modules.iterator(); iterator.hasNext(); ((SnapshotModule)iterator.next()).setSelected(isSelected));
    }

    public List<SnapshotModule> getModules()
    {
        return modules;
    }

    @Override
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    @Override
    public int getColumnCount()
    {
        if(columnNames == null)
            return 0;
        return columnNames.length;
    }

    @Override
    public int getRowCount()
    {
        return modules.size();
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        switch(column)
        {

        case 0: // '\0'
            // In read-only mode this returns false for every row.
            if(readOnly)
                return !readOnly;
            return ((SnapshotModule)modules.get(row)).isSelectable();

        case 1: // '\001'
        default:
            return false;
        }
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
        switch(column)
        {

        case 0: // '\0'
            return Boolean.class;
        }
        return Object.class;
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        return cells[row][column];
    }

    @Override
    public void setValueAt(Object obj, int row, int column)
    {
        cells[row][column] = obj;
        // Column 0 values must be Booleans: they are cast and pushed to the row's module so the
        // cache and the module agree.
        if(column == 0)
        {
            Boolean boolean1 = (Boolean)obj;
            ((SnapshotModule)modules.get(row)).setSelected(boolean1.booleanValue());
        }
        fireTableCellUpdated(row, column);
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    private void loadModules()
    {
        Iterator iterator = PoseidonRuntime.getInstance().getObjects(Snapshot.class).iterator();
        do
        {
            if(!iterator.hasNext())
                return;
            Snapshot snapshot = (Snapshot)iterator.next();
            // A snapshot contributes only if its description holds the stored value under the
            // stored key and it has a module list; modules from several snapshots are appended in
            // the runtime's order.
            if(decodedStrings[1].equals(snapshot.getDescription().getProperty(decodedStrings[0])) && snapshot.getModules() != null)
                modules.addAll(snapshot.getModules());
        } while(true);
    }

    @Override
    public boolean isCellDisabled(int row, int column)
    {
        // Read-only mode disables every cell; otherwise a whole row is disabled when its module is
        // not selectable, matching isCellEditable for column 0.
        if(readOnly)
            return true;
        return !((SnapshotModule)modules.get(row)).isSelectable();
    }

    /**
     * No cell is ever highlighted or marked, and every cell is visible.
     */
    public boolean isCellHighlighted(int row, int column)
    {
        return false;
    }

    public boolean isCellVisible(int row, int column)
    {
        return true;
    }

    public boolean isCellMarked(int row, int column)
    {
        return false;
    }

}
