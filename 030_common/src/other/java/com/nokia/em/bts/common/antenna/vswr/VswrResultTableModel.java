/*
 * Read-only table model showing VSWR results held by the processor. The first column is a row
 * label and each further column is one result key. Keys and rows are read from the processor's
 * result at construction and again on refresh, which also tells listeners that all data changed.
 * Column headers exist only after buildColumnNames runs, so it must be called before a table asks
 * for column names.
 */
package com.nokia.em.bts.common.antenna.vswr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class VswrResultTableModel extends AbstractTableModel {
    public static final int COLUMN_LABEL = 0;
    private static final String strings;
    public static final int COLUMN_WIDTH_LARGE = 150;
    public static final int COLUMN_WIDTH_SMALL = 50;
    private List<String> columnNames;
    private PassiveUnitsProcessor model;
    private List<String> columnKeys;
    private List<PropertyPanel> rows;
    private static final String[] strings2;

    static {
        // strings2 holds the label header, the marker used to cut headers out of keys, and the
        // fallback cell text.
        String encoded[] = { "", "", "", "" };
        String decoded[] = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++) {
            char ac[] = encoded[index].toCharArray();
            for(int k = 0; k < ac.length; k++)
                ac[k] = (char)(ac[k] ^ (k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 122 : 106 : 65 : 116 : 1));
            decoded[index] = (new String(ac)).intern();
        }
        strings = decoded[0];
        strings2 = new String[] {
            decoded[1], decoded[2], decoded[3]
        };
    }

    public VswrResultTableModel(PassiveUnitsProcessor controller) {
        this.model = controller;
        columnKeys = this.model.getResult().getColumnKeys();
        rows = this.model.getResult().getRows();
    }

    public List<String> getColumnKeys() {
        return columnKeys;
    }

    public void buildColumnNames() {
        boolean flag = VswrTuningPanel.breakFlag;
        columnNames = new ArrayList();
        columnNames.add(strings2[0]);
        for(Iterator iterator = columnKeys.iterator(); iterator.hasNext();) {
            String s = (String)iterator.next();
            // Each header is the key from the first occurrence of the marker onward; for a key
            // without the marker, indexOf gives -1 and substring throws.
            String s1 = s.substring(s.indexOf(strings2[1]));
            columnNames.add(s1);
            if(flag)
                break;
        }

    }

    @Override
    public int getRowCount() { 
        return rows.size();
    }

    @Override
    public int getColumnCount() { 
        // No keys means no columns at all, not even the label column; otherwise the count is the
        // number of keys plus one.
        if(columnKeys == null || columnKeys.isEmpty())
            return 0;
        else
            return columnKeys.size() + 1;
    }

    @Override
    public String getColumnName(int column) { 
        return (String)columnNames.get(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        if(column == 0)
            return java.lang.String.class;
        else
            return java.lang.Integer.class;
    }

    @Override
    public boolean isCellEditable(int row, int col) { 
        return false;
    }

    @Override
    public Object getValueAt(int row, int col) {
        if(row > -1 && col > -1) {
            PropertyPanel propertyPanel = (PropertyPanel)rows.get(row);
            if(col == 0)
                return propertyPanel.getName();
            // Column n maps to key n-1 because column 0 holds the label.
            String s = (String)columnKeys.get(col - 1);
            if(s != null)
                return PropertyPanel.defaultTitle(propertyPanel.getValue(s));
        }
        // Negative indexes and a null key both fall through to the fallback text.
        return strings2[2];
    }

    @Override
    public void setValueAt(Object obj, int row, int column) {
    }

    public void refresh() {
        // Replaces both lists with the result's current ones. Headers are not rebuilt here, so
        // buildColumnNames must be called again if the keys changed.
        columnKeys = model.getResult().getColumnKeys();
        rows = model.getResult().getRows();
        fireTableDataChanged();
    }

    @Override
    public void addTableModelListener(TableModelListener tablemodellistener) {
        super.addTableModelListener(tablemodellistener);
    }

    @Override
    public void removeTableModelListener(TableModelListener tablemodellistener) {
        super.removeTableModelListener(tablemodellistener);
    }
}
