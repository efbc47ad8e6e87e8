/*
 * Copies a table's selected rows to the clipboard as fixed-width plain text. createTransferable
 * and canImport build the text with selectedCellsText and store it in copiedText. The handler then
 * serves itself as the Transferable, so getTransferData returns whatever the latest such call
 * stored. The text is a header line plus one line per selected row. Each cell is padded to a width
 * taken from the longest header or value in its column across all rows.
 */
package com.jalsalor.widgets.table;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

public class TableCopyHandler extends TransferHandler
    implements Transferable
{
    /**
     * Shared by createTransferable, canImport and getTransferData; each new build overwrites it,
     * so one handler holds one copied text at a time.
     */
    private String           copiedText;
    /**
     * Plain string data is the only flavor advertised.
     */
    private static final DataFlavor            flavors[];
    private static final String                formatPrefix;

    static 
    {
        formatPrefix = decode("");
        flavors = (new DataFlavor[] {
            DataFlavor.stringFlavor
        });
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String s)
    {
        char chars[] = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 35;
                break;

            case 1:
                key = 104;
                break;

            case 2:
                key = 13;
                break;

            case 3:
                key = 88;
                break;

            default:
                key = 4;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }

    @Override
    public int getSourceActions(JComponent c)
    {
        // 1 is TransferHandler.COPY, so the table can serve only as a copy source.
        return 1;
    }

    @Override
    public boolean canImport(JComponent c, DataFlavor transferFlavors[])
    {
        if(c instanceof JTable)
        {
            // Recomputes and stores the copy text as a side effect. Import is reported possible
            // only for a JTable whose selection text is non-null and non-empty.
            copiedText = selectedCellsText((JTable)c);
            return copiedText != null && !copiedText.isEmpty();
        } else
        {
            return false;
        }
    }

    public String selectedCellsText(JTable table)
    {
        // Gives null when neither row nor column selection is allowed. When only one kind is
        // allowed, the other axis counts as fully selected.
        if(!table.getRowSelectionAllowed() && !table.getColumnSelectionAllowed())
            return null;
        int rows[];
        if(table.getRowSelectionAllowed())
        {
            rows = table.getSelectedRows();
        } else
        {
            int rowCount = table.getRowCount();
            rows = new int[rowCount];
            for(int i = 0; i < rowCount; i++)
                rows[i] = i;
        }
        int columns[];
        if(table.getColumnSelectionAllowed())
        {
            columns = table.getSelectedColumns();
        } else
        {
            int columnCount = table.getColumnCount();
            columns = new int[columnCount];
            for(int i = 0; i < columnCount; i++)
                columns[i] = i;
        }
        // The index arrays serve only this emptiness check; formatRows reads the selected rows and
        // every column on its own.
        if(rows == null || columns == null || rows.length == 0 || columns.length == 0)
            return null;
        int widths[] = columnWidths(table);
        return formatRows(widths, table);
    }

    private String formatRows(int widths[], JTable table)
    {
        // Each cell is formatted with a pattern made of formatPrefix followed by the column's
        // width, so a width of 12 gives formatPrefix plus "12".
        StringBuilder sb = new StringBuilder("");
        for(int column = 0; column < table.getColumnCount(); column++)
        {
            String header = table.getColumnModel().getColumn(column).getHeaderValue().toString();
            sb.append(String.format((new StringBuilder(formatPrefix)).append(widths[column]).append("").toString(), header));
        }
        // The header line ends here. Each selected row then gets its own newline-terminated line,
        // in selection order.
        sb.append("\n");
        int selectedRows[] = table.getSelectedRows();
        for(int i = 0; i < selectedRows.length; i++)
        {
            for(int column = 0; column < table.getColumnCount(); column++)
            {
                Object value = table.getValueAt(selectedRows[i], column);
                // A null cell value is printed as an empty string, padded like any other.
                sb.append(String.format((new StringBuilder(formatPrefix)).append(widths[column]).append("").toString(), new Object[] {
                    value != null ? value.toString() : ""
                }));
            }
            sb.append("\n");
        }
        return sb.toString();
    }

    // Each column is as wide as its longest header or cell text plus three characters.
    private int[] columnWidths(JTable table)
    {
        int widths[] = new int[table.getColumnCount()];
        for(int column = 0; column < table.getColumnCount(); column++)
        {
            int maxLength = 0;
            int headerLength = table.getColumnModel().getColumn(column).getHeaderValue().toString().length();
            maxLength = headerLength > maxLength ? headerLength : maxLength;
            // Every row is measured, not only the selected ones, so a long value in an unselected
            // row still widens the column. For example, header "Name" (4) and longest value
            // "Alexander" (9) give a width of 9 + 3 = 12.
            for(int row = 0; row < table.getRowCount(); row++)
            {
                int length = table.getValueAt(row, column) != null ? table.getValueAt(row, column).toString().length() : 0;
                maxLength = length > maxLength ? length : maxLength;
            }
            widths[column] = maxLength + 3;
        }
        return widths;
    }

    @Override
    protected Transferable createTransferable(JComponent c)
    {
        if(c instanceof JTable)
        {
            copiedText = selectedCellsText((JTable)c);
            return copiedText != null && !copiedText.isEmpty() ? this : null;
        } else
        {
            return null;
        }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        return flavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        // Any flavor is accepted, and getTransferData returns the same string whatever flavor is
        // asked for.
        return true;
    }

    @Override
    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException
    {
        // Returns the text from the latest createTransferable or canImport call, which may be
        // null.
        return copiedText;
    }

}
