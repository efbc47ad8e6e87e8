package com.nokia.em.bts.common.antenna.swupdate.model;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.ConfigurableHardwareUnit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.SelectionMarker;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.sitemgr.services.state.OfflineState;
import com.nokia.widgets.table.EditableTableModel;
import com.nokia.widgets.table.MeasurementSelection;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Data model used by AntennaSwUpdate table.
 * 
 */
public class AntennaSwUpdateTableModel
        extends AbstractTableModel
        implements EditableTableModel, MeasurementSelection
{
    /** Select column ID. */
    public static final int COLUMN_SELECT = 0;
    
    /** Type column ID. */
    public static final int COLUMN_TYPE = 1;

    /** Serial column ID. */
    public static final int COLUMN_SERIAL = 2;

    /** Version column ID. */
    public static final int COLUMN_VERSION = 3;

    /** File column ID. */
    public static final int COLUMN_FILE = 4;

    /** Date column ID. */
    public static final int COLUMN_DATE = 5;

    /** Status column ID. */
    public static final int COLUMN_STATUS = 6;

    /** Full name column ID. */
    public static final int COLUMN_DESCRIPTION = 7;

    public static final int COLUMN_CHECKED = 8;

    /** Selected row. */
    private int selectedRow;

    /** Selected column. */
    private int selectedColumn;

    /** Padding row count. */
    private static final int PADDED_ROW_COUNT = 6;

    /** Min row count. */
    private static final int MIN_ROW_COUNT = 4;
    
    /** Number of empty rows kept after the filled rows. */
    private static final int EMPTY_ROW_COUNT = 4;
    
    /** Column name keys, stored encoded. */
    private static final String[] STRINGS = decode(new String[]
    { "", "", "", "", "", "", "" });

    /** i18n. */
    private MessageBundle i18n = TranslatorFactory.getInstance().getBundle(getClass());

    /** Firmware files collected from the item types. */
    private List<FirmwareFile> extraItems = new ArrayList<FirmwareFile>();

    /** Column names. */
    private String[] columnNames = new String[]
    { " ", i18n.getString(STRINGS[6]), i18n.getString(STRINGS[4]),
     i18n.getString(STRINGS[2]), i18n.getString(STRINGS[0]), i18n.getString(STRINGS[5]),
     i18n.getString(STRINGS[3]), i18n.getString(STRINGS[1]), "" };

    /** What is currently shown. */
    private List<AntennaEntry> items;

    /** What was originally set to table. */
    private List<AntennaEntry> originalItems;

    /** Whether rows have been removed since the items were set. */
    private boolean modified = false;

    /**
     * Decodes stored texts by XOR with a repeating five-value key.
     * 
     * @param encoded
     *            Encoded texts.
     * @return Decoded texts.
     */
    private static String[] decode(String[] encoded)
    {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            char[] chars = encoded[i].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                chars[pos] = (char)(chars[pos] ^ keyAt(pos));
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Key value for a character position.
     * 
     * @param pos
     *            Character position.
     * @return Key value.
     */
    private static int keyAt(int pos)
    {
        switch (pos % 5)
        {
            case 0:
                return 3;
            case 1:
                return 22;
            case 2:
                return 75;
            case 3:
                return 23;
            default:
                return 41;
        }
    }

    /**
     * Creates table with predefined items.
     * 
     * @param items
     *            Items to be shown
     */
    public AntennaSwUpdateTableModel(List<AntennaEntry> items)
    {
        super();
        setItems(items);
    }
    
    /**
     * Adds all types to extra items.
     * 
     * @param items
     *            Data.
     */
    private void collectFields(List<AntennaEntry> items)
    {
        for (AntennaEntry antennaEntry : items)
        {
            addExtraItem(antennaEntry.getType());
        }
    }
    
    /**
     * Populate empty rows.
     */
    private void ensureFourRows()
    {
        for (int i = 0; i < EMPTY_ROW_COUNT; i++)
        {
            items.add(new AntennaEntry());
        }
    }

    /**
     * Populate empty rows.
     */
    private void ensureSixRows()
    {
        for (int i = items.size(); i < PADDED_ROW_COUNT; i++)
        {
            items.add(new AntennaEntry());
        }
    }

    /**
     * Creates empty table.
     */
    public AntennaSwUpdateTableModel()
    {
        this(new ArrayList<AntennaEntry>());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getRowCount()
    {
        return items.size();
    }

    /**
     * Get value for the cell.
     * 
     * @param row
     *            Row index
     * @param column
     *            Column index
     * @return Value at RowCount,Column
     * 
     * @see AbstractTableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int row, int column)
    {
        AntennaEntry item = items.get(row);

        switch (column)
        {
            case COLUMN_TYPE:
                return item.getType();
            case COLUMN_SERIAL:
                return item.getSerial();
            case COLUMN_VERSION:
                return item.getVersion();
            case COLUMN_FILE:
                return item.getFileName();
            case COLUMN_DATE:
                return item.getDate();
            case COLUMN_STATUS:
                return item.getStatus();
            case COLUMN_DESCRIPTION:
                return getSummary(row);
            case COLUMN_CHECKED:
                return Boolean.FALSE;
            case COLUMN_SELECT:
            default:
                return null;
        }
    }

    /**
     * Items with changes made on table.
     * 
     * @return List with antennas whose changes.
     */
    public List<AntennaEntry> getChangedItems()
    {
        return collectChangedItems();
    }

    /**
     * Set new items to table.
     * 
     * @param items
     *            New items.
     */
    public void setItems(List<AntennaEntry> items)
    {
        this.items = items;
        modified = false;
        collectFields(this.items);
        if (this.items.size() > MIN_ROW_COUNT)
        {
            ensureFourRows();
        }
        else
        {
            ensureSixRows();   
        }
        originalItems = copyItems();
        fireTableDataChanged();
    }

    /**
     * Create deep copy of current data.
     * 
     * @return Copy of items.
     */
    private List<AntennaEntry> copyItems()
    {
        List<AntennaEntry> copy = new ArrayList<AntennaEntry>();
        for (AntennaEntry item : items)
        {
            copy.add((AntennaEntry)item.clone());
        }
        return copy;
    }

    /**
     * Collects all items whose data is changed.
     * 
     * @return All changed items.
     */
    private List<AntennaEntry> collectChangedItems()
    {
        List<AntennaEntry> result = new ArrayList<AntennaEntry>();
        for (AntennaEntry item : items)
        {
            if (isEdited(item))
            {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Check if item is edited by user.
     * 
     * @param item
     *            Antenna item.
     * @return True when antenna item is edited by user.
     */
    private boolean isEdited(AntennaEntry item)
    {
        GuiActionEvent action = item.getStatus();
        return isRowValid(item) || (action != null && !action.isNormal());
    }

    /**
     * Name of the column index.
     * 
     * @param index
     *            Column index.
     * @return Name of the column.
     */
    @Override
    public String getColumnName(int index)
    {
        return columnNames[index];
    }

    /**
     * Number of columns the table has.
     * 
     * @return Number of columns.
     */
    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    /**
     * Gets cell class.
     * 
     * @param columnIndex
     *            Column index.
     * @return Cell class.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        switch (columnIndex)
        {
            case COLUMN_TYPE:
                return FirmwareFile.class;
            case COLUMN_SERIAL:
            case COLUMN_VERSION:
            case COLUMN_FILE:
            case COLUMN_DATE:
            case COLUMN_DESCRIPTION:
                return String.class;
            case COLUMN_STATUS:
                return GuiActionEvent.class;
            case COLUMN_SELECT:
                return SelectionMarker.class;
            case COLUMN_CHECKED:
            	return Boolean.class;
            default:
                return Object.class;
        }
    }

    /**
     * Cell selection of table.
     * 
     * @param row
     *            Index of a row.
     * @param column
     *            Index of a column.
     * @return Cell editing rights at index.
     */
    @Override
    public boolean isCellEditable(int row, int column)
    {
        if (column == COLUMN_CHECKED)
        {
            AntennaEntry antentry = items.get(row);
            if (antentry == null)
            {
                return false;
            }
            return isRowValid(antentry);
        }
        return !(column == COLUMN_SELECT || column == COLUMN_DESCRIPTION);
    }

    /**
     * Set value to object.
     * 
     * @param value
     *            New value.
     * @param row
     *            Row index.
     * @param column
     *            Column index.
     * 
     * @see AbstractTableModel#setValueAt(Object, int, int)
     */
    @Override
    public void setValueAt(Object value, int row, int column)
    {
        AntennaEntry item = items.get(row);
        switch (column)
        {
            case COLUMN_TYPE:
                item.setType((FirmwareFile)value);
                break;
            case COLUMN_SERIAL:
                item.setSerial(value.toString().trim());
                break;
            case COLUMN_VERSION:
                item.setVersion(value.toString().trim());
                break;
            case COLUMN_FILE:
                item.setFileName(value.toString().trim());
                break;
            case COLUMN_DATE:
                item.setDate(value.toString().trim());
                break;
            case COLUMN_STATUS:
                item.setStatus((GuiActionEvent)value);
                break;
            case COLUMN_CHECKED:
                removeAndAddRow(row);
                break;
        }
        if (column != COLUMN_DESCRIPTION && column != COLUMN_SELECT)
        {
            padToFourRows();
        }
        updateSelection(row, column);
        fireTableCellUpdated(row, column);
    }

    /**
     * Remove row and add row to table.
     * 
     * @param row
     *            Index of a row.
     */
	private void removeAndAddRow(int row)
    {
		modified = true;
		items.remove(row);
		items.add(new AntennaEntry());
		originalItems.remove(row);
		originalItems.add(new AntennaEntry());
    }

    /**
     * Updates selection cell when value of a cell is set.
     * 
     * @param row
     *            Index of a row.
     * @param column
     *            Index of a column.
     */
    private void updateSelection(int row, int column)
    {
        if (isSelectionAllowed(selectedRow, selectedColumn))
        {
            if (!isSelectionAllowed(row, column))
            {
                selectedRow = row;
                selectedColumn = column;
            }
            else if (hasKeyRow())
            {
                selectLastKeyRow();
            }
            else
            {
                selectedRow = -1;
                selectedColumn = -1;
            }
        }
    }

    /**
     * Selection rights for a cell.
     * 
     * @param row
     *            Index of a row.
     * @param column
     *            Index of a column.
     * @return True if selection is allowed, otherwise false.
     */
    private boolean isSelectionAllowed(int row, int column)
    {
        if (column == COLUMN_SERIAL || column == COLUMN_VERSION || column == COLUMN_FILE)
        {
            if (isDuplicateRow(row))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Select last key row.
     */
    private void selectLastKeyRow()
    {
        for (int i = getRowCount() - 1; i >= 0; i--)
        {
            if (isDuplicateRow(i))
            {
                selectedRow = i;
                selectedColumn = COLUMN_FILE;
                return;
            }
        }
    }

    /**
     * Check if an edited row has a blank value in the columns from type to date.
     * 
     * @return True if such a blank value is found, otherwise false.
     */
    public boolean hasDuplicateKey()
    {
        int rowCount = getRowCount();
        for (int row = 0; row < rowCount; row++)
        {
            for (int col = 1; col <= 5; col++)
            {
                if (isCellLocked(row, col) && isValueBlank(row, col))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Check if table has key row.
     * 
     * @return True if duplicate keys are found, otherwise false.
     */
    public boolean hasKeyRow()
    {
        for (int row = 0; row < getRowCount(); row++)
        {
            if (isDuplicateRow(row))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Check if row has duplicate keys.
     * 
     * @param row
     *            Row index.
     * @return True if duplicate row is found, otherwise false.
     */
    private boolean isDuplicateRow(int row)
    {
        AntennaEntry current = items.get(row);
        if (!hasKeyValues(current))
            return false;

        for (int i = 0; i < getRowCount(); i++)
        {
            AntennaEntry item = items.get(i);
            if (i != row && hasKeyValues(item) && current.matchesKey(item))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if key fields are filled.
     * 
     * @param item
     *            Antenna data.
     * @return True if serial, version and file name are all non-blank.
     */
    private boolean hasKeyValues(AntennaEntry item)
    {
        return !isBlank(item.getSerial()) && !isBlank(item.getVersion()) && !isBlank(item.getFileName());
    }

    /**
     * Check if row has data.
     * 
     * @param item
     *            Antenna item.
     * @return True if at least one of the item fields is not blank or status is not normal, otherwise false.
     */
    private boolean isRowValid(AntennaEntry item)
    {
        return !(isBlank(item.getType().toString()) && isBlank(item.getFileName()) && isBlank(item.getVersion())
                && isBlank(item.getDate()) && isBlank(item.getSerial()) && item.getStatus().isNormal());
    }
    
    /**
     * Check if all rows are empty.
     * 
     * @return True if no row has data, otherwise false.
     */
    public boolean allRowsValid()
    {
        for (int i = 0; i < getRowCount(); i++)
        {
            if (isRowValid(items.get(i)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Check if object is blank.
     * 
     * @param value
     *            Object to be tested.
     * @return True if object is null or its text is blank, otherwise false.
     */
    private boolean isBlank(Object value)
    {
        return value == null || value.toString().trim().isEmpty();
    }
    
    /**
     * Creates summary text of HW item.
     * 
     * @param row
     *            Row number.
     * @return Summary text.
     */
    private String getSummary(int row)
    {
        AntennaEntry item = items.get(row);
        return findHeaderForKey(item.getSerial(), item.getVersion());
    }

    /**
     * Get header for key.
     * 
     * @param serial
     *            Serial number.
     * @param version
     *            Product version.
     * @return Header as string.
     */
    private String findHeaderForKey(String serial, String version)
    {
        if (((PStateManagerImpl)PoseidonRuntime.getInstance().getService(PStateManagerImpl.class)).getCurrentState() instanceof OfflineState)
        {
            return null;
        }

        for (ConfigurableHardwareUnit item : ((BTSHwModelService)PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class)).getCabinetModel(CabinetType.class).getUnits())
        {
            if (item.getSerialNumber().equals(serial) && item.getVersion().equals(version))
            {
                return item.getDescription();
            }
        }
        return null;
    }

    /**
     * Adds empty rows so that at least four empty rows follow when more than four rows are filled.
     */
    private void padToFourRows()
    {
        if (countFilledRows() > MIN_ROW_COUNT)
        {
            int addRowCount = countEmptyRowsNeeded();
            for (int i = addRowCount; i < EMPTY_ROW_COUNT; i++)
            {
                items.add(new AntennaEntry());
                originalItems.add(new AntennaEntry());
            }
            fireTableDataChanged();
        }
    }

    /**
     * Counts number of rows that are not filled.
     * 
     * @return Number of empty rows.
     */
    private int countEmptyRowsNeeded()
    {
        return getRowCount() - countFilledRows();
    }

    /**
     * Counts number of filled rows.
     * 
     * @return Number of filled rows.
     */
    private int countFilledRows()
    {
        int filledCount = 0;
        for (int i = 0; i < getRowCount(); i++)
        {
            if (isEdited(items.get(i)))
            {
                filledCount++;
            }
        }
        return filledCount;
    }

    /**
     * @return Extra items
     */
    public List<FirmwareFile> getExtraItems()
    {
        return extraItems;
    }

    /**
     * Adds new item to extra items when full image path is not null and items are not already in extra items.
     * 
     * @param item
     *            Item.
     */
    public void addExtraItem(FirmwareFile item)
    {
        if (item.getPath() == null || extraItems.contains(item))
        {
            return;
        }
        extraItems.add(item);
    }

    /**
     * @return Selected row.
     */
    public int getSelectedRow()
    {
        return selectedRow;
    }

    /**
     * @return Selected column.
     */
    public int getSelectedColumn()
    {
        return selectedColumn;
    }
    
    @Override
    public boolean isCellLocked(int row, int column)
    {
        return isRowValid(items.get(row));
    }
    
    @Override
    public boolean isValueBlank(int row, int column)
    {
        Object value = getValueAt(row, column);
        return isBlank(value);
    }
    
    @Override
    public boolean isCellValid(int row, int column)
    {
        if (!isSelectionAllowed(row, column))
        {
            if (row == selectedRow && column == selectedColumn)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the row with its original value, only for the select column.
     * 
     * @param row
     *            Row index.
     * @param column
     *            Column index.
     * @return True if column is the select column and the row differs from its original.
     */
    public boolean isChangedCell(int row, int column)
    {
        if (column == COLUMN_SELECT)
        {
            return !items.get(row).equals(originalItems.get(row));
        }
        return false;
    }

    /**
     * Cells are never reported as being edited.
     * 
     * @param row
     *            Row index.
     * @param column
     *            Column index.
     * @return Always false.
     */
    public boolean isCellEditing(int row, int column)
    {
        return false;
    }
    
    /**
     * Checks if has changes on table.
     * 
     * @return True if
     *         <li>a table has different rows than originally or
     *         <li>at least one of rows has not equal original value, otherwise false.
     */
    public boolean hasChanges()
    {
        if (modified)
        {
            return true;
        }
        for (int i = 0; i < getRowCount(); i++)
        {
            if (isChangedCell(i, COLUMN_SELECT))
            {
                return true;
            }
        }
        return false;
    }
}
