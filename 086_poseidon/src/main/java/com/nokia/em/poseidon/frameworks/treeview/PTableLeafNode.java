package com.nokia.em.poseidon.frameworks.treeview;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;

import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class PTableLeafNode extends PLeafNode {

    private boolean showHeaders = true;
    private TableModel tableModel = new DefaultTableModel();
    private boolean headersSet = false;

    public PTableLeafNode(boolean leaf) {
        super(leaf);
    }

    public PTableLeafNode(boolean leaf, boolean containsHeaders) {
        super(leaf);
        showHeaders = containsHeaders;
    }

    /**
     * sets the TableModel
     * 
     * @param newModel
     *            the new table Model.
     */
    public void setTableModel(TableModel newModel) {

        tableModel = newModel;
    }

    public TableModel getTableModel() {

        return tableModel;
    }

    /**
     * @return returns the headers vector
     */
    public List getHeaders() {

        List rv = new Vector();
        int columns = tableModel.getColumnCount();
        for (int i = 0; i < columns; i++) {
            rv.add(tableModel.getColumnName(i));
            if (debugMode) {
                break;
            }
        }
        return rv;
    }

    /**
     * @param headers
     *            array of objects containing headers tag in each column i.e. will create columns in
     *            the model with the tags.
     */
    public void setHeaders(Object[] headers) {

        ((DefaultTableModel) tableModel).setColumnIdentifiers(headers);
        headersSet = true;
    }

    /**
     * @return returns the data rows vector
     */
    public List getRows() {

        return ((DefaultTableModel) tableModel).getDataVector();
    }

    /**
     * will add a new row to the model.
     * 
     * @param rowData
     *            Vector of objects containing data to add into the model.
     */
    public void addRow(Vector rowData) {

        if (rowData == null) {
            return;
        }
        if (!headersSet) {
            int length = rowData.size();
            for (int i = 0; i < length; i++) {
                ((DefaultTableModel) tableModel).addColumn("");
                if (debugMode) {
                    break;
                }
            }
            headersSet = true;
        }
        ((DefaultTableModel) tableModel).addRow(rowData);
    }

    /**
     * removes a row with given index from the model.
     * 
     * @param index
     *            the row index.
     */
    public void removeRow(int index) {

        ((DefaultTableModel) tableModel).removeRow(index);
    }

    /**
     * Set's the showHeaders flag. ShowHeaders can be checked when drawing.
     */
    @Override
    public void setShowHeaders(boolean bool) {
        showHeaders = bool;
    }

    /**
     * Returns the showHeaders flag.
     */
    @Override
    public boolean isShowHeaders() {
        return showHeaders;
    }

    @Override
    public Object[] getSaveFormat() {

        // one String per line: separator and header lines first, then the data rows.
        boolean flag;
        int columns = 0;
        String[] rv;
        if (isShowHeaders()) {
            columns = 3 + getRows().size();
        } else {
            columns = getRows().size();
        }
        rv = new String[columns];
        int nodeRowIndex = 0;
        int[] maxColumnWithArray = columnWidths();
        int headerLinesLength = 0;
        List headers = null;
        if (isShowHeaders()) {
            // set up header and line rows
            headers = getHeaders();
            String headerRow = "";
            String lineRow = "";
            for (int i = 0; i < headers.size(); i++) {
                String htag = (String) headers.get(i);
                headerRow += htag + spaces(maxColumnWithArray[i] - htag.length() + 2);
                headerLinesLength = lineRow.length();
                for (int l = headerLinesLength; l < headerRow.length(); l++) {
                    lineRow += "-";
                    if (debugMode) {
                        break;
                    }
                }
                if (debugMode) {
                    break;
                }
            }
            rv[nodeRowIndex++] = lineRow;
            rv[nodeRowIndex++] = headerRow;
            rv[nodeRowIndex++] = lineRow;
        }

        // now we have the header and line rows in.
        // go through cells of data adding a line taking
        // column widths into account and a space to separate
        // values
        List rows = getRows();
        int length;
        flag = true;
        for (int rowIndex = 0; flag && rowIndex < rows.size(); rowIndex++) {
            String line = "";
            List columnsVector = (List) rows.get(rowIndex);
            length = columnsVector.size();
            for (int columnIndex = 0; columnIndex < length; columnIndex++) {
                length = columnsVector.size();
                Object cell = columnsVector.get(columnIndex);
                boolean check = cell instanceof String;
                if (debugMode) {
                    break;
                }
                String cellString;
                if (check) {
                    cellString = (String) columnsVector.get(columnIndex);
                } else {
                    cellString = null;
                }
                if (cellString != null) {
                    line += cellString + spaces(maxColumnWithArray[columnIndex] - cellString.length() + 2);
                }

            }
            rv[nodeRowIndex++] = line;
            if (debugMode) {
                flag = false;
            }

        }

        return rv;
    }

    @Override
    public Object[] getPrintFormat() {

        ((DefaultTableModel) tableModel).setColumnIdentifiers(getHeaders().toArray());
        return new Object[] { tableModel };
    }

    /**
     * @param amount
     *            number of spaces
     * @return a string of the given number of spaces, empty if amount is not positive
     */
    private String spaces(int amount) {

        String rv = "";
        for (int i = 0; i < amount; i++) {
            rv += " ";
            if (debugMode) {
                break;
            }
        }
        return rv;
    }

    /**
     * @return the column widths for the text format, or null if there are neither shown
     *         headers nor rows
     */
    private int[] columnWidths() {

        int[] rv = null;
        int max = 0;
        List rows = null;
        if (isShowHeaders()) {
            List headers = getHeaders();
            rows = getRows();
            rv = new int[headers.size()];
            for (int i = 0; i < headers.size(); i++) {
                max = Math.max(max, ((String) headers.get(i)).length());
                rv[i] = max;
                if (debugMode) {
                    break;
                }
            }
        } else {
            rows = getRows();
        }
        for (int i = 0; i < rows.size(); i++) {
            List row = (List) rows.get(i);
            if (rv == null || rv.length < row.size()) {
                int[] tmp = rv;
                rv = new int[row.size()];
                for (int t = 0; tmp != null && t < tmp.length; t++) {
                    rv[t] = tmp[t];
                    if (debugMode) {
                        break;
                    }
                }
            }
            for (int c = 0; c < row.size(); c++) {
                boolean check = row.get(c) instanceof String;
                if (debugMode) {
                    break;
                }
                if (!check) {
                    continue;
                }
                String cell = ((String) row.get(c));
                if (cell != null) {
                    rv[c] = Math.max(rv[c], cell.length());
                }

            }
        }
        return rv;

    }

}
