/*
 * Extends RowTableModel with a nine-column layout: a label header followed by two identical groups
 * of four headers. Each connector row shows a measured value, a detail and two connection texts in
 * each group, and columns 5 to 8 serve the second group. createColumnNames builds the matching
 * header names. getCellText picks which connector field to show by comparing the column index with
 * the inherited value and detail columns and the fixed text and code indices. Values and
 * connection texts are formatted by a SampleCollector created in the constructor, according to
 * each connector's value type.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.core.DateUtils;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.SampleCollector;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Connector;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement;

import java.util.ArrayList;
import java.util.List;

/**
 * table model for extended table
 *
 */
public class ExtendedValuesTableModel extends RowTableModel {
    
    /**
     * Fixed indices for the connection texts: columns 3 and 7 show the first connection and
     * columns 4 and 8 the second, matching header positions 3/4 and 7/8.
     */
    private static final int FIRST_TEXT = 3;
    private static final int SECOND_TEXT = 4;
    private static final int FIRST_CODE = 7;
    private static final int SECOND_CODE = 8;
    
    /**
     * Formats measured values and connection strings by the connector's value type; it is created
     * once per model and shared by all cells.
     */
    protected SampleCollector collector;

    private static final String[] MESSAGE_KEYS = { decode(""), decode(""), decode(""), decode(""), decode("") };

    // reverses the XOR scrambling of the string constants
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 92;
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
    public ExtendedValuesTableModel(List<CableType> dirI) {
        super(dirI);
        // Places the second group's value and detail columns at 5 and 6, directly after the first
        // group's four columns.
        secondValueColumn = 5;
        secondDetailColumn = 6;
        collector = new SampleCollector();
    }

    /**
     * getter for columns
     * @return all columns that are shown
     */
    @Override
    protected String[] createColumnNames() {
        int mode = Settings.mode;
        List<String> columns = new ArrayList<String>();

        final String firstMsg = translate(MESSAGE_KEYS[0]);
        // MESSAGE_KEYS[2] is not translated but formatted together with the current offset, so the
        // header reflects the offset at the moment the columns are created.
        final String secondMsg = ComponentText.formatSingle(MESSAGE_KEYS[2], DateUtils.formatCurrentOffset());

        String digitalUnit = translate(MESSAGE_KEYS[1]);
        String lastMsg = translate(MESSAGE_KEYS[3]);
        // The order is the label header, then the first group (value, offset value, digital unit,
        // last), then the same four names again; index 5 repeats index 1 and so on.
        columns.add(translate(MESSAGE_KEYS[4]));
        columns.add(firstMsg);
        columns.add(secondMsg);
        columns.add(digitalUnit);
        columns.add(lastMsg);
        columns.add(firstMsg);
        columns.add(secondMsg);
        columns.add(digitalUnit);
        columns.add(lastMsg);

        String[] result = columns.toArray(new String[columns.size()]);
        if (mode != 0) {
            ScfUpdateState.counter++;
        }
        return result;
    }

    /**
     * values to be shown in cell
     * @param columnIndex index of column which content is pulled
     * @param connector connector whose values are shown
     * @param dir direction of the row
     * @return measured values for tx and rx
     */
    @Override
    protected String getCellText(int columnIndex, Connector connector, CableType dir) {
        Measurement measurement = connector.getMeasurement();
        String conn1 = connector.getFirstConnection();
        String conn2 = connector.getSecondConnection();
        // The checks run in order: value columns, then detail columns, then connection text and
        // code columns; any other index, such as 0, gives "".
        if (columnIndex == firstValueColumn || columnIndex == secondValueColumn) {
            return collector.format(measurement.getValue(), connector.getValueType());
        } else if (columnIndex == firstDetailColumn || columnIndex == secondDetailColumn) {
            // formatDetail is inherited and combines the connector with its measurement.
            return formatDetail(connector, measurement);
        } else if (columnIndex == FIRST_TEXT || columnIndex == FIRST_CODE) {
            return collector.format(conn1, connector.getValueType());
        } else if (columnIndex == SECOND_TEXT || columnIndex == SECOND_CODE) {
            return collector.format(conn2, connector.getValueType());
        }
        return "";
    }

}
