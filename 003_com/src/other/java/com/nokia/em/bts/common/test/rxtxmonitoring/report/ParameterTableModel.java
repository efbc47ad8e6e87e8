/*
 * Presents one direction's connector measurements as a five-column table with one row per cable
 * type. The constructor fills the inherited data, cableTypes and columnHeaders fields, builds the
 * row labels and a SampleCollector, then signals a structure change. getValueAt returns the cable
 * label in column 0. For the other columns it returns text that cellText builds from the row's
 * connector: its value, its formatted measurement, its ppm or its quality. Whenever the data has
 * no connectors, the table reports zero rows.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.LabelUtil;
import com.nokia.em.bts.common.test.rxtxmonitoring.SampleCollector;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Connector;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DirectionData;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.ValueTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * TableModel class to encapsulate current measurements.
 */
public class ParameterTableModel extends ValueTableModel {

	/**
	 * These column indices pick header keys from columnNames and also select what cellText
	 * produces.
	 */
	private static final int COL_0              = 0;
    private static final int COL_1              = 1;
    private static final int COL_2              = 2;
    private static final int COL_3              = 3;
    private static final int COL_4              = 4;

    protected String[] rowLabels;
    protected SampleCollector collector;
    // Column header keys
    private static final String[] columnNames;

    static {
        String[] encoded = { "", "", "", "", "" };
        String[] strArray = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] cArray = encoded[n].toCharArray();
            char cTemp;
            for (int i = 0; i < cArray.length; i++) {
                cTemp = cArray[i];
                switch (i % 5) {
                case 0:
                    cArray[i] = (char) (cTemp ^ 0xB);
                    break;
                case 1:
                    cArray[i] = (char) (cTemp ^ 0x17);
                    break;
                case 2:
                    cArray[i] = (char) (cTemp ^ 0x3);
                    break;
                case 3:
                    cArray[i] = (char) (cTemp ^ 0x7C);
                    break;
                default:
                    cArray[i] = (char) (cTemp ^ 0x19);
                }
            }
            strArray[n] = new String(cArray).intern();
        }
        columnNames = strArray;
    }

    public ParameterTableModel(DirectionData rxData, List<CableType> cableTypes) {
        data = rxData;
        this.cableTypes = cableTypes;
        // Headers are built before the row labels; getColumnCount and getColumnName read
        // columnHeaders directly.
        columnHeaders = createColumnNames();
        rowLabels = createRowLabels();
        collector = new SampleCollector();
        fireTableStructureChanged();
    }

    @Override
    protected String[] createColumnNames() {
        List<String> list = new ArrayList<String>();
        // Keys are taken in the order 3, 0, 1, 4, 2, so displayed column 0 shows columnNames[3]
        // and column 4 shows columnNames[2].
        list.add(LabelUtil.translate(columnNames[COL_3]));
        list.add(LabelUtil.translate(columnNames[COL_0]));
        list.add(LabelUtil.translate(columnNames[COL_1]));
        list.add(LabelUtil.translate(columnNames[COL_4]));
        list.add(LabelUtil.translate(columnNames[COL_2]));
        return list.toArray(new String[list.size()]);
    }

    /** Creates rows for each Cable Type */
    private String[] createRowLabels() {
        boolean shortCircuit = CounterMenuAction.shortCircuit;
        List<String> names = new ArrayList<String>();
        for (CableType c : cableTypes) {
            // There is one label per cableTypes entry, kept in list order, so row i is labeled
            // from entry i.
            names.add(LabelUtil.cableLabel(c));
            if (shortCircuit) {
                break;
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /** If no data or no connectors present */
    private boolean hasNoData(DirectionData rxData) {
        return rxData == null || rxData.getConnectors() == null
                       || rxData.getConnectors().isEmpty();
    }

    /** Builds the cell text based on column type */
    private String cellText(int column, Connector c) {
        Measurement m = c.getMeasurement();
        String ppm = c.getPpm();
        String q = c.getQuality();

        String res;
        // Columns 1, 3 and 4 format the value, ppm and quality through the collector with the
        // connector's unit; column 2 uses the inherited formatMeasurement.
        if (column == COL_1) {
            res = collector.format(m.getValue(), c.getUnit());
        } else if (column == COL_2) {
            res = formatMeasurement(m);
        } else if (column == COL_3) {
            res = collector.format(ppm, c.getUnit());
        } else if (column == COL_4) {
            res = collector.format(q, c.getUnit());
        } else {
            // Column 0 never reaches this branch from getValueAt, which returns the row label
            // before calling cellText.
            res = "";
        }

        return res;
    }

    @Override
    public String getColumnName(int column) {
        return columnHeaders[column];
    }

    @Override
    public int getColumnCount() {
        return columnHeaders.length;
    }

    @Override
    public int getRowCount() {
        // A null data field, or one without connectors, gives 0 rows even if, for example, three
        // cable labels exist.
        return hasNoData(data) ? 0 : rowLabels.length;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Connector c = getConnector(row);
        // With zero rows the upper limit is -1, so every row index falls through to the empty
        // string.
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
        if (c != null) {
            return cellText(column, c);
        }
        return "";
    }
}
