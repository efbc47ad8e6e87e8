package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.table.PTable;

import java.awt.FontMetrics;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * PTableLeafNode is a leaf node in a Tree form on User Interface The data of this
 * component is organized in rows and columns.
 */
public class PTableLeafNode extends PLeafNode {

    /**
     * The table model; a DefaultTableModel unless replaced via setTableModel.
     */
    private TableModel myTableModel;

    /**
     * This flag indicates whether the table title should be drawn or not
     */
    private boolean myShowTitle = false;

    /**
     * This flag indicates whether the table header should be drawn or not
     */
    private boolean myShowHeaders = true;

    /**
     * This flag indicates whether the table columns are added already
     */
    private boolean myHeadersAdded = false;

    /**
     * Maximum width of the last column, used by getNumOfLinesInOneRow to wrap the text of the last
     * cell; it stays 0 until setMaxWidthForLastColumn is called.
     */
    private int myMaxWidthForLastColumn;

    /**
     * This map stores the table header group information
     */
    private Map<Integer, PTableLeafNodeHeaderGroup> myHeaderGroups = new TreeMap<Integer, PTableLeafNodeHeaderGroup>();

    /**
     * The constructor
     */
    public PTableLeafNode(boolean isPrintable) {
        super(isPrintable);

        myTableModel = new DefaultTableModel();
    }

    public PTableLeafNode(boolean isPrintable, boolean showHeader) {
        super(isPrintable);
        myShowHeaders = showHeader;
        myTableModel = new DefaultTableModel();
    }

    /**
     * With this constructor it is possible to set the title name beside the
     * table.
     */
    public PTableLeafNode(String title, boolean isPrintable) {
        super(isPrintable);
        myTitle = title;
        myTableModel = new DefaultTableModel();
    }

    /**
     * Sets the table model for this component.
     */
    public void setTableModel(TableModel tableModel) {
        myTableModel = tableModel;
    }

    /**
     * This method returns the model for this table
     *
     * @return the table model object
     */
    public TableModel getTableModel() {
        return myTableModel;
    }

    /**
     * Returns a List that contains table headers.
     *
     * @return a List that contains table headers
     */
    public List getHeaders() {
        Vector<String> columnNames = new Vector<String>();
        for (int i = 0; i < myTableModel.getColumnCount(); i++) {
            columnNames.add(myTableModel.getColumnName(i));
        }
        return columnNames;
    }

    /**
     * Sets the table headers for this component.
     */
    public void setHeaders(Object[] headers) {
        ((DefaultTableModel) myTableModel).setColumnIdentifiers(headers);
        myHeadersAdded = true;
    }

    /**
     * Returns a List that contains table rows.
     *
     * @return a List that contains table rows
     */
    public List getRows() {
        return ((DefaultTableModel) myTableModel).getDataVector();
    }

    /**
     * Adds a row to this component.
     */
    @SuppressWarnings("unchecked")
	public void addRow(Vector row) {
        if (row == null) {
            return;
        }
        if (!myHeadersAdded) {

            for (int i = 0, columnCount = row.size(); i < columnCount; ++i) {
                ((DefaultTableModel) myTableModel).addColumn("");
            }
            myHeadersAdded = true;
        }

        ((DefaultTableModel) myTableModel).addRow(row);
    }

    /**
     * Removes a certain row in the table
     *
     * @param index of the row to be removed
     */
    public void removeRow(int index) {
        ((DefaultTableModel) myTableModel).removeRow(index);
    }

    /**
     * Removes all rows from this component.
     */
    public void removeRows() {
        while (myTableModel.getRowCount() > 0) {
            ((DefaultTableModel) myTableModel).removeRow(0);
        }
    }

    /**
     * This method sets the flag whether the table headers should be drawn or
     * not
     *
     * @param showHeaders Boolean flag indicating if the headers should be
     *                    shown
     */
    public void setShowHeaders(boolean showHeaders) {
        myShowHeaders = showHeaders;
    }

    /**
     * This method gets the flag whether the table headers should be drawn or
     * not
     *
     * @return Boolean flag indicating if the headers should be shown
     */
    public boolean isShowHeaders() {
        return myShowHeaders;
    }

    public boolean isShowHeaderGroup() {
        return !myHeaderGroups.isEmpty();
    }

    public void addHeaderGroup(int firstColumn, PTableLeafNodeHeaderGroup value) {
        myHeaderGroups.put(firstColumn, value);
    }

    public Map<Integer, PTableLeafNodeHeaderGroup> getHeaderGroup() {
        return myHeaderGroups;
    }

    /**
     * This method sets the flag whether the table title should be drawn or
     * not
     *
     * @param showTitle Boolean flag indicating if the title should be
     *                  shown
     */
    public void setShowTitle(boolean showTitle) {
        myShowTitle = showTitle;
    }

    /**
     * This method gets the flag whether the table title should be drawn or
     * not
     *
     * @return Boolean flag indicating if the title should be shown
     */
    public boolean isShowTitle() {
        return myShowTitle;
    }

    /**
     * Returns the table as text lines for saving.
     *
     * @return the String Object that will be saved into the file.
     */
    @Override
    public Object[] getSaveFormat() {

        String[] format = null;
        int addLines = 0;

        boolean dataUnavailable = checkIfParentUnavailableAndDataUndefined();
        if (isShowTitle() && getTitle() != null) {
            addLines += 2;
        }

        if (isShowHeaders()) {

            if (isShowHeaderGroup()) {
                addLines++;
            }
            addLines += 2;
        }

        // With no rows under a parent whose data is unavailable, one extra line is kept for the
        // "no data" text; this test must match the one that fills the array below, or the array
        // size and the write index drift apart.
        if (getRows().isEmpty() && checkIfParentUnavailable()) {
            addLines++;
        }

        // The array holds the title lines, the header lines and one line per row. Example: title
        // shown, headers with groups, 3 rows gives 2 + 3 + 3 = 8 entries.
        format = new String[addLines + getRows().size()];

        int index = 0;
        if (isShowTitle() && getTitle() != null) {
            format[index++] = "";
            format[index++] = getTitle();
        }
        // Column widths are taken from headers, cells and header groups together, so header lines
        // and row lines pad to the same widths.
        int[] maxColLength = getMaxColLength();
        // table header
        if (isShowHeaders()) {
            List headersList = getHeaders();
            int spanColumn = 0;
            String headerGroupText = "";
            String tempHeaderGroupText = "";
            String headerText = "";
            StringBuilder hb = new StringBuilder();
            for (int i = 0; i < headersList.size(); i++) {
                int maxColLegth = maxColLength[i];

                if (isShowHeaderGroup()) {
                    tempHeaderGroupText = "";
                    // Columns already covered by the span of an earlier group add no text of their
                    // own, because that group's padding already spans them.
                    if (spanColumn > 0) {
                        spanColumn--;
                    } else {
                        Map<Integer, PTableLeafNodeHeaderGroup> headerGroups = getHeaderGroup();
                        if (headerGroups.keySet().contains(i)) {
                            PTableLeafNodeHeaderGroup headGroup = headerGroups.get(i);
                            // The span counts the columns after the first one. Example: start 2
                            // and end 4 give 2, so the widths of columns 3 and 4 are added to
                            // column 2.
                            spanColumn = headGroup.getEndColumn() - headGroup.getStartColumn();

                            tempHeaderGroupText = headGroup.getText();

                            for (int j = i + 1; j < i + spanColumn + 1; j++) {
                                maxColLegth = maxColLegth + maxColLength[j];
                            }
                        }
                        // Each group label is padded to the total width of its columns plus a
                        // 2-space gap. Columns outside any group add blank padding of the same
                        // size.
                        headerGroupText += tempHeaderGroupText + getIndentation(maxColLegth - tempHeaderGroupText.length()
                                + 2);
                        if (!"".equals(tempHeaderGroupText)) {
                            headerGroupText += getIndentation(2);
                        }
                    }
                }
            }
            for (int i = 0; i < headersList.size(); i++) {
                String tempText = (String) headersList.get(i);
                headerText += tempText + getIndentation(maxColLength[i] - tempText.length() + 2);
            }
            if (isShowHeaderGroup()) {
                format[index++] = headerGroupText;
            }
            // The underline repeats the leading spaces of the header line and then puts one dash
            // under each character of the trimmed header text.
            for (int i = 0; i < headerText.length() && headerText.charAt(i) == ' '; i++) {
                hb.append(" ");
            }
            for (int j = 0; j < headerText.trim().length(); j++) {
                hb.append("-");
            }
            format[index++] = headerText;
            format[index++] = hb.toString();
        }

        List rowList = getRows();
        if (rowList.isEmpty() && checkIfParentUnavailable()) {

            format[index++] = myResourceBundle.getString("PDefaultRendererPanel.no_Data");
        } else {

            for (int i = 0; i < rowList.size(); i++) {
                List singleRowData = (List) rowList.get(i);
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < singleRowData.size(); j++) {
                    Object tempText = singleRowData.get(j);
                    // When the parent's data is unavailable and the second column is empty, the
                    // second cell of each row is replaced by the "no data" text and is not padded.
                    if (dataUnavailable && j == 1) {
                        sb.append(" ");
                        sb.append(myResourceBundle.getString("PDefaultRendererPanel.no_Data"));
                    } else if (tempText != null) {
                        // Icons are skipped with no padding, so later columns in that row move
                        // left.
                        if (tempText instanceof Icon) {
                            continue; // icons are not saved
                        }
                        sb.append(tempText.toString());
                        sb.append(getIndentation(maxColLength[j] - tempText.toString().length() + 2));
                    } else {
                        sb.append(getIndentation(maxColLength[j] + 2));
                    }
                }
                format[index++] = sb.toString();
            }
        }
        return format;
    }

    /**
     * Returns true only when the parent is a PTitleNode in data state 2, the table has exactly two
     * columns, no headers are shown, and every value in the second column is null. An empty table
     * of this shape also returns true.
     */
    public boolean checkIfParentUnavailableAndDataUndefined() {
        // Headers count only when they are shown and the list is not empty.
        boolean hasHeader = (isShowHeaders() && getHeaders() != null && getHeaders().size() != 0) ? true : false;
        if (getParent() != null) {
            if (getParent() instanceof PTitleNode) {
                PTitleNode titleNode = (PTitleNode) getParent();
                // data state 2: parent data is unavailable
                if (titleNode.getDataState() == 2) {
                    TableModel model = getTableModel();
                    // Only the two-column layout without headers is treated as undefined data.
                    if (model.getColumnCount() != 2 || hasHeader) {
                        return false;
                    }
                    for (int i = 0; i < model.getRowCount(); i++) {
                        if (model.getValueAt(i, 1) != null) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when the parent is a PTitleNode whose data state is 2; any other parent, or no
     * parent, returns false.
     */
    public boolean checkIfParentUnavailable() {
        if (getParent() != null) {
            if (getParent() instanceof PTitleNode) {
                PTitleNode titleNode = (PTitleNode) getParent();
                if (titleNode.getDataState() == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A count of zero or less gives an empty string, so negative padding is never appended.
     */
    private String getIndentation(int spaceCount) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < spaceCount; i++) {
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Returns one width per column: the widest of header text and cell text, grown to fit any
     * header group labels. The array grows to the widest row when a row has more cells than there
     * are headers.
     */
    private int[] getMaxColLength() {
        int max = 0;
        int[] hl = null;
        if (isShowHeaders()) {
            List headersList = getHeaders();
            hl = new int[headersList.size()];
            for (int i = 0; i < headersList.size(); i++) {
                String text = (String) headersList.get(i);
                max = Math.max(max, text.length());
                // The running max is carried across columns, so each header width is at least the
                // width of every header to its left.
                hl[i] = max;
            }
        }
        List rowList = getRows();

        for (int i = 0; i < rowList.size(); i++) {
            List singleRowData = (List) rowList.get(i);
            if (hl != null) {
                if (hl.length < singleRowData.size()) {
                    int[] tempA = hl.clone();
                    hl = new int[singleRowData.size()];
                    for (int j = 0; j < tempA.length; j++) {
                        hl[j] = tempA[j];
                    }
                }
            } else {
                hl = new int[singleRowData.size()];
            }
            for (int j = 0; j < singleRowData.size(); j++) {
                if (singleRowData.get(j) != null) {
                    String text = singleRowData.get(j).toString();
                    if (text != null) {
                        hl[j] = Math.max(hl[j], text.length());
                    }
                }
            }
        }

        // Extra width is spread over the columns of each group, but the group's last column is not
        // widened.
        if (isShowHeaderGroup()) {
            Map<Integer, PTableLeafNodeHeaderGroup> headerGroups = getHeaderGroup();

            List headersList = getHeaders();
            int spanHeaderGroupColumn = 0;
            String tempHeaderGroupText = "";
            int totalRemain;
            int averageColumnWidthRemain;
            int spanColumn = 0;
            for (int i = 0; i < headersList.size(); i++) {
                if (headerGroups.keySet().contains(i)) {
                    PTableLeafNodeHeaderGroup headGroup = headerGroups.get(i);
                    spanHeaderGroupColumn = headGroup.getEndColumn() - headGroup.getStartColumn();

                    tempHeaderGroupText = headGroup.getText();
                    spanColumn = 0;
                    for (int j = i; j < i + spanHeaderGroupColumn + 1; j++) {
                        spanColumn += hl[j];
                    }
                    // abs is used, so the columns are widened even when the label is shorter than
                    // the total column width.
                    totalRemain = Math.abs(tempHeaderGroupText.length() - spanColumn);
                    // A group that covers a single column has a span of 0 and widens no column.
                    averageColumnWidthRemain = spanHeaderGroupColumn > 0 ? (totalRemain / spanHeaderGroupColumn) + 1 : 0;
                    for (int j = i; j < i + spanHeaderGroupColumn; j++) {
                        hl[j] += averageColumnWidthRemain;
                    }
                }
            }

        }
        return hl;
    }

    @Override
    public Object[] getPrintFormat() {
        ((DefaultTableModel) myTableModel).setColumnIdentifiers(getHeaders().toArray());
        Object[] printTable = null;
        final String empty = " ";
        boolean dataUnavailable = checkIfParentUnavailableAndDataUndefined();
        StringBuilder title = new StringBuilder();
        TableModel tempTableModel = null;
        if (isShowTitle() && getTitle() != null) {
            title.append(getIndentation(6));
            title.append(getTitle());
        }

        if (dataUnavailable) {

            String noData = myResourceBundle.getString("PDefaultRendererPanel.no_Data");
            // A copy of the model is used so that the "no data" text is placed in column 1 for
            // printing only; the node's own model stays unchanged.
            tempTableModel = new DefaultTableModel(myTableModel.getRowCount(), myTableModel.getColumnCount());

            for (int row = 0; row < myTableModel.getRowCount(); row++) {
                for (int column = 0; column < myTableModel.getColumnCount(); column++) {
                    if (column == 1) {
                        tempTableModel.setValueAt(noData, row, 1);
                    } else {
                        tempTableModel.setValueAt(myTableModel.getValueAt(row, column), row, column);
                    }
                }
            }

        } else if (checkIfParentUnavailable() && myTableModel.getRowCount() == 0 && !getHeaders().isEmpty()) {

            // Creates a single row that carries the headers and shows the "no data" text in its
            // first cell.
            tempTableModel = new DefaultTableModel(1, myTableModel.getColumnCount());
            ((DefaultTableModel) tempTableModel).setColumnIdentifiers(getHeaders().toArray());
            tempTableModel.setValueAt(myResourceBundle.getString("PDefaultRendererPanel.no_Data"), 0, 0);
        }

        if (title.length() > 0) {
            if (tempTableModel == null) {
                printTable = new Object[]{empty.toString(), title.toString(), myTableModel};
            } else {
                printTable = new Object[]{empty.toString(), title.toString(), tempTableModel};
            }
        } else {
            if (tempTableModel == null) {
            	// Header groups are printed only when there is no title and no substitute model;
            	// in that case the model is wrapped in a PTable that carries the groups.
            	if(!getHeaderGroup().isEmpty()) {
                    PTable table = new PTable(myTableModel);
                    for(Integer startColumn: getHeaderGroup().keySet()) {
                    	table.addHeaderGroup(startColumn, getHeaderGroup().get(startColumn).getText());
                    }
                    printTable = new Object[]{table};
            		return printTable;
            	}
                printTable = new Object[]{myTableModel};
            } else {
                printTable = new Object[]{tempTableModel};
            }
        }
        return printTable;
    }

    /**
     * Methods get the content of the node. Basically returns all values
     * of the table.
     *
     * @return the cell values row by row, with empty strings for empty cells and icons
     */
    @Override
    public String[] getValues() {
        if (myTableModel == null) {
            return new String[]{};
        }
        int index = 0;
        // The values are flattened row by row, so cell (i, j) ends up at index i * columnCount +
        // j.
        String[] values = new String[myTableModel.getRowCount() * myTableModel.getColumnCount()];
        for (int i = 0; i < myTableModel.getRowCount(); i++) {
            for (int j = 0; j < myTableModel.getColumnCount(); j++) {
                if (myTableModel.getValueAt(i, j) == null) {
                    values[index] = "";
                } else if (myTableModel.getValueAt(i, j) instanceof ImageIcon) {
                    values[index] = "";
                } else {
                    values[index] = myTableModel.getValueAt(i, j).toString();
                }
                ++index;
            }
        }
        return values;
    }

    /**
     * Returns how many lines the last cell of the given row takes when wrapped
     * to the maximum width of the last column.
     */
    public int getNumOfLinesInOneRow(int row, FontMetrics fontMetrics) {
        List rowList = getRows();
        if (row < rowList.size()) {
            List singleRowData = (List) rowList.get(row);
            // Only the last cell of the row is measured, and a row index out of range gives 1
            // line.
            Object cellData = singleRowData.get(singleRowData.size() - 1);
            if (cellData != null) {
                String textValue = cellData.toString();
                int maxWidth = getMaxWidthForLastColumn();
                // The width of "##" is kept back as the gap between cells.
                int cellGapWidth = SwingUtilities.computeStringWidth(fontMetrics, "##");
                int colunmMaxWidth = maxWidth - cellGapWidth;
                textValue = TextUtils.getFormatTextByLimitedFontWidth(fontMetrics, textValue, colunmMaxWidth);
                String[] lines = NetUtils.breakupLines(textValue);
                return lines.length;
            }
        }
        return 1;
    }

    public void setMaxWidthForLastColumn(int maxWidth) {
        myMaxWidthForLastColumn = maxWidth;
    }

    public int getMaxWidthForLastColumn() {
        return myMaxWidthForLastColumn;
    }
}
