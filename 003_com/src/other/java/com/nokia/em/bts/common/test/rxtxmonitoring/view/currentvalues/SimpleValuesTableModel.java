package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.core.DateUtils;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.test.rxtxmonitoring.LabelUtil;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Connector;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement;
import com.nokia.widgets.table.EditableTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * table model for simple table
 *
 */
public class SimpleValuesTableModel extends RowTableModel implements EditableTableModel {
    
    private static final String[] MESSAGE_KEYS = { decode(""), decode(""), decode("") };

    // reverses the XOR scrambling of the string constants
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor
     * @param dirI direction of tx and rx
     */
    public SimpleValuesTableModel(List<CableType> dirI) {
        super(dirI);
    }

    /**
     * getter for columns
     * @return columns that are shown
     */
    @Override
    protected String[] createColumnNames() {
        List<String> columns = new ArrayList<String>();

        final String firstMsg = translate(MESSAGE_KEYS[0]);
        final String secondMsg = ComponentText.formatSingle(MESSAGE_KEYS[2], DateUtils.formatCurrentOffset());

        columns.add(translate(MESSAGE_KEYS[1]));
        columns.add(firstMsg);
        columns.add(secondMsg);
        columns.add(firstMsg);
        columns.add(secondMsg);

        return columns.toArray(new String[columns.size()]);
    }

    /**
     * inhibits editing of table
     * @param row row in table
     * @param column column in table
     * @return true if editable, false if not editable
     */
    @Override
    public boolean isEditable(int row, int column) {
        return false;
    }

    /**
     * check if cell is selectable
     * @param row row in table
     * @param column column in table
     * @return true if selectable, false if not selectable
     */
    @Override
    public boolean isSelectable(int row, int column) {
        Connector connector = connectorAt(row, column);
        if (connector != null) {
            return LabelUtil.isSelectableValue(cellText(connector, column));
        }
        return true;
    }

    /**
     * inhibits removing of entries
     * @param row row in table
     * @param column column in table
     * @return true if removeable, false if not removeable
     */
    @Override
    public boolean isRemovable(int row, int column) {
        return false;
    }

    private String cellText(Connector connector, int columnIndex) {
        Measurement measurement = connector.getMeasurement();
        if (isValueColumn(columnIndex)) {
            return measurement.getValue();
        }
        return "";
    }
}
