package com.nokia.em.bts.common.commissioning.model;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public class SettingsTableModel extends AbstractTableModel implements
        com.nokia.widgets.table.MarkableTableModel {
    private static final String[] strings;
    static {
        // decodes the obfuscated string constants
        String[] encoded = { "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }
    private static final long serialVersionUID = 1L;

    /**
     * INDEX FOR THE - NAME COLUMN
     */
    public static final int COLUMN_NAME = 0;
    /**
     * INDEX FOR THE - STATUS COLUMN
     */
    public static final int COLUMN_STATUS = 1;
    /**
     * INDEX FOR THE - SELECTED COLUMN
     */
    public static final int COLUMN_SELECTED = 2;
    /***
     * INDEX FOR THE - VALUE COLUMN
     */
    public static final int COLUMN_VALUE = 3;

    /**
     * Translators is needed for getting translations from property files in
     * used language
     */
    private static Translator translator = TranslatorFactory.getInstance().getTranslator(
            SettingsTableModel.class);

    /**
     * Translation shown for disabled settings
     */
    public static final String disabledText = translator//
            .getText(decode(""));
    /**
     * Translation shown for enabled settings
     */
    public static final String enabledText = translator//
            .getText(decode(""));

    /*
     * Captions for the columns
     */
    private String[] columnNames = { translator.getText(strings[0]),
            translator.getText(strings[2]), translator.getText(strings[3]),
            translator.getText(strings[1]) };

    /**
     * List of the settings to be displayed in table
     */
    protected List<ModuleSetting> settings;

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        // the first character is processed before the length is checked
        do {
            int key;
            switch (index % 5) {
            case 0:
                key = 21;
                break;
            case 1:
                key = 121;
                break;
            case 2:
                key = 84;
                break;
            case 3:
                key = 86;
                break;
            default:
                key = 117;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Constructor for table model: Sets settings that are displayed in table
     * 
     * @param settings
     *            List of module settings
     */
    public SettingsTableModel(List<ModuleSetting> settings) {
        super();
        // store passed settings
        this.settings = settings;
    }

    /**
     * Return the row count of the table
     * 
     * @return rowcount
     */
    @Override
    public int getRowCount() {
        // return amount of settings in table
        return settings.size();
    }

    /**
     * return name of the column
     */
    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     * @return number of the columns
     */
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Gets module setting object based on table model row index
     * 
     * @return ModuleSetting object if found, otherwise null.
     * @param rowIndex
     *            Row index
     */
    public ModuleSetting getSetting(int rowIndex) {
        ModuleSetting setting = null;
        // check if parameters are correct
        if (settings != null && rowIndex < settings.size()) {
            // get the module setting for row
            setting = settings.get(rowIndex);
        }
        // return the found module setting
        return setting;

    }

    /**
     * return a value at row/colum
     * 
     * @param rowIndex
     *            row index
     * @param columnIndex
     *            column index
     * @return value at row/col
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // value is null by default
        Object value = null;

        // check if parameters are correct
        if ((rowIndex < settings.size()) && (settings.get(rowIndex) != null)) {
            // get the module setting for row
            ModuleSetting setting = settings.get(rowIndex);
            // fill value with corresponding data
            switch (columnIndex) {
            case COLUMN_NAME:
                value = setting.getName();
                break;
            case COLUMN_STATUS:
                value = setting.isEnabled() ? enabledText : disabledText;
                break;
            case COLUMN_SELECTED:
                value = setting.isSelected();
                break;
            case COLUMN_VALUE:
                value = setting.getValueLowerCase();
                break;
            default:
                break;
            }
        }

        return value;
    }

    /**
     * set value to cell
     * 
     * @param aValue
     *            Object the object to be set
     * @param rowIndex
     *            int row index for the cell
     * @param columnIndex
     *            int column index
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // check if given parameters are correct
        if ((aValue != null) && (rowIndex < settings.size())
                && (settings.get(rowIndex) != null)) {
            // get the module setting for row
            ModuleSetting setting = settings.get(rowIndex);
            // check if column is selected
            if (columnIndex == COLUMN_SELECTED) {
                // set selected for setting
                setting.setSelected((Boolean) aValue);
                if (ConfigFlags.bypassFlag == 0) {
                    this.fireTableRowsUpdated(rowIndex, rowIndex);
                    return;
                }
            }
            // check if column is value column
            if (columnIndex == COLUMN_VALUE) {
                // select setting by given value
                setting.selectByName(aValue.toString());
            }
            // inform table data change

            this.fireTableRowsUpdated(rowIndex, rowIndex);

        }
    }

    /**
     * Tells whether the given cell is editable or not
     * 
     * @param rowIndex
     *            Index of the row which values is being checked
     * @param columnIndex
     *            Index of the column which value is being checked
     * 
     * @return Whether the cell is editable or not
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // editable is false by default
        boolean editable = false;
        // check if row index parameter is valid and selected row has a setting
        if ((rowIndex < settings.size()) && (settings.get(rowIndex) != null)) {
            // get the module setting for row
            ModuleSetting setting = settings.get(rowIndex);
            // check if select column is currently edited
            if (columnIndex == COLUMN_SELECTED) {
                // editable depends from if setting is enabled
                editable = setting.isEnabled();
                if (ConfigFlags.bypassFlag == 0) return editable;
            }
            // check if value column is currently edited
            if (columnIndex == COLUMN_VALUE) {
                // value column is editable if setting is selected and enabled
                editable = setting.isEnabled() && setting.isSelected();
            }
        }
        return editable;
    }

    /**
     * Returns the class of given column
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // class is null by default
        Class<?> classValue = null;

        // go through all possible column indexes
        switch (columnIndex) {
        case COLUMN_NAME:
            // column class is String
            classValue = String.class;
            break;
        case COLUMN_STATUS:
            // column class is String
            classValue = String.class;
            break;
        case COLUMN_SELECTED:
            // column class is Boolean
            classValue = Boolean.class;
            break;
        
        case COLUMN_VALUE:
            // column class is List
            classValue = List.class;
            break;
        default:
            break;
        }

        return classValue;
    }

    /**
     * Gets the settings that belong to the table model.
     * 
     * @return List of settings
     */
    public List<ModuleSetting> getSettings() {
        return settings;
    }

   

    /**
     * get markdammage status
     * 
     * @param row
     *            int row index of the cell
     * @param column
     *            int column index
     * @return boolean
     */
    public boolean isCellMarked(int row, int column) {
        // damage status is false by default
        boolean markedDammage = false;
        // check if given row is valid and has a setting
        if ((row < settings.size()) && (settings.get(row) != null)) {
            // get the setting for the row
            ModuleSetting setting = settings.get(row);
            // check if selected column is currently damaged
            if ((column == COLUMN_SELECTED) && (!setting.isEnabled())) {
                // selected column is damaged if settiong is disabled
                markedDammage = true;
            }
        }
        return markedDammage;
    }

    
}
