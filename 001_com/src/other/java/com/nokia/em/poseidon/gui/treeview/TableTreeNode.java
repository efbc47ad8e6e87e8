package com.nokia.em.poseidon.gui.treeview;

import java.awt.FontMetrics;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import com.nokia.em.poseidon.util.StringUtil;
import com.nokia.laf.util.LineUtil;
import com.nokia.widgets.table.SpannedTable;

/**
 * Contains data for Table and Group treenodes.
 * 
 */
public class TableTreeNode extends TreeRowBase
{
    private boolean headerVisible;

    private boolean valueColumnVisible;

    private TableModel model;

    private boolean hasColumns;
    
    private int availableWidth;

    /**
     * key is the starting column number.
     * 
     * value is an Attribute object containing the span start and end column
     * numbers as well as the label.
     */
    private Map<Integer, Attribute> spans;

    private static final String[] textKeys = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Decodes an encoded string constant.
     * @param text encoded text.
     * @return decoded and interned text.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 114;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 97;
                    break;
                default:
                    mask = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Initialize the node as readOnly.
     * @param readOnly
     */
    public TableTreeNode(boolean readOnly)
    {
        super(readOnly);
        headerVisible = false;
        valueColumnVisible = true;
        model = new DefaultTableModel();
        hasColumns = false;
        spans = new TreeMap<Integer, Attribute>();
    }

    /**
     * Initialize the node as readOnly with the value column visibility defined.
     * @param readOnly
     * @param valueColumnVisible is the value column visible.
     */
    public TableTreeNode(boolean readOnly, boolean valueColumnVisible)
    {
        super(readOnly);

        headerVisible = false;
        this.valueColumnVisible = valueColumnVisible;
        model = new DefaultTableModel();
        hasColumns = false;
        spans = new TreeMap<Integer, Attribute>();
    }

    /**
     * Initialize the node as readOnly with a name.
     * @param name is the node name.
     * @param readOnly
     */
    public TableTreeNode(String name, boolean readOnly)
    {
        super(readOnly);

        headerVisible = false;
        this.name = name;
        valueColumnVisible = true;
        model = new DefaultTableModel();
        hasColumns = false;
        spans = new TreeMap<Integer, Attribute>();
    }

    /**
     * Set the table model.
     * @param model
     */
    public void setModel(TableModel model)
    {
        this.model = model;
    }

    /**
     * Get the table model.
     * @return model
     */
    public TableModel getModel()
    {
        return model;
    }

    /**
     * Get the column names.
     * @return column names as a List.
     */
    public List getColumnNames()
    {
        List pColumnNames = new Vector();
        for (int i = 0; i < model.getColumnCount(); i++)
        {
            pColumnNames.add(model.getColumnName(i));
        }

        return pColumnNames;
    }

    /**
     * Set the column names.
     * @param pColumnNames are the names as an object array.
     */
    public void setColumnNames(Object[] pColumnNames)
    {
        ((DefaultTableModel) model).setColumnIdentifiers(pColumnNames);
        hasColumns = true;
    }

    /**
     * Get the table rows vector.
     * @return rows as a List.
     */
    public List getRows()
    {
        return ((DefaultTableModel) model).getDataVector();
    }

    /**
     * Add a row to the model.
     * @param row to be added to the model.
     */
    public void addRow2(Vector row)
    {
        if (row == null)
        {
            return;
        }

        if (hasColumns == false)
        {
            for (int i = 0; i < row.size(); i++)
            {
                ((DefaultTableModel) model).addColumn("");
            }
            hasColumns = true;
        }

        ((DefaultTableModel) model).addRow(row);
    }

    /**
     * Remove a row from the model.
     * @param index is the index of the removed row.
     */
    public void removeRow2(int index)
    {
        ((DefaultTableModel) model).removeRow(index);
    }

    /**
     * Remove all rows from the model.
     */
    public void clearRows()
    {
        while (model.getRowCount() > 0)
        {
            ((DefaultTableModel) model).removeRow(0);
        }
    }

    /**
     * Sets whether the value column (2nd column) is visible.
     * @param visible
     */
    public void setValueColumnVisible(boolean visible)
    {
        valueColumnVisible = visible;
    }

    /**
     * Returns whether the value column (2nd column) is visible.
     * @return valueColumnVisible is the value column visible.
     */
    public boolean isValueColumnVisible()
    {
        return valueColumnVisible;
    }

    /**
     * Checks if this treenode has got cell spans.
     * @return true if cell spans exist, false otherwise.
     */
    public boolean hasSpans()
    {
        return !spans.isEmpty();
    }

    /**
     * Add a cell span starting at the given column.
     * @param key is the starting column number.
     * @param attr is the span.
     */
    public void addSpan(int key, Attribute attr)
    {
        spans.put(key, attr);
    }

    /**
     * Get the cell spans.
     * @return spans
     */
    public Map<Integer, Attribute> getSpans()
    {
        return spans;
    }

    /**
     * Sets whether the node name is shown as a header.
     * @param visible
     */
    public void setHeaderVisible(boolean visible)
    {
        headerVisible = visible;
    }

    /**
     * Returns whether the node name is shown as a header.
     * @return true if the header is visible, false otherwise.
     */
    public boolean isHeaderVisible()
    {
        return headerVisible;
    }

    /**
     * Get the row data as a list of strings intended to be displayed in the
     * terminal. Data from the table model is handled and formatted based on
     * how columns and spans are formatted in the treenode.
     * 
     * @return data in the text form.
     */
    @Override
    public Object[] getRowValues()
    {
        int rowCount = 0;
        boolean isSingleValue = isSingleValueLayout();

        if (isHeaderVisible() && getName() != null)
        {
            rowCount += 2;
        }

        if (isValueColumnVisible())
        {
            if (hasSpans())
            {
                rowCount++;
            }

            // headers on separate line
            rowCount += 2;
        }

        // if the nodes contents are empty, let the row be just a placeholder
        if (getRows().isEmpty() && isPlaceholderRow())
        {
            rowCount++;
        }

        String[] rowData = new String[rowCount + getRows().size()];
        int k = 0;
        if (isHeaderVisible() && getName() != null)
        {
            rowData[k++] = "";
            rowData[k++] = getName();
        }

        int[] widths = computeWidths();

        if (isValueColumnVisible())
        {
            List headers = getColumnNames();
            int spanIndex = 0;
            String spanRow = "";
            String headerRow = "";
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < headers.size(); i++)
            {
                int w = widths[i];
                if (hasSpans())
                {
                    String spanLabel = "";

                    if (spanIndex > 0)
                    {
                        spanIndex--;
                    }
                    else
                    {
                        Map spans = getSpans();

                        if (spans.keySet().contains(i))
                        {
                            Attribute attr = (Attribute) spans.get(i);

                            spanIndex = attr.getEndColumn() - attr.getStartColumn();
                            spanLabel = attr.getLabel();

                            for (int j = i + 1; j < i + spanIndex + 1; j++)
                            {
                                w += widths[j];
                            }
                        }
                        spanRow += spanLabel + pad(w - spanLabel.length() + 2);

                        if (!"".equals(spanLabel))
                        {
                            spanRow += pad(2);
                        }
                    }
                }
            }

            for (int i = 0; i < headers.size(); i++)
            {
                String label = (String) headers.get(i);
                headerRow += label + pad(widths[i] - label.length() + 2);
            }

            if (hasSpans())
            {
                rowData[k++] = spanRow;
            }

            for (int i = 0; i < headerRow.length(); i++)
            {
                if (headerRow.charAt(i) == ' ')
                {
                    sb.append(" ");
                }
                else
                {
                    break;
                }
            }

            for (int i = 0; i < headerRow.trim().length(); i++)
            {
                sb.append("");
            }

            rowData[k++] = headerRow;
            rowData[k++] = sb.toString();
        }

        List rows = getRows();
        if (rows.isEmpty() && isPlaceholderRow())
        {
            rowData[k++] = Messages.getString(textKeys[3]);
            return rowData;
        }

        for (int i = 0; i < rows.size(); i++)
        {
            List row = (List) rows.get(i);
            StringBuilder rowbuilder = new StringBuilder();

            for (int j = 0; j < row.size(); j++)
            {
                Object obj = row.get(j);

                if (isSingleValue && j == 1)
                {
                    rowbuilder.append(" ");
                    rowbuilder.append(Messages.getString(textKeys[4]));
                }
                else if (obj != null && !(obj instanceof Icon))
                {
                    rowbuilder.append(obj.toString());
                    rowbuilder.append(pad(widths[j] - obj.toString().length() + 2));
                }
            }

            rowData[k++] = rowbuilder.toString();
        }

        return rowData;
    }

    /**
     * Test whether the single value layout could be used.
     * 
     * Returns true if the parent TreeItem is of type CHECKBOX and it has no
     * information in the 2nd column.
     * 
     * @return True if this treenode uses single value layout.
     */
    public boolean isSingleValueLayout()
    {
        boolean valueColumn = (isValueColumnVisible() && getColumnNames() != null && getColumnNames().size() != 0);

        if (getParent() == null || (getParent() instanceof TreeItem == false)
                || ((TreeItem) getParent()).getType2() != TreeItem.TYPE_CHECKBOX)
        {
            return false;
        }

        TableModel tableModel = getModel();
        if (tableModel.getColumnCount() != 2 || valueColumn)
        {
            return false;
        }

        for (int i = 0; i < tableModel.getRowCount(); i++)
        {
            if (tableModel.getValueAt(i, 1) != null)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Test whether a placeholder row could be displayed.
     * 
     * Returns true if the parent TreeItem is of type CHECKBOX
     * 
     * @return True if a placeholder row could be displayed.
     */
    public boolean isPlaceholderRow()
    {
        if (getParent() == null || (getParent() instanceof TreeItem == false)
                || ((TreeItem) getParent()).getType2() != TreeItem.TYPE_CHECKBOX)
        {
            return false;
        }

        return true;
    }

    /**
     * Generate a padding string to be used after a header name or a cell value.
     * The padding works as a (tab like) separator between the columns.
     * 
     * @param count
     *            number of spaces to be padded.
     * @return string of spaces.
     */
    private String pad(int count)
    {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < count; i++)
        {
            sb.append(" ");
        }

        return sb.toString();
    }

    /**
     * Scan through all columns in the treenodes model and store the lengths of
     * the longest strings in each column. The lengths are used to format the
     * content so that it is correctly aligned.
     * 
     * Take also care of spans, so that spanned cells will not cause disruption
     * in the alignment.
     * 
     * @return treenodes column widths in an int[0..n]
     */
    private int[] computeWidths()
    {
        int maxColumnWidth = 0;
        int[] colWidth = null;

        if (isValueColumnVisible())
        {
            List headers = getColumnNames();

            colWidth = new int[headers.size()];
            for (int i = 0; i < headers.size(); i++)
            {
                maxColumnWidth = Math.max(maxColumnWidth, ((String) headers.get(i)).length());

                colWidth[i] = maxColumnWidth;
            }
        }

        List rows = getRows();
        for (int i = 0; i < rows.size(); i++)
        {
            List row = (List) rows.get(i);

            if (colWidth != null)
            {
                if (colWidth.length < row.size())
                {
                    int[] tmp = (int[]) colWidth.clone();

                    colWidth = new int[row.size()];
                    for (int j = 0; j < tmp.length; j++)
                    {
                        colWidth[j] = tmp[j];
                    }
                }
            }
            else
            {
                colWidth = new int[row.size()];
            }

            for (int j = 0; j < row.size(); j++)
            {
                if (row.get(j) != null)
                {
                    String cell = String.valueOf(row.get(j));
                    if (cell != null)
                    {
                        colWidth[j] = Math.max(colWidth[j], cell.length());
                    }
                }
            }
        }

        if (hasSpans())
        {
            Map spans = getSpans();
            List headers = getColumnNames();
            int spanIndex = 0;
            int size = 0;

            for (int i = 0; i < headers.size(); i++)
            {
                if (spans.keySet().contains(i))
                {
                    Attribute attr = (Attribute) spans.get(i);

                    spanIndex = attr.getEndColumn() - attr.getStartColumn();

                    String span = attr.getLabel();

                    for (int j = i; j < i + spanIndex + 1; j++)
                    {
                        size += colWidth[j];
                    }

                    int excess = Math.abs(span.length() - size) / spanIndex + 1;
                    for (int j = i; j < i + spanIndex; j++)
                    {
                        colWidth[j] += excess;
                    }
                }
            }
        }

        return colWidth;
    }

    /**
     * 
     * @return the data to be exported
     */
    @Override
    public Object[] getExportData()
    {
        StringBuilder header = new StringBuilder();
        TableModel tmpModel = null;

        ((DefaultTableModel) model).setColumnIdentifiers(getColumnNames().toArray());

        Object[] obj;
        String ICON_SPACE_STRING = " ";
        boolean isSingleValue = isSingleValueLayout();

        if (isHeaderVisible() && getName() != null)
        {
            header.append(pad(6));
            header.append(getName());
        }

        if (isSingleValue)
        {
            String noValue = Messages.getString(textKeys[1]);

            tmpModel = new DefaultTableModel(model.getRowCount(), model.getColumnCount());
            for (int i = 0; i < model.getRowCount(); i++)
            {
                for (int j = 0; j < model.getColumnCount(); j++)
                {
                    if (j == 1)
                    {
                        tmpModel.setValueAt(noValue, i, 1);
                    }
                    else
                    {
                        tmpModel.setValueAt(model.getValueAt(i, j), i, j);
                    }
                }
            }
        }
        else if (isPlaceholderRow() && model.getRowCount() == 0)
        {
            if (getColumnNames().isEmpty() == false)
            {
                tmpModel = new DefaultTableModel(1, model.getColumnCount());
                ((DefaultTableModel) tmpModel).setColumnIdentifiers(getColumnNames().toArray());
                tmpModel.setValueAt(Messages.getString(textKeys[2]), 0, 0);
            }
        }

        if (header.length() > 0)
        {
            if (tmpModel == null)
            {
                obj = new Object[] { ICON_SPACE_STRING.toString(), header.toString(), model };
            }
            else
            {
                obj = new Object[] { ICON_SPACE_STRING.toString(), header.toString(), tmpModel };
            }
        }
        else
        {
            if (tmpModel == null)
            {
                if (getSpans().isEmpty() == false)
                {
                    SpannedTable table = new SpannedTable(model);
                    for (Iterator i = getSpans().keySet().iterator(); i.hasNext();)
                    {
                        Integer start = (Integer) i.next();
                        Attribute attr = (Attribute) getSpans().get(start);
                        table.setSpanLabel(start, attr.getLabel());
                    }
                    obj = new Object[] { table };
                }
                else
                {
                    obj = new Object[] { model };
                }
            }
            else
            {
                obj = new Object[] { tmpModel };
            }
        }

        return obj;
    }

    /**
     * 
     * @return the cell values of the model as text
     */
    @Override
    public String[] getTextValues()
    {
        if (model == null)
        {
            return new String[0];
        }

        String[] obj = new String[model.getRowCount() * model.getColumnCount()];

        int p = 0;

        for (int i = 0; i < model.getRowCount(); i++)
        {
            for (int j = 0; j < model.getColumnCount(); j++)
            {
                if (model.getValueAt(i, j) == null)
                {
                    obj[p] = "";
                }
                else
                {
                    if (model.getValueAt(i, j) instanceof ImageIcon)
                    {
                        obj[p] = "";
                    }
                    else
                    {
                        obj[p] = model.getValueAt(i, j).toString();
                    }
                }

                p++;
            }
        }

        return obj;
    }

    /**
     * 
     * @param row
     * @param fm
     *            font metrics for the row's rendering font
     * @return count of lines
     */
    public int getLineCount(int row, FontMetrics fm)
    {
        List rows = getRows();

        if (row < rows.size())
        {
            List columns = (List) rows.get(row);
            Object val = columns.get(columns.size() - 1);

            if (val != null)
            {
                String s = StringUtil.wrapText(fm, val.toString(), getAvailableWidth()
                        - SwingUtilities.computeStringWidth(fm, textKeys[0]));
                String[] strRows = LineUtil.splitLines(s);

                return strRows.length;
            }
        }

        return 1;
    }
    
    public void setAvailableWidth(int width)
    {
        availableWidth = width;
    }
    
    public int getAvailableWidth()
    {
        return availableWidth;
    }
}
