/*
 * Three-row history table that puts right-aligned renderers on columns 1 and 3 and sizes its
 * scroll viewport to show exactly three rows. On each model event column 0 gets a blank label and
 * columns 1 and 3 take their labels from the model. On refresh the headers of columns 2 and 4 are
 * reloaded from the model's column names.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import java.awt.Dimension;

import javax.swing.table.TableColumn;

/**
 * The view instance that is being able to show only data set provided by a ParserTableModel.
 */
@SuppressWarnings("serial")
public class CompactHistoryTable extends AbstractHistoryTable {
    /**
     * A final field with a constant initializer is a constant variable, so it already reads 3
     * while the superclass constructor calls configureViewport and, through it,
     * getVisibleRowCount.
     */
    private final int visibleRows = 3;

    private static final String titleText = decode("", 94, 104, 67, 103, 79);

    public CompactHistoryTable(final HistoryValuesTableModel model) {
        super (model, titleText);
    }
    
    @Override
    protected int getVisibleRowCount() {
        return visibleRows;
    }
    
    @Override
    protected void configureColumns() {
        configureColumnRenderers(1);
        configureColumnRenderers(3);
    }    

    @Override
    protected void refreshColumnValues() {
        HistoryValuesTableModel model = (HistoryValuesTableModel) getModel();
        setColumnLabel(0, "");
        setColumnLabel(1, model.getLabel(1));
        setColumnLabel(3, model.getLabel(3));
    }

    @Override
    protected void configureViewport() {
        int width = getPreferredTableWidth();
        // For example, a row height of 30 gives 30 * 3 + 1 = 91 pixels.
        int height = ((getRowHeight() * getVisibleRowCount()) + 1);

        setPreferredScrollableViewportSize(new Dimension(width, height));
    }
    
    @Override
    protected void updateColumnHeaders() {
        // Header values are set on the column objects directly, so the header shows the names that
        // refresh has just reloaded.
        TableColumn legend = getColumnModel().getColumn(2);  
        TableColumn relative = getColumnModel().getColumn(4);  
        
        legend.setHeaderValue(getColumnName(2));
        relative.setHeaderValue(getColumnName(4));
    }

    /**
     * Restores a string that is stored XOR-encoded with a repeating key.
     */
    private static String decode(String encoded, int... key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }
}
