package com.nokia.em.bts.common.gps.model;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.model.ModelElement;
import com.nokia.em.poseidon.gui.common.edittable.EditableCellModel;
import com.nokia.em.poseidon.gui.common.edittable.IconCellValue;
import com.nokia.em.poseidon.gui.common.edittable.TableCellValueType;
import com.jalsalor.widgets.table.EditableTableModelPolicy;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/**
 * Custom table model implementation for displaying the GPS properties.
 * 
 * 
 */
public class PropertyTableModel extends AbstractTableModel implements EditableCellModel, EditableTableModelPolicy {
    /** Supplies the value when the icon entry of a value cell is chosen */
    private PropertyValueChooser source;

    /** The GPS model that this is based on. */
    protected GpsPropertyModel gpsModel;

    /** Column ENABLED */
    public static final int COLUMN_ENABLED = 3;

    /** Column TYPE */
    public static final int COLUMN_TYPE = 0;

    /** Column NAME */
    public static final int COLUMN_NAME = 1;

    /** Column VALUE */
    public static final int COLUMN_VALUE = 2;

    private MessageBundle messages;

    protected String[] columnNames;

    /** Icon offered as an extra entry in the value list */
    private ImageIcon icon;

    private GpsProperty placeholderRow;

    private static final String[] KEYS;

    static {
        // Decodes the message key table
        String[] strings = new String[10];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int slot = pos;
                    while (true) {
                        char ch = work[slot];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 6;
                                break;
                            case 1:
                                key = 10;
                                break;
                            case 2:
                                key = 14;
                                break;
                            case 3:
                                key = 92;
                                break;
                            default:
                                key = 52;
                                break;
                        }
                        work[slot] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    int end = limit;
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue outer;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue outer;
                        case 6:
                            target[index] = decoded;
                            target = strings;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue outer;
                        case 7:
                            target[index] = decoded;
                            target = strings;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue outer;
                        case 8:
                            target[index] = decoded;
                            KEYS = strings;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * Creates a new table model.
     * 
     * @param gpsModel
     *            the gps model that this is based on.
     * @param source
     *            supplies the value when the icon entry is chosen.
     */
    public PropertyTableModel(final GpsPropertyModel gpsModel, PropertyValueChooser source) {
        super();
        int counter = GpsModelStore.counter;
        this.gpsModel = gpsModel;
        this.source = source;
        messages = MessageBundleFactory.getInstance().getBundle(getClass());
        columnNames = new String[] { "", messages.getString(KEYS[1]),
                messages.getString(KEYS[2]), messages.getString(KEYS[0]) };
        icon = messages.getIcon(KEYS[4]);
        icon.setDescription(messages.getString(KEYS[3]));
        if (counter != 0) {
            ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
        }
    }

    /**
     * Build table's value cell for a row model.
     * 
     * @param rowModel
     *            the row
     * @return the table cell value
     */
    public TableCellValueType buildValueCell(final GpsProperty rowModel) {
        int counter = GpsModelStore.counter;
        String text = rowModel.getValue();
        String defaultText = messages.getString(KEYS[9]);
        if (text == null || text.length() == 0) {
            text = defaultText;
        }
        Set<Object> idgValues = new LinkedHashSet<Object>();
        idgValues.add(defaultText);
        idgValues.addAll(gpsModel.getValueNames());
        idgValues.add(icon);
        TableCellValueType cell = new TableCellValueType(text, idgValues);
        if (ScfUpdateFlags.enabled) {
            counter++;
            GpsModelStore.counter = counter;
        }
        return cell;
    }

    private GpsProperty getRow(final int row) {
        GpsProperty rowModel;
        if (isNewRowIndex(row)) {
            if (placeholderRow == null) {
                placeholderRow = new GpsProperty("", "");
            }
            rowModel = placeholderRow;
        } else {
            rowModel = gpsModel.getProperty(row);
        }
        return rowModel;
    }

    /** {@inheritDoc} */
    public Class<?> getCellClass(final int row, final int column) {
        return getColumnClass(column);
    }

    /** {@inheritDoc} */
    public String getCellToolTip(final int row, final int column) {
        return null;
    }

    /** {@inheritDoc} */
    @Override
	public Class<?> getColumnClass(final int col) {
        Class<?> result = null;
        switch (col) {
        case COLUMN_ENABLED:
            result = Boolean.class;
            break;
        case COLUMN_TYPE:
            result = IconCellValue.class;
            break;
        case COLUMN_NAME:
            result = String.class;
            break;
        case COLUMN_VALUE:
            result = TableCellValueType.class;
            break;
        default:
        }
        return result;
    }

    /** {@inheritDoc} */
    @Override
	public int getColumnCount() {
        return columnNames.length;
    }

    /** {@inheritDoc} */
    @Override
	public String getColumnName(final int column) {
        return columnNames[column];
    }

    private IconCellValue createHeaderCell(boolean flagged) {
        IconCellValue flag = new IconCellValue("");

        ImageIcon image;
        if (flagged) {
            image = messages.getIcon(KEYS[8]);
        } else {
            image = messages.getIcon(KEYS[7]);
        }
        flag.setIcon(image);
        return flag;
    }

    /** {@inheritDoc} */
    @Override
	public int getRowCount() {
        return gpsModel.getProperties().size() + 1;
    }

    /** {@inheritDoc} */
    @Override
	public Object getValueAt(final int row, final int column) {

        GpsProperty rowModel = getRow(row);

        Object result = null;

        switch (column) {
        case COLUMN_TYPE:
            result = createHeaderCell(rowModel.isFlagged());
            break;
        case COLUMN_NAME:
            result = rowModel.getName();
            break;
        case COLUMN_VALUE:
            result = buildValueCell(rowModel);
            break;
        case COLUMN_ENABLED:
            result = rowModel.isDisabled();
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * Tells whether the cell is a read-only cell.
     * 
     * @param rowIndex
     *            row index
     * @param columnIndex
     *            column index
     * @return true if the column is read-only, false otherwise
     */
    public boolean isCellReadOnly(final int rowIndex, final int columnIndex) {
        GpsProperty rowModel = getRow(rowIndex);
        boolean readOnly = false;

        if (columnIndex == COLUMN_NAME || columnIndex == COLUMN_VALUE) {
            readOnly = rowModel.isDisabled();
        }
        return readOnly;
    }

    /**
     * Tells whether the editing should be disabled for this cell This one
     * behaves the same way as isCellReadOnly
     * 
     * @param rowIndex
     *            row index
     * @param columnIndex
     *            column index
     * @return true if the column is read-only, false otherwise
     */
    public boolean isEditDisabled(final int rowIndex, final int columnIndex) {
        return isCellReadOnly(rowIndex, columnIndex);
    }

    /** {@inheritDoc} */
    @Override
	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        boolean editable = false;
        GpsProperty rowModel = getRow(rowIndex);
        switch (columnIndex) {
        case COLUMN_NAME:
        case COLUMN_VALUE:
            editable = !rowModel.isDisabled();
            if (GpsModelStore.counter == 0) {
                break;
            }
        case COLUMN_ENABLED:
            // We disable checking of the enabled cell if both
            // name and value cells are empty.
            String name = rowModel.getName().trim();
            String value = rowModel.getValue();
            editable = name.length() != 0 || value.length() != 0;
            break;
        default:
        }
        return editable;
    }

    /**
     * Tells whether the row is flagged
     * 
     * @param rowIndex
     *            row index
     * @param columnIndex
     *            column index
     * @return true if the row is flagged, false otherwise
     */
    public boolean isRowFlagged(final int rowIndex, final int columnIndex) {
        GpsProperty rowModel = getRow(rowIndex);
        return rowModel.isFlagged();
    }

    /**
     * Test if cell contains invalid value. This is the case for the value cell
     * of a flagged row.
     * 
     * @param rowIndex
     *            row index
     * @param columnIndex
     *            column index
     * @return true if the cell is the value cell of a flagged row
     */
    @Override
    public boolean isCellInvalid(final int rowIndex, final int columnIndex) {
        GpsProperty rowModel = getRow(rowIndex);
        boolean invalidValue = false;
        if (rowModel.isFlagged() && columnIndex == COLUMN_VALUE) {
            invalidValue = true;
        }
        return invalidValue;
    }

    /**
     * Tells whether the invalid value cell holds the unresolved value.
     * 
     * @param rowIndex
     *            row index
     * @param columnIndex
     *            column index
     * @return true if the cell is invalid and holds the unresolved value, false otherwise
     */
    @Override
    public boolean isValueUnresolved(final int rowIndex, final int columnIndex) {
        boolean invalidDValue = false;
        if (columnIndex == COLUMN_VALUE && isCellInvalid(rowIndex, columnIndex)) {
            TableCellValueType value = (TableCellValueType) getValueAt(rowIndex, columnIndex);
            if (value.getSelection().equals(messages.getString(KEYS[6]))) {
                invalidDValue = true;
            }
        }

        return invalidDValue;
    }

    private boolean isNewRowIndex(final int rowIndex) {
        return rowIndex >= gpsModel.getProperties().size();
    }

    public boolean isRowSelectable(final int rowIndex, final int columnIndex) {
        return true;
    }

    /**
     * Inlined method to set the new cell value.
     * 
     * @param rowModel
     *            used to get the current value and updated with the new one.
     * @param aValue
     *            the new value of the cell.
     */
    private void applyCellValue(final GpsProperty rowModel, final Object aValue) {
        Object value = ((TableCellValueType) aValue).getSelection();
        String idgPropertyName = "";
        if (value instanceof ImageIcon) {
            String name = source.chooseValue();
            if (name == null) {
                name = rowModel.getValue();
            }
            idgPropertyName = name;
            if (GpsModelStore.counter != 0) {
                idgPropertyName = (String) value;
            }
        } else {
            idgPropertyName = (String) value;
        }

        GpsProperty newItem = new GpsProperty(rowModel.getName(), idgPropertyName);
        if (!gpsModel.contains((ModelElement) newItem)) {
            if (!idgPropertyName.equals(messages.getString(KEYS[5]))) {
                rowModel.setValue(idgPropertyName);
            }
        }
    }

    private void renameItem(final GpsProperty rowModel, final String aValue) {
        GpsProperty newItem = new GpsProperty(aValue, rowModel.getValue());
        if (!gpsModel.contains((ModelElement) newItem)) {
            rowModel.setName(aValue);
        }
    }

    /** {@inheritDoc} */
    @Override
	public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
        int counter = GpsModelStore.counter;
        GpsProperty rowModel = getRow(rowIndex);
        switch (columnIndex) {
        case COLUMN_NAME:
            renameItem(rowModel, (String) aValue);
            if (counter == 0) {
                break;
            }
        case COLUMN_VALUE:
            applyCellValue(rowModel, aValue);
            if (counter == 0) {
                break;
            }
        case COLUMN_ENABLED:
            rowModel.setDisabled(((Boolean) aValue).booleanValue());

            if (rowIndex > gpsModel.getActiveCount() - 1) {
                gpsModel.moveProperty(rowModel);
            }
            break;
        default:
            break;
        }

        // if we are editing the placeholder row (at the end)
        // it is added to the data
        if (isNewRowIndex(rowIndex) && columnIndex == COLUMN_NAME && !"".equals(aValue.toString().trim())) {
            // add the row to model here
            if (!gpsModel.contains((ModelElement) placeholderRow)) {
                gpsModel.addProperty(placeholderRow);
            }
            placeholderRow = null;
        }
        // Fire table changed
        fireTableDataChanged();
    }
}
