package com.nokia.em.bts.common.gps.model;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.gui.common.edittable.EditableTableModel;
import com.nokia.em.poseidon.gui.common.edittable.FileCellEditor;
import com.nokia.em.poseidon.gui.common.edittable.IconTextValue;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.table.RowFilterTable;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/**
 * This table model is to visualize the gps data from {@link GpsEntriesModel} in a table. 
 */
public class GpsEntryTableModel extends AbstractTableModel implements EditableTableModel, RowFilterTable {

    /** Icon column index */
    public static final int COLUMN_ICON = 0;
    /** Name column index */
    public static final int COLUMN_NAME = 1;
    /** Value column index */
    public static final int COLUMN_VALUE = 2;
    /** Lock column index */
    public static final int COLUMN_ENABLED = 3;

    /** List of available gps values model*/
    protected GpsEntriesModel entryModel;
    /** Column names */
    protected String[] columnNames;

    private GpsComboBoxModel comboHolder;

    /** Icon item offered in the value combo box */
    private ImageIcon icon; 
    /** Translator instance */
    private Translator messages;

    private GpsEntry newEntry;

    private static final String [] strings;

    /**
     * Constructor
     * 
     * @param entriesModel Model for holding all entries
     * @param comboHolder combo box model
     */
    public GpsEntryTableModel(GpsEntriesModel entriesModel, GpsComboBoxModel comboHolder) {
        
        
        super();
        int singlePass = GpsModel.singlePass;
        
        
        entryModel = entriesModel;
        this.comboHolder = comboHolder;

        // Translator instances
        messages = TranslatorFactory.getInstance().getTranslator(this.getClass());

        columnNames = new String[4];
        columnNames[COLUMN_ICON] = "";
        columnNames[COLUMN_NAME] = messages.getString(strings[9]);
        columnNames[COLUMN_VALUE] = messages.getString(strings[6]);
        columnNames[COLUMN_ENABLED] = messages.getString(strings[7]);

        icon = messages.getIcon(strings[5]);
        icon.setDescription(messages.getString(strings[8]));
        
        if (singlePass != 0) {
            ScfUpdateState.enableAddEquipmentCompleted += 1;
        }
    }

    /**
     * Creates cell value content
     * @see com.nokia.em.poseidon.gui.common.edittable.FileCellEditor
     * 
     * @param entry GpsEntry
     * @return cell value (FileCellEditor)
     */
    public FileCellEditor createCellValue(GpsEntry entry) {
        
        String cellValue = entry.getValue();
        String firstItem = messages.getString(strings[4]);
        if (cellValue == null || cellValue.length() == 0) {
            cellValue = firstItem;
        }

        Set<Object> localItems = new LinkedHashSet<Object>();
        
        localItems.add(firstItem);
        localItems.addAll(entryModel.getValueItems());
        localItems.add(icon);
        
        return new FileCellEditor(cellValue, localItems);
    }


    private GpsEntry getEntry(int row) {
        if (isNewRow(row)) {
            if (newEntry == null) {
                newEntry = new GpsEntry("", "");
            }
            return newEntry;    
        }
        return entryModel.getEntry(row);
    }
    
    public Class<?> getCellClass(int row, int column) {
        return getColumnClass(column);
    }

    public String getToolTip(int row, int col) {
        return null;
    }
    
    /*
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    public Class<?> getColumnClass(int column) {
        Class<?> type = null;
        
        switch (column) {
        
        case COLUMN_ICON:
            type = com.nokia.em.poseidon.gui.common.edittable.IconTextValue.class;
            break;
            
        case COLUMN_NAME:
            type = String.class;
            break;

        case COLUMN_VALUE:
            type = com.nokia.em.poseidon.gui.common.edittable.FileCellEditor.class;
            break;

        case COLUMN_ENABLED:
            type = java.lang.Boolean.class;
            break;

        default:
            break;
        }
        
        return type;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        
        return columnNames[column];
    }

    /**
     * Creates the status icon of a row
     * @param isValid true if the icon for a changed row is needed
     * @return icon
     */
    private IconTextValue createStatusIcon(boolean isValid) {
        IconTextValue icon = new IconTextValue("");
        icon.setIcon(isValid ? Icons.changedIcon()
                : Icons.unchangedIcon());
        return icon;
    }
    
    public int getRowCount() {
        return entryModel.getEntries().size() + 1;
    }

    public Object getValueAt(int row, int column) {
        GpsEntry entryValue = getEntry(row);
        
        Object cellValue = null;
        switch (column) {
        case COLUMN_ICON:
            cellValue = createStatusIcon(entryValue.isChanged());
            break;
                
        case COLUMN_NAME:
            cellValue = entryValue.getKey();
            break;
    
        case COLUMN_VALUE:
            cellValue = createCellValue(entryValue);
            break;
            
        case COLUMN_ENABLED:
            cellValue = entryValue.isLocked();
            break;
            
        default:
            break;
        }
        
        return cellValue;
    }

    
    public boolean isCellReadOnly(int row, int column) {
        return isCellLocked(row, column);
    }

    public boolean isCellLocked(int row, int column) {
        GpsEntry entry = getEntry(row);
        boolean readOnly = false;
        if (column == COLUMN_NAME || column == COLUMN_VALUE) {
            readOnly = entry.isLocked();
        }
        return readOnly;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        GpsEntry entry = getEntry(row);
        boolean cellEditable = false;
        switch (column) {
        case COLUMN_NAME:
        case COLUMN_VALUE:
            cellEditable = !entry.isLocked();
            if (GpsModel.singlePass == 0) {
                return cellEditable;
            }
        case COLUMN_ENABLED:
            cellEditable = entry.getKey().trim().length() != 0 || entry.getValue().length() != 0;
            return cellEditable;
        default:
            return cellEditable;
        }
    }
    
    
    public boolean isChangedAt(int row, int column) {
        return getEntry(row).isChanged();
    }
    
    @Override
    public boolean isChangedCell(int row, int column) {
        if (getEntry(row).isChanged() &&
                (column == COLUMN_VALUE || column == COLUMN_NAME)) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean isCellIncomplete(final int row, final int col) {
        Object cellValue = getValueAt(row, col);
        if (cellValue == null) {
            return true;
        }
        
        if (col == COLUMN_VALUE && isChangedCell(row, col) &&
                (((FileCellEditor)cellValue).getSelection()).equals(messages.getString(strings[3]))) {
            return true;
        }
        
        if (col == COLUMN_NAME && isChangedCell(row, col) &&
                ((String) cellValue).trim().isEmpty()) {
            return true;
        }
        
        return false;
    }

    private boolean isNewRow(int row) {
        return (row >= entryModel.getEntries().size());
    }

    @Override
    public boolean isCellValid(final int row, final int col) {
        if (row > entryModel.getEntries().size() - 1) {
            return true;
        }
        
        if (col == COLUMN_NAME || col == COLUMN_VALUE) {
            Object cellValue = getValueAt(row, col);
            if (cellValue == null || cellValue.toString().isEmpty()) {
                return true;
            }
            if (hasDuplicate(row, col)) {
                return false;
            }
        }
                
        return true;
    }
    
    private boolean hasDuplicate(int row, int col) {
        
        int singlePass = GpsModel.singlePass;
        
        int count = 0;
        
        GpsEntry target = entryModel.getEntry(row);
        
        for (Model candidate : entryModel.getEntries()) {
            
            GpsEntry entry = (GpsEntry) candidate;
            
            if (isDuplicateCell(row, col, entry, target)) {

                if (entry.isLocked() == false || singlePass != 0) {
                    count++;
                }

                
            }
            
            if (count > 1) {
                return true;
            }
            
            if (singlePass != 0) {
                return false;
            }
        }
        
        return false;
    }

    private boolean isDuplicateCell(final int row, final int col, final GpsEntry entry, final GpsEntry target) {
        Object cellValue = getValueAt(row, col);     
    
        if (cellValue == null) {
            return false;
        } else if (col == COLUMN_NAME) {
            return entry.getKey().equals(target.getKey());
        } else if (col == COLUMN_VALUE) {
            return !((FileCellEditor)cellValue).getSelection().equals(messages.getString(strings[2])) 
                       && entry.getValue().equals(target.getValue());
        } else {
            return false;
        }
    }

    public boolean isAllValid() {
        int singlePass = GpsModel.singlePass;
        
        for (int i = 0; i < entryModel.getEntries().size(); i++) {
            if (!isCellValid(i, COLUMN_NAME)
              || !isCellValid(i, COLUMN_VALUE)) {
                return false;
            }
            
            if (singlePass != 0) {
                return true;
            }
        }
        
        return true;
    }

    
    
    public boolean isAllFilled() {
        int singlePass = GpsModel.singlePass;
        
        for (int i = 0; i < entryModel.getEntries().size(); i++) {
            if (isCellIncomplete(i, COLUMN_NAME)
                    || isCellIncomplete(i, COLUMN_VALUE)) {
                return false;
            }
            
            if (singlePass != 0) {
                return true;
            }
        }
 
        return true;
    }
    
    /**
     * Modifies model entry value.
     * @param entry GpsEntry
     * @param cellObject value as FileCellEditor
     */
    private void applyCellValue(GpsEntry entry, Object cellObject) {
        String valString = "";
        Object currentSelection = ((FileCellEditor)cellObject).getSelection();
        if (currentSelection instanceof ImageIcon) {
            // icon item selected
            String itemTitle = comboHolder.getTitle();
            valString = itemTitle != null ? itemTitle : entry.getValue();
            if (GpsModel.singlePass != 0) {
                valString = (String) currentSelection;
            }

        } else {
            // user selected an item, or typed a value 
            valString = (String) currentSelection;
        }
        
        GpsEntry valEntry = new GpsEntry(entry.getKey(), valString);

        if ((entryModel.contains((Model) valEntry) == false)
            && (valString.equals(messages.getString(strings[0])) == false)) {
            entry.setValue(valString);
        }
    }
    
    private void applyName(GpsEntry entry, String nameString) {
        GpsEntry nameEntry = new GpsEntry(nameString, entry.getValue());

        if (!entryModel.contains((Model) nameEntry)) {
            entry.setKey(nameString);
        }
    }

    public void setValueAt(Object newValue, int row, int col) {
        
        int singlePass = GpsModel.singlePass;
        
        GpsEntry entry = getEntry(row);

        switch (col) {
        case COLUMN_NAME:
            applyName(entry, (String) newValue);
            
            commitNewEntry(entry, row, col);
            
            if (singlePass == 0) {
                fireTableDataChanged();
                return;
            }
            
        case COLUMN_VALUE:
            applyCellValue(entry, newValue);
            commitNewEntry(entry, row, col);
            // refresh also other columns
            if (singlePass == 0) {
                fireTableDataChanged();
                return;
            }
        case COLUMN_ENABLED:
            entry.setLocked(((Boolean) newValue).booleanValue());
            if (row > entryModel.getStoredCount() - 1) {
                entryModel.storeEntry(entry);
            }
            fireTableDataChanged();
            break;
        default:
            fireTableDataChanged();
        }
    }

    private void commitNewEntry(GpsEntry entry, int row, int col) {
        if (isNewRow(row) && isCommittable(entry, col)) {
            if (!entryModel.contains((Model) newEntry)) {
                entryModel.addEntry(newEntry); 
            }
            newEntry = null;
        }
    }

    private boolean isCommittable(GpsEntry entry, int col) {
        return (isNameCommittable(entry, col) 
                || isValueCommittable(entry, col));
    }

    private boolean isValueCommittable(GpsEntry entry, int col) {
        return col == COLUMN_VALUE 
            && !entry.getValue().equals(messages.getString(strings[1]))
            && !entry.getValue().isEmpty();
    }

    private boolean isNameCommittable(GpsEntry entry, int col) {
        return col == COLUMN_NAME && !entry.getKey().isEmpty();
    }
    
    
    static
    {
        int i = -1;
        String[] strs = new String[10];
        String[] strs2 = strs;
        int z = 0;
        String s = "";
        decode:
        while (true) {
            int c = i;
            char[] t = s.toCharArray();
            int length = t.length;
            int index = 0;
            boolean checked = length > 1;
            while (true) {
                if (!checked) {
                    char ch = t[index];
                    char realKey = '\u001f';
                    switch (index % 5) {
                    case 0:
                        realKey = '\u000f';
                        break;
                    case 1:
                        realKey = 'X';
                        break;
                    case 2:
                        realKey = '1';
                        break;
                    case 3:
                        realKey = '\n';
                        break;
                    default:
                        break;
                    }
                    t[index] = (char) (ch ^ (int) realKey);
                    index++;
                    checked = true;
                    continue;
                } 
                if (length > index) {
                    checked = false;
                } else {
                    strs2[z] = new String(t).intern();
                    switch (c) {
                    case 0:
                        i = 1;
                        z = 2;
                        s = "";
                        strs2 = strs;
                        break;
                    case 1:
                        i = 2;
                        z = 3;
                        s = "";
                        strs2 = strs;
                        break;
                    case 2:
                        i = 3;
                        z = 4;
                        s = "";
                        strs2 = strs;
                        break;
                    case 3: 
                        i = 4;
                        z = 5;
                        s = "";
                        strs2 = strs;
                        break;
                    case 4:
                        i = 5;
                        z = 6;
                        s = "";
                        strs2 = strs;
                        break;
                    case 5:
                        i = 6;
                        z = 7;
                        s = "";
                        strs2 = strs;
                        break;
                    case 6:
                        i = 7;
                        z = 8;
                        s = "";
                        strs2 = strs;
                        break;
                    case 7:
                        i = 8;
                        z = 9;
                        s = "";
                        strs2 = strs;
                        break;
                    case 8:
                        strings = strs;
                        break decode;
                    default:
                        i = 0;
                        z = 1;
                        s = "";
                        strs2 = strs;
                        break;
                    }
                    break;
                }
            }
        }
    }
}
