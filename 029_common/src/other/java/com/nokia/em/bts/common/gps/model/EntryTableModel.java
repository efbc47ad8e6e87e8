/*
 * Presents the items of an ItemNode as a table with icon, name, value and enabled columns, plus
 * one trailing blank row for adding an entry. setValueAt routes name and value edits through
 * updateName or updateValue. Each of these refuses a change that would equal an entry already in
 * the document. commitNewRow then adds the blank-row entry to the document once it has a usable
 * name or value. isCellInvalid, isAllValid and hasNoEmptyCells check the rows for duplicate and
 * empty cells. When PowerControlController.saverTasks is nonzero, several loops stop after the
 * first item and several switch cases fall through.
 */
package com.nokia.em.bts.common.gps.model;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.gui.common.edittable.ComboTableCell;
import com.nokia.em.poseidon.gui.common.edittable.EditableTable;
import com.nokia.em.poseidon.gui.common.edittable.EditTableCell;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.CellPolicy;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for the entry table.
 * 
 */
public class EntryTableModel extends AbstractTableModel 
implements EditableTable, CellPolicy {

    /**
     * Translation and icon keys, decoded once; each index is referenced individually below.
     */
    private static final String[] strings = {
        decode(""), decode(""),
        decode(""), decode(""),
        decode(""), decode(""),
        decode(""), decode(""),
        decode(""), decode("")};

    // Holds a reference to the model document
    protected ItemNode document;
    /**
     * Supplies the display name used when the default icon is picked in the value editor.
     */
    private EntryComboModel parent;
  
    // Column identifiers
    public static final int COLUMN_ICON = 0;
    public static final int COLUMN_NAME = 1;
    public static final int COLUMN_VALUE = 2;
    public static final int COLUMN_ENABLED = 3;
  
    private Translator messages;
    private ImageIcon defaultIcon;

    protected String[] columnNames;
    /**
     * Backs the trailing blank row. getEntry creates it lazily and reuses it, so successive edits
     * on that row accumulate on one object until commitNewRow clears it.
     */
    private EditableEntry newEntry;

    // Reverses the XOR masking applied to the string constants
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
              case 0:
                mask = 66;
                break;
              case 1:
                mask = 8;
                break;
              case 2:
                mask = 12;
                break;
              case 3:
                mask = 15;
                break;
              default:
                mask = 87;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
  
    /**
     * Every call reads PowerControlController.saverTasks; when it is nonzero, constructing a model
     * flips the static ScfUpdateState.groupTypes.
     */
    public EntryTableModel(ItemNode document, EntryComboModel parent) {
        boolean saverFlag = PowerControlController.saverTasks != 0;
        this.document = document;
        this.parent = parent;
      
        // Translated column names and the default-value icon
        messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
        // The icon column gets a blank header because its cells show only icons.
        columnNames = new String[] {
          "",
          messages.getString(strings[6]),
          messages.getString(strings[8]),
          messages.getString(strings[9])
        };
        
        defaultIcon = messages.getIcon(strings[7]);
        defaultIcon.setDescription(messages.getString(strings[5]));
        
        if (saverFlag) {
            ScfUpdateState.groupTypes = !ScfUpdateState.groupTypes;
        }
    }

    /**
     * A null or empty value is displayed as the translated default text. The editor's choices list
     * defaultIcon first, then the document's value choices; LinkedHashSet keeps that order and
     * drops repeats.
     */
    public ComboTableCell createValueCell(EditableEntry entry) {
        String entryValue = entry.getValue();
        String defaultValue = messages.getString(strings[1]);
        String cellValue = entryValue == null || entryValue.length() == 0 ? defaultValue : entryValue;
        Set editorComboContents = new LinkedHashSet();
        editorComboContents.add(defaultIcon);
        editorComboContents.addAll(document.getValueChoices());
        return new ComboTableCell(cellValue, editorComboContents);
    }

    /**
     * Any index at or beyond the item count maps to the shared blank-row entry, not just the
     * single extra row counted by getRowCount.
     */
    private EditableEntry getEntry(int rowIndex) {
        EditableEntry result = null;
        
        if (isNewRow(rowIndex)) {
            if (newEntry == null) {
                newEntry = new EditableEntry("", "");
            }
            
            result = newEntry;
        } else {
            result = document.getItem(rowIndex);
        }
        
        return result;
    }
  
    public Class<?> getCellClass(int rowIndex, int colIndex) {
        return getColumnClass(colIndex);
    }

    public String getCellTooltip(int rowIndex, int colIndex) {
        return null;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Unknown column indices yield null.
        Class result = null;
        switch (columnIndex) {
          case COLUMN_ICON:
            result = EditTableCell.class;
            break;
          case COLUMN_NAME:
            result = String.class;
            break;
          case COLUMN_VALUE:
            result = ComboTableCell.class;
            break;
          case COLUMN_ENABLED:
            result = Boolean.class;
            break;
          default:
            break;
        }
        
        return result;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    private EditTableCell createIconCell(boolean editedItem) {
        EditTableCell result = new EditTableCell("");
        result.setIcon(editedItem ? IconFactory.getModifiedIcon() : IconFactory.getUnmodifiedIcon());
        return result;
    }
    
    @Override
    public int getRowCount() {
        // One extra row beyond the items is the blank row for adding entries.
        return document.getItems().size() + 1;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        EditableEntry entry = getEntry(rowIndex);
        Object result = null;
        switch (columnIndex) {
          case COLUMN_ICON:
            result = createIconCell(entry.isModified());
            break;
          case COLUMN_NAME:
            result = entry.getName();
            break;
          case COLUMN_VALUE:
            result = createValueCell(entry);
            break;
          case COLUMN_ENABLED:
            result = entry.isReadOnly();
            break;
          default:
            break;
        }
        
        return result;
    }
    
    /**
     * Only the name and value cells lock for a read-only entry; the icon and enabled cells never
     * do.
     */
    public boolean isCellReadOnly(int rowIndex, int columnIndex) {
        EditableEntry entry = getEntry(rowIndex);
        boolean result = false;
        if (columnIndex == COLUMN_NAME || columnIndex == COLUMN_VALUE) {
            result = entry.isReadOnly();
        }
        return result;
    }
    
    public boolean isCellLocked(int rowIndex, int columnIndex) {
        return isCellReadOnly(rowIndex, columnIndex);
    }
    
    /**
     * Name and value are editable unless the entry is read-only. The enabled column is editable
     * once the name is non-blank or the value is non-empty. With saverFlag set, the name and value
     * cases fall through, and the enabled rule overwrites their result.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        EditableEntry entry = getEntry(rowIndex);
        // The enabled-state is editable only once a name or value
        // has been filled in
        boolean saverFlag = PowerControlController.saverTasks != 0;
        boolean result = false;
        switch (columnIndex) {
          case COLUMN_ICON:
            result = false;
            break;
          case COLUMN_NAME:
          case COLUMN_VALUE:
            result = !entry.isReadOnly();
            if (!saverFlag) {
                break;
            }
          case COLUMN_ENABLED:
            result = entry.getName().trim().length() != 0 || entry.getValue().length() != 0;
          default:
            break;
        }
        
        return result;
    }
    
    public boolean isRowModified(int rowIndex, int columnIndex) {
        return getEntry(rowIndex).isModified();
    }
    
    /**
     * A modified entry flags only its name and value cells as modified.
     */
    @Override
    public boolean isModifiedCell(int rowIndex, int columnIndex) {
        boolean result = false;
        EditableEntry entry = getEntry(rowIndex);
        if (entry.isModified() && (columnIndex == COLUMN_VALUE || columnIndex == COLUMN_NAME)) {
            result = true;
        }
        
        return result;
    }
    
    /**
     * getValueAt returns null for unknown columns, so those count as empty. A value cell counts as
     * empty when it is modified and shows the translated text keyed by strings[0]. A name cell
     * counts as empty when it is modified and blank. Unmodified cells are otherwise never empty.
     */
    @Override
    public boolean hasEmptyValue(int rowIndex, int colIndex) {
        boolean result = false;
        Object value = getValueAt(rowIndex, colIndex);
        if (value == null) {
            result = true;
        } else if (colIndex == COLUMN_VALUE 
                && isModifiedCell(rowIndex, colIndex) 
                && ((ComboTableCell)value).getValue().equals(messages.getString(strings[0]))) {
            
            result = true;
        } else if (colIndex == COLUMN_NAME 
                && isModifiedCell(rowIndex, colIndex) 
                && ((String)value).trim().isEmpty()) {
            
            result = true;
        }
        
        return result;
    }
    
    private boolean isNewRow(int rowIndex) {
        return rowIndex >= document.getItems().size();
    }

    /**
     * Starts true and stays true for the blank row, the icon and enabled columns, and empty cells.
     * It becomes false only when isDuplicateRow finds a second matching row.
     */
    @Override
    public boolean isCellInvalid(int rowIndex, int colIndex) {
        boolean result = true;
        if (rowIndex <= document.getItems().size() - 1) {
            if (colIndex == COLUMN_NAME || colIndex == COLUMN_VALUE) {
                Object value = getValueAt(rowIndex, colIndex);
                if (value != null && !value.toString().isEmpty()) {
                    if (isDuplicateRow(rowIndex, colIndex)) {
                        result = false;
                    }
                }
            }
        }
        
        return result;
    }
  
    /**
     * The row itself is among the items iterated, so a count above 1 means another row matches.
     * Example: names a, b, a give a count of 2 for row 0. Read-only items are not counted unless
     * saverFlag is set, and with saverFlag the loop stops after the first item.
     */
    private boolean isDuplicateRow(int rowIndex, int columnIndex) {
        boolean saverFlag = PowerControlController.saverTasks != 0;
        EditableEntry entry = document.getItem(rowIndex);
        Iterator itr = document.getItems().iterator();
        int duplicateCount = 0;
        while (itr.hasNext()) {
            EditableEntry item = (EditableEntry) itr.next();
            if (matchesCell(rowIndex, columnIndex, item, entry)) {
                if (!item.isReadOnly() || saverFlag) {
                    ++duplicateCount;
                }
            }
        
            if (duplicateCount > 1) {
                return true;
            }
            
            if (saverFlag) {
                break;
            }
        }
      
        return false;
    }
  
    /**
     * getValueAt is evaluated again for every item compared and serves only for a null check and
     * the marker test. Value matches are ignored while the cell shows the translated text keyed by
     * strings[3].
     */
    private boolean matchesCell(int rowIndex, int columnIndex, EditableEntry item1, EditableEntry item2) {
        Object value = getValueAt(rowIndex, columnIndex);
        if (value == null) {
            return false;
        } else if (columnIndex == COLUMN_NAME) {
            return item1.getName().equals(item2.getName());
        } else if (columnIndex == COLUMN_VALUE) {
            boolean differsFromMarker = !((ComboTableCell)value).getValue().equals(messages.getString(strings[3]));
            return differsFromMarker && item1.getValue().equals(item2.getValue());
        } else {
            return false;
        }
    }
  
    /**
     * Returns false as soon as any row's name or value cell reports a duplicate through
     * isCellInvalid returning false.
     */
    public boolean isAllValid() {
        boolean saverFlag = PowerControlController.saverTasks != 0;
        int itemIndex = 0;
        while (itemIndex < document.getItems().size()) {
            if (!isCellInvalid(itemIndex, COLUMN_NAME) || !isCellInvalid(itemIndex, COLUMN_VALUE)) {
                return false;
            }
            
            ++itemIndex;
            if (saverFlag) {
                break;
            }
        }
      
        return true;
    }
    
    /**
     * Returns false at the first row whose name or value cell hasEmptyValue reports as empty.
     */
    public boolean hasNoEmptyCells() {
        boolean saverFlag = PowerControlController.saverTasks != 0;
        int itemIndex = 0;
        while (itemIndex < document.getItems().size()) {
            if (hasEmptyValue(itemIndex, COLUMN_NAME) || hasEmptyValue(itemIndex, COLUMN_VALUE)) {
                return false;
            }
            
            ++itemIndex;
            if (saverFlag) {
                break;
            }
        }
      
        return true;   
    }
    
    /**
     * A value counts as an edit only if it is non-empty and differs from the translated text keyed
     * by strings[4].
     */
    private boolean isValueEdit(EditableEntry entry, int colIndex) {
        return colIndex == COLUMN_VALUE 
                && !entry.getValue().equals(messages.getString(strings[4])) 
                && !entry.getValue().isEmpty();
    }
    
    private boolean isNameEdit(EditableEntry entry, int colIndex) {
        return colIndex == COLUMN_NAME && !entry.getName().isEmpty();
    }
    
    /**
     * Decides when the blank row becomes a real item: after a non-empty name, or a real value.
     */
    private boolean shouldCommit(EditableEntry entry, int colIndex) {
        return isNameEdit(entry, colIndex) || isValueEdit(entry, colIndex);
    }
    
    /**
     * If the default icon was chosen, the parent's display name is used, falling back to the
     * current value. The change is dropped if an entry with the same name and the new value is
     * already in the document, or if the new value equals the translated text keyed by strings[2].
     */
    private void updateValue(EditableEntry entry, Object value) {
        boolean saverFlag = PowerControlController.saverTasks != 0;
        Object valueObject = ((ComboTableCell)value).getValue();
        String newValue = "";
        if (valueObject instanceof ImageIcon) {
            String displayName = parent.getDisplayName();
            newValue = displayName != null ? displayName : entry.getValue();
            if (saverFlag) {
                newValue = (String)valueObject;
            }
        } else {
            newValue = (String)valueObject;
        }
        
        EditableEntry updatedEntry = new EditableEntry(entry.getName(), newValue);
        if (!document.containsItem((ModelEvent) updatedEntry) && !newValue.equals(messages.getString(strings[2]))) {
            entry.setValue(newValue);
        }
    }
    
    /**
     * The same duplicate guard as updateValue, this time checking the new name with the current
     * value.
     */
    private void updateName(EditableEntry entry, String newName) {
        EditableEntry updatedEntry = new EditableEntry(newName, entry.getValue());
        if (!document.containsItem((ModelEvent) updatedEntry)) {
            entry.setName(newName);
        }
    }

    /**
     * Normally each case breaks after its own update; with saverFlag, a name edit falls through to
     * the value and enabled updates. Every call ends by firing a full data change so that icons,
     * editability and validity repaint.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        boolean saverFlag = PowerControlController.saverTasks != 0;
        EditableEntry entry = getEntry(rowIndex);
        switch (columnIndex) {
          case COLUMN_NAME:
            updateName(entry, (String)aValue);
            commitNewRow(entry, rowIndex, columnIndex);
            if (!saverFlag) {
              break;
            }
          case COLUMN_VALUE:
            updateValue(entry, aValue);
            commitNewRow(entry, rowIndex, columnIndex);
            if (!saverFlag) {
              break;
            }
          case COLUMN_ENABLED:
            entry.setReadOnly((Boolean)aValue);
            // This applies only to the blank row, whose entry is not yet an item of the document.
            if (rowIndex > document.getItemCount() - 1 ) {
              document.updateItem(entry);
            }
          case COLUMN_ICON:
          default:
            break;
        }
      
        fireTableDataChanged();
    }
    
    /**
     * For the blank row, getEntry returns newEntry, so newEntry and entry are the same object
     * here. newEntry is cleared even when an equal item already exists, so the next blank row
     * starts fresh.
     */
    private void commitNewRow(EditableEntry entry, int rowIndex, int colIndex) {
        if (isNewRow(rowIndex) && shouldCommit(entry, colIndex)) {
            if (!document.containsItem((ModelEvent) newEntry)) {
              document.addItem(newEntry);
            }
            newEntry = null;
        }
    }
    
}
