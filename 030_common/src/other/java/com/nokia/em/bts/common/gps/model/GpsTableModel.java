package com.nokia.em.bts.common.gps.model;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.gui.common.edittable.EditableCellType;
import com.nokia.em.poseidon.gui.common.edittable.EditableTable;
import com.nokia.em.poseidon.gui.common.edittable.IconTextValue;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.table.CellEditRules;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/** Model of the GPS config table. */
public class GpsTableModel extends AbstractTableModel implements EditableTable, CellEditRules {

    public static final int COLUMN_ENABLED = 3;
    public static final int COLUMN_ICON = 0;
    public static final int COLUMN_NAME = 1;
    public static final int COLUMN_VALUE = 2;
    private static final String[] strings;
    private GpsComboModel owner;
    protected String[] columnNames;
    protected GpsData entries;
    private GpsEntry newRow;
    private ImageIcon icon;
    private MessageBundle messages;

    // Decodes the string table of this class.
    static {
        String[] result = new String[8];
        String[] target = result;
        int index = 0;
        String encoded = "";
        int state = -1;
        decode: while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int ready;
            if (length <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        switch (pos % 5) {
                        case 0:
                            key = 70;
                            break;
                        case 1:
                            key = 55;
                            break;
                        case 2:
                            key = 50;
                            break;
                        case 3:
                            key = 112;
                            break;
                        default:
                            key = 56;
                            break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    ready = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (currentState) {
                    case 0:
                        target[index] = decoded;
                        target = result;
                        index = 2;
                        encoded = "";
                        state = 1;
                        continue decode;
                    case 1:
                        target[index] = decoded;
                        target = result;
                        index = 3;
                        encoded = "";
                        state = 2;
                        continue decode;
                    case 2:
                        target[index] = decoded;
                        target = result;
                        index = 4;
                        encoded = "";
                        state = 3;
                        continue decode;
                    case 3:
                        target[index] = decoded;
                        target = result;
                        index = 5;
                        encoded = "";
                        state = 4;
                        continue decode;
                    case 4:
                        target[index] = decoded;
                        target = result;
                        index = 6;
                        encoded = "";
                        state = 5;
                        continue decode;
                    case 5:
                        target[index] = decoded;
                        target = result;
                        index = 7;
                        encoded = "";
                        state = 6;
                        continue decode;
                    case 6:
                        target[index] = decoded;
                        strings = result;
                        break decode;
                    default:
                        target[index] = decoded;
                        target = result;
                        index = 1;
                        encoded = "";
                        state = 0;
                        continue decode;
                    }
                }
                ready = 0;
            }
        }
    }

    /**
     * Constructor.
     * @param data             gps data.
     * @param gpsComboModel gps combo model.
     */
    public GpsTableModel(GpsData data, GpsComboModel gpsComboModel) {
        super();
        int flag = GpsConnection.flag;

        this.entries = data;
        this.owner = gpsComboModel;
        messages = MessageBundleFactory.getInstance().getBundle(getClass());

        columnNames = new String[4];
        columnNames[COLUMN_ICON] = "";
        columnNames[COLUMN_NAME] = messages.getString(strings[3]);
        columnNames[COLUMN_VALUE] = messages.getString(strings[5]);
        columnNames[COLUMN_ENABLED] = messages.getString(strings[2]);

        icon = messages.getIcon(strings[1]);
        icon.setDescription(messages.getString(strings[4]));

        if (flag != 0) {
            int counter = ScfUpdateState.counter;
            counter++;
            ScfUpdateState.counter = counter;
        }
    }

    /**
     * Creates combobox cell.
     *
     * @param entry
     *            data to set.
     * @return combo cell.
     */
    public EditableCellType createValueCell(GpsEntry entry) {
        int flag = GpsConnection.flag;
        String value = entry.getValue();
        String noValue = messages.getString(strings[0]);
        String defaultValue = null;

        if (value == null || value.length() == 0) {
            defaultValue = noValue;
        } else {
            defaultValue = value;
        }

        Set<Object> controlData = new LinkedHashSet<Object>();
        controlData.add(noValue);
        controlData.addAll(entries.getValues());
        controlData.add(icon);

        EditableCellType valueCell = new EditableCellType(defaultValue, controlData);

        if (ScfUpdateState.counter != 0) {
            flag++;
            GpsConnection.flag = flag;
        }
        return valueCell;
    }

    private GpsEntry getEntry(int row) {
        GpsEntry entry = null;
        if (isNewRow(row)) {
            if (newRow == null) {
                newRow = new GpsEntry("", "");
            }
            entry = newRow;
        } else {
            entry = entries.getEntry(row);
        }

        return entry;
    }

    /**
     * Gets class of cell in column.
     *
     * @param row
     *            row
     * @param column
     *            column
     * @return class.
     */
    public Class<?> getCellClass(int row, int column) {
        return getColumnClass(column);
    }

    /**
     * Gets tool tip for specific cell.
     * @param row    for rendering content.
     * @param column for rendering content.
     * @return returns tool tip.
     */
    public String getCellToolTip(int row, int column) {
        return null;
    }

    /**
     * Gets class of values in column.
     *
     * @param column
     *            col
     * @return class
     */
    @Override
    public Class<?> getColumnClass(int column) {
        Class<?> klass = null;

        switch (column) {
            case COLUMN_ICON:
                klass = IconTextValue.class;
                break;
            case COLUMN_NAME:
                klass = String.class;
                break;
            case COLUMN_VALUE:
                klass = EditableCellType.class;
                break;
            case COLUMN_ENABLED :
                klass = Boolean.class;
                break;
            default:
                break;
        }

        return klass;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    private IconTextValue createIconCell(boolean isModified) {
        IconTextValue iconCell = new IconTextValue("");
        iconCell.setIcon(isModified ?  Icons.getModifiedIcon() : Icons.getEmptyIcon());
        return iconCell;
    }

    /**
     * Gets the number of rows in the model.
     *
     * @return Number of rows in the model.
     */
    @Override
    public int getRowCount() {
        return entries.getEntries().size() + 1;
    }

    /**
    * Gets the object to be shown on given row and column in the table.
    *
    * @param row Row.
    * @param column Column.
    * @return Content of cell.
    */
    @Override
    public Object getValueAt(int row, int column) {
        Object value = null;
        GpsEntry entry = getEntry(row);

        switch (column) {
            case COLUMN_ICON:
                value = createIconCell(entry.isModified());
                break;
            case COLUMN_NAME:
                value = entry.getLabel();
                break;
            case COLUMN_VALUE:
                value = createValueCell(entry);
                break;
            case COLUMN_ENABLED:
                value = entry.isEnabled();
                break;
            default:
                break;
        }

        return value;
    }

    /**
     * Returns if the cell should be locked.
     *
     * @param row - selected row.
     * @param column - column of table.
     * @return true if the entry is enabled and the column is the name or value column.
     */
    public boolean isCellLocked(int row, int column) {
        boolean isLocked = false;
        GpsEntry entry = getEntry(row);
        if (column == COLUMN_NAME || column == COLUMN_VALUE) {
            isLocked = entry.isEnabled();
        }
        return isLocked;
    }

    /**
     * Returns if the cell is disabled.
     *
     * @param row - selected row.
     * @param column - column of table.
     * @return true if the cell is locked.
     */
    public boolean isCellDisabled(int row, int column) {
        return isCellLocked(row, column);
    }

    /**
    * Gets if given cell is editable.
    *
    * @param row Row.
    * @param column Column.
    * @return true if the cell is editable, false otherwise.
    */
    @Override
    public boolean isCellEditable(int row, int column) {
        boolean editable = false;
        GpsEntry entry = getEntry(row);

        switch (column) {
            case COLUMN_NAME:
            case COLUMN_VALUE:
                editable = !entry.isEnabled();
                if (GpsConnection.flag != 0) {
                    editable = entry.getLabel().trim().length() != 0 || entry.getValue().length() != 0;
                }
                break;
            case COLUMN_ENABLED:
                editable = entry.getLabel().trim().length() != 0 || entry.getValue().length() != 0;
                break;
            default:
                break;
        }
        return editable;
    }

    /**
     * Returns if the entry of the row is modified.
     *
     * @param row Row.
     * @param column Column.
     * @return true if the entry is modified.
     */
    public boolean isRowModified(int row, int column) {
        GpsEntry entry = getEntry(row);
        return entry.isModified();
    }

    /**
     * Returns if the name or value cell of a modified entry is changed.
     *
     * @param row Row.
     * @param column Column.
     * @return true if the cell is changed.
     */
    @Override
    public boolean isCellChanged(int row, int column) {
        boolean isColumnValue = false;
        GpsEntry entry = getEntry(row);

        if (entry.isModified() && (column == COLUMN_VALUE || column == COLUMN_NAME)) {
            isColumnValue = true;
        }
        return isColumnValue;
    }

    /**
     * Returns if a changed cell has been cleared.
     *
     * @param row Row.
     * @param column Column.
     * @return true if the changed cell holds no value.
     */
    @Override
    public boolean isCellCleared(int row, int column) {
        boolean isReset = false;

        if (column == COLUMN_VALUE && isCellChanged(row, column)) {
            EditableCellType ox = (EditableCellType) getValueAt(row, column);
            isReset = ox.getValue().equals(messages.getString(strings[6]));
        } else if (column == COLUMN_NAME && isCellChanged(row, column)) {
            String labelValue = (String) getValueAt(row, column);
            isReset = labelValue.isEmpty();
        }
        return isReset;
    }

    private boolean isNewRow(int row) {
        return row >= entries.getEntries().size();
    }

    /**
     * Gets if it is possible to select given cell.
     *
     * @param row Row.
     * @param column Column.
     * @return true if the cell can be selected, false otherwise.
     */
    public boolean isRowSelectable(int row, int column) {
        return true;
    }

    private void setEntryValue(GpsEntry entry, Object value) {
        String newVal = "";

        Object ox = ((EditableCellType) value).getValue();
        if (ox instanceof ImageIcon) {
            String title = owner.getTitle();
            newVal = (title != null) ? title : entry.getValue();

            if (GpsConnection.flag != 0) {
                newVal = (String) ox;
            }
        } else {
            newVal = (String) ox;
        }
        GpsEntry valueEntry = new GpsEntry(entry.getLabel(), newVal);
        if (!entries.contains((Model) valueEntry) && !newVal.equals(messages.getString(strings[7]))) {
            entry.setValue(newVal);
        }
    }

    private void setEntryName(GpsEntry entry, String newValue) {
        GpsEntry gps = new GpsEntry(newValue, entry.getValue());
        if(!entries.contains((Model) gps)) {
            entry.setLabel(newValue);
        }
    }

    @Override public void setValueAt(Object value, int row, int column) {
        int flag = GpsConnection.flag;
        GpsEntry entry = getEntry(row);
        switch (column) {
            case COLUMN_NAME:
                setEntryName(entry, (String) value);
                if (flag == 0) {
                    break;
                }
            case COLUMN_VALUE:
                setEntryValue(entry, value);
                if (flag == 0) {
                    break;
                }
            case COLUMN_ENABLED:
                boolean enabled = (Boolean) value;
                entry.setEnabled(enabled);
                if (row > entries.getStoredCount() - 1) {
                    entries.storeEntry(entry);
                }
                break;
            default:
                break;
        }
        if (isNewRow(row) && column == COLUMN_NAME && !("".equals(value.toString().trim()))) {
            if (!entries.contains((Model) newRow)) {
                entries.addEntry(newRow);
            }
            newRow = null;
        }
        fireTableDataChanged();
    }
}
