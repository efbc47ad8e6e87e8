/*
 * Presents one direction's current values per cable type as a three-column table. The constructor
 * fills the inherited data, cableTypes and columnHeaders fields and builds one label per cable
 * type; it creates no SampleCollector and fires no structure change. getValueAt returns the label
 * in column 0. From the row's connector and cable type, it returns the value in column 1 and the
 * formatted measurement in column 2.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.LabelUtil;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Connector;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DirectionData;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.ValueTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * TableModel class to encapsulate current values per cable type.
 */
public class TemperatureTableModel extends ValueTableModel {

    private static final int COL_0              = 0;
    private static final int COL_1              = 1;
    private static final int COL_2              = 2;

    private String[] rowLabels;
    // Column header keys
    private static final String[] columnNames;

    static {
        String[] encoded = { "", "", "" };
        String[] strArray = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] cArray = encoded[n].toCharArray();
            char cTemp;
            for (int i = 0; i < cArray.length; i++) {
                cTemp = cArray[i];
                switch (i % 5) {
                case 0:
                    cArray[i] = (char) (cTemp ^ 0x8);
                    break;
                case 1:
                    cArray[i] = (char) (cTemp ^ 0x7A);
                    break;
                case 2:
                    cArray[i] = (char) (cTemp ^ 0x11);
                    break;
                case 3:
                    cArray[i] = (char) (cTemp ^ 0x4C);
                    break;
                default:
                    cArray[i] = (char) (cTemp ^ 0x4);
                }
            }
            strArray[n] = new String(cArray).intern();
        }
        columnNames = strArray;
    }

    public TemperatureTableModel(DirectionData rxData, List<CableType> cableTypes) {
        data = rxData;
        this.cableTypes = cableTypes;
        columnHeaders = createColumnNames();
        rowLabels = createRowLabels();
    }

    @Override
    public String getColumnName(int column) {
        return columnHeaders[column];
    }

    /** Creates a row label for each cable type */
    private String[] createRowLabels() {
        boolean shortCircuit = CounterMenuAction.shortCircuit;
        List<String> names = new ArrayList<String>();
        for (CableType c : cableTypes) {
            // Labels follow the order of cableTypes, so row i is labeled from entry i.
            names.add(LabelUtil.cableLabel(c));
            if (shortCircuit) {
                break;
            }
        }
        return names.toArray(new String[names.size()]);
    }

    @Override
    public int getRowCount() {
        // The table has zero rows whenever data is null or has no connectors, however many cable
        // types were labeled.
        return hasNoData(data) ? 0 : rowLabels.length;
    }

    /** If no data or no connectors present*/
    private boolean hasNoData(DirectionData rxData) {
        return rxData == null || rxData.getConnectors() == null
                       || rxData.getConnectors().isEmpty();
    }

    @Override
    public int getColumnCount() {
        return columnHeaders.length;
    }

    @Override
    public Object getValueAt(int row, int column) {
        CableType t = getCableType(row);
        Connector c = getConnector(row);
        // With no rows the row limit is -1, so every index returns the empty string.
        if (row > (getRowCount() - 1) || row < 0
                    || column > (getColumnCount()- 1)
                    || column < 0)  {
            return "";
        }
        if (data == null) {
            return "";
        }
        if (column == 0) {
            return rowLabels[row];
        }
        // A row without a connector shows only its label, and its other cells stay empty.
        if (c != null) {
            return cellText(column, c, t);
        }
        return "";
    }

    /** Builds the cell text based on column type */
    private String cellText(int column, Connector c, CableType t) {
        Measurement m = c.getMeasurement();

        // Any column other than 1 or 2 keeps this empty default; getValueAt already answers column
        // 0 before calling here.
        String res = "";
        if (column == 1) {
            // The row's cable type supplies the isTemperature flag, which is passed to
            // LabelUtil.formatValue together with the raw measurement value.
            res = LabelUtil.formatValue(t.isTemperature(), m.getValue());
        } else if (column == 2) {
            res = formatMeasurement(m);
        }
        return res;
    }
    
    @Override
    protected String[] createColumnNames() {
        List<String> list = new ArrayList<String>();
        // Keys are taken in the order 1, 2, 0, so displayed column 0 shows columnNames[1] and
        // column 2 shows columnNames[0].
        list.add(LabelUtil.translate(columnNames[COL_1]));
        list.add(LabelUtil.translate(columnNames[COL_2]));
        list.add(LabelUtil.translate(columnNames[COL_0]));
        return list.toArray(new String[list.size()]);
    }
}
