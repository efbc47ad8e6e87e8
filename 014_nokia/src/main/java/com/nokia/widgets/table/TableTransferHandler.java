/*
 * Copies a JTable's contents to the clipboard as column-aligned plain text. The handler is its own
 * Transferable: createTransferable builds the text through getSelectedText, stores it in
 * clipboardText and returns this, and getTransferData later hands back that stored string.
 * getSelectedText decides which rows and columns count as selected, computeColumnWidths measures
 * every column, and formatRows writes a header line followed by one line per selected row. The
 * plain string flavor is the single flavor offered.
 */
package com.nokia.widgets.table;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

public class TableTransferHandler extends TransferHandler implements Transferable {
    /**
     * Added to each measured column width so neighbouring columns stay apart; a column whose
     * longest entry is 7 characters gets a width of 10.
     */
    private static final int COLUMN_PADDING = 3;
    // Masked format prefixes, completed with the column width where they are used
    private static final String[] texts = new String[] { decode(""), decode("") };
    private static final DataFlavor[] supportedFlavors = new DataFlavor[] { DataFlavor.stringFlavor };
    /**
     * Written by canImport and createTransferable and read by getTransferData, so a transfer
     * delivers whatever text the most recent of those calls computed.
     */
    private String clipboardText;

    /**
     * Reverses the XOR masking applied to the stored texts.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        // Each character is XORed with a key that repeats every five positions, so the character
        // at index 7 uses the same key as index 2; the result is interned.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public int getSourceActions(JComponent component) {
        // Only copying is offered as a source action, never a move.
        return COPY;
    }

    @Override
    public boolean canImport(JComponent component, DataFlavor[] flavors) {
        if (component instanceof JTable) {
            clipboardText = getSelectedText((FilterTable) component);
            // The text is rebuilt here, and import is reported possible only when it is non-empty.
            return (clipboardText == null || clipboardText.isEmpty()) ? false : true;
         }
        
        return false;
    }

    /**
     * Returns the table content as column-aligned text, or null if nothing
     * can be selected.
     */
    @SuppressWarnings("boxing")
    public String getSelectedText(final JTable table) {
        // With neither row nor column selection enabled there is no selection to copy, so null is
        // returned.
        if (!table.getRowSelectionAllowed() && !table.getColumnSelectionAllowed()) {
            return null;
        }

        int[] selRows = null;
        // When row selection is disabled every row counts as selected; a table with 3 rows gives
        // {0, 1, 2}.
        if (!table.getRowSelectionAllowed()) {
            final int rows = table.getRowCount();
            selRows = new int[rows];
            for (int j = 0; j < rows; j++) {
                selRows[j] = j;
            }
        } else {
            selRows = table.getSelectedRows();
        }

        int[] selCols = null;
        // Same rule for columns when column selection is disabled.
        if (!table.getColumnSelectionAllowed()) {
            final int cols = table.getColumnCount();
            selCols = new int[cols];
            for (int j = 0; j < cols; j++) {
                selCols[j] = j;
            }
        } else {
            selCols = table.getSelectedColumns();
        }

        // An empty selection in either direction yields null, which callers treat as nothing to
        // transfer.
        if (selRows == null || selCols == null || selRows.length == 0 || selCols.length == 0) {
            return null;
        }

        //Compute maximum length for each column
        int[] sizes = computeColumnWidths(table);
        //Format the rows
        return formatRows(sizes, table);
    }

    private String formatRows(int[] sizes, final JTable table) {
        StringBuilder buffer = new StringBuilder(""); //$NON-NLS-1$

        //Format the column names
        for (int j = 0; j < table.getColumnCount(); j++) {
            final String headerValue = table.getColumnModel().getColumn(j).getHeaderValue().toString();
            // Each format string is a stored prefix followed by the column width, so every header
            // is padded to the same width as its column's cells.
            buffer.append(String.format(texts[1] + sizes[j] + "", headerValue)); //$NON-NLS-1$
        }
        buffer.append("\n"); //$NON-NLS-1$

        // Rows come from the table's current row selection, and each row is printed across all
        // columns.
        final int[] rows = table.getSelectedRows();
        for (int j = 0; j < rows.length; j++) {
            for (int i = 0; i < table.getColumnCount(); i++) {
                final Object value = table.getValueAt(rows[j], i);
                // A null cell is printed as an empty string so it still fills its column width.
                buffer.append(String.format(texts[0] + sizes[i] + "", value == null ? "" : value.toString())); //$NON-NLS-1$ //$NON-NLS-2$
            }
            buffer.append("\n"); //$NON-NLS-1$
        }
        return buffer.toString();
    }

    /**
     * A width is the longest of the header text and every row's value text in that column, plus
     * padding; header "Name" (4) with values "Al" and "Roberta" (7) gives 7 + 3 = 10.
     */
    private int[] computeColumnWidths(final JTable table) {
        int[] sizes = new int[table.getColumnCount()];
        for (int i = 0; i < table.getColumnCount(); i++) {
            int columnMax = 0;
            columnMax = table.getColumnModel().getColumn(i).getHeaderValue().toString().length() > columnMax ? table.getColumnModel().getColumn(i).getHeaderValue()
                    .toString().length() : columnMax;
            for (int j = 0; j < table.getRowCount(); j++) {
                int rowValue = 0;
                // Null cells count as length 0.
                if (table.getValueAt(j, i) != null) {
                    rowValue = table.getValueAt(j, i).toString().length();
                }
                columnMax = rowValue > columnMax ? rowValue : columnMax;
            }
            sizes[i] = columnMax + COLUMN_PADDING;
        }
        return sizes;
    }

    @Override
    protected Transferable createTransferable(JComponent component) {
        if (component instanceof JTable) {
            clipboardText = getSelectedText((JTable) component);
            if (clipboardText != null && !clipboardText.isEmpty()) {
                return this;
            }
        }

        // Returning null means Swing starts no transfer.
        return null;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return supportedFlavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return true;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        // Returns the string captured when the transferable was created.
        return clipboardText;
    }

}
